package com.brabeza.ui;

import java.util.Calendar;

/** Calendar helpers of the timeline and the date filters. */
public class CalendarUtils {

   /** Sets the time to the start of the day, and with toMonthStart also the day to the first of the month. */
   public static void truncate(Calendar calendar, boolean toMonthStart) {
      calendar.set(Calendar.HOUR_OF_DAY, 0);
      calendar.set(Calendar.MINUTE, 0);
      calendar.set(Calendar.SECOND, 0);
      calendar.set(Calendar.MILLISECOND, 0);
      if (toMonthStart) {
         calendar.set(Calendar.DAY_OF_MONTH, 1);
      }
   }

   /** The quarter (1..4) of a month given as 0..11. */
   public static int quarterOf(int month) {
      return month / 3 + 1;
   }
}
