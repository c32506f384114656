package com.brabeza.ui;

import com.brabeza.DateRange;

/** Told first when a document has been loaded. */
public interface LoadListener {
   void documentLoaded(DateRange document);
}
