package com.brabeza.ui;

import com.brabeza.ScheduleDocument;

/** Told first when a document has been loaded. */
public interface LoadListener {
   void documentLoaded(ScheduleDocument document);
}
