package com.brabeza.ui;

/**
 * The data of the activity detail view: the table that navigates the records and the selected row.
 */
public class DetailTarget {

   public final RecordNavigator owner;
   public final int target;

   public DetailTarget(RecordNavigator owner, int target) {
      this.owner = owner;
      this.target = target;
   }
}
