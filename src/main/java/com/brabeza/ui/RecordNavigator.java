package com.brabeza.ui;

import com.brabeza.Record;

/** Navigates the records of a view: the selected one, the next and the previous one. */
public interface RecordNavigator {
   void setTarget(int target);

   int getTarget();

   Record getSelectedRecord();

   /** Moves to the next record and returns it. */
   Record selectNextRecord();

   /** Moves to the previous record and returns it. */
   Record selectPreviousRecord();

   boolean isNavigationEnabled();

   void selectRecord(Record record);
}
