package com.brabeza.ui;

import com.brabeza.ScheduleDocument;
import com.brabeza.Record;

/** Refreshed by MainFrame with every document it loads. */
public interface EventSink {
   void loadData(ScheduleDocument document) throws OutOfMemoryError, Exception;

   default void handleEvent(Record record) {
   }
}
