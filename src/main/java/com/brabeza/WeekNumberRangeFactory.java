package com.brabeza;

import java.util.Calendar;
import java.util.LinkedList;

/** Date filter: the records running in the current week. */
public class WeekNumberRangeFactory {
   public static LinkedList<Criterion> create() {
      return create(RangeFactory.today());
   }

   static LinkedList<Criterion> create(Calendar day) {
      return RangeFactory.week(day);
   }
}
