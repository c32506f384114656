package com.brabeza.ui;

import com.brabeza.Record;

/** Follows the selection of the main view. */
public interface SelectionListener {
   void selectionChanged(RecordNavigator source);

   void recordSelected(Record record);
}
