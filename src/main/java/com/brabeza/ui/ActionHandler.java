package com.brabeza.ui;

/**
 * The data of the activity detail view: the table that navigates the records and the selected row.
 */
public class ActionHandler {

   public final RecordNavigator owner;
   public final int target;

   public ActionHandler(RecordNavigator owner, int target) {
      this.owner = owner;
      this.target = target;
   }
}
