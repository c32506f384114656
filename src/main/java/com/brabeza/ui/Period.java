package com.brabeza.ui;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** The time unit of a grid column or of a date filter; zoom levels 0-4 group by year, quarter, month, week, day. */
public enum Period {
   DAY, WEEK, MONTH, QUARTER, YEAR;

   /** The period of a zoom level, clamped to 0-4. */
   public static Period forLevel(int level) {
      return values()[values().length - 1 - Math.max(0, Math.min(level, values().length - 1))];
   }

   /** The first instant of the period that holds the date. */
   public Date start(Date date) {
      Calendar c = Calendar.getInstance();
      c.setTime(date);
      c.set(Calendar.HOUR_OF_DAY, 0);
      c.set(Calendar.MINUTE, 0);
      c.set(Calendar.SECOND, 0);
      c.set(Calendar.MILLISECOND, 0);
      switch (this) {
      case WEEK:
         int back = c.get(Calendar.DAY_OF_WEEK) - c.getFirstDayOfWeek();
         c.add(Calendar.DAY_OF_MONTH, back < 0 ? -(back + 7) : -back);
         break;
      case MONTH:
         c.set(Calendar.DAY_OF_MONTH, 1);
         break;
      case QUARTER:
         c.set(Calendar.DAY_OF_MONTH, 1);
         c.set(Calendar.MONTH, c.get(Calendar.MONTH) / 3 * 3);
         break;
      case YEAR:
         c.set(Calendar.DAY_OF_YEAR, 1);
         break;
      default:
      }
      return c.getTime();
   }

   /** The short header of the period that starts on a date: day and month, month and year or the year. */
   public String label(Date start) {
      String pattern = this == YEAR ? "yyyy" : (this == MONTH || this == QUARTER ? "MM/yy" : "dd/MM");
      return new SimpleDateFormat(pattern).format(start);
   }

   /** The first instant of the next period. */
   public Date next(Date date) {
      Calendar c = Calendar.getInstance();
      c.setTime(start(date));
      switch (this) {
      case DAY:
         c.add(Calendar.DAY_OF_MONTH, 1);
         break;
      case WEEK:
         c.add(Calendar.DAY_OF_MONTH, 7);
         break;
      case MONTH:
         c.add(Calendar.MONTH, 1);
         break;
      case QUARTER:
         c.add(Calendar.MONTH, 3);
         break;
      default:
         c.add(Calendar.YEAR, 1);
      }
      return c.getTime();
   }
}
