package com.brabeza.ui;

import com.brabeza.DateRange;
import com.brabeza.Record;

/** Refreshed by MainFrame with every document it loads. */
public interface EventSink {
   void loadData(DateRange document) throws OutOfMemoryError, Exception;

   default void handleEvent(Record record) {
   }
}
