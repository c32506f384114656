package com.brabeza;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;

import com.brabeza.ui.MainFrame;

/** Date filters: the records whose span (start to finish) meets a range of whole days. */
public class RangeFactory {
   /** Field ids of the record dates the filters read. */
   static final int START = 2;
   static final int FINISH = 3;
   static final int ACTUAL_FINISH = 21;
   static final int ACTUAL_START = 22;

   /** The records that run at some time between the first day's start and the last day's end;
    *  null when a date is missing. */
   public static LinkedList<Criterion> create(Date begin, Date end) {
      if (begin == null || end == null)
         return null;
      return overlap(dayStart(begin), dayEnd(end));
   }

   /** The records that start at or before to and finish at or after from. */
   static LinkedList<Criterion> overlap(Date from, Date to) {
      LinkedList<Criterion> criteria = new LinkedList<Criterion>();
      criteria.add(new Criterion(START, Operator.IS_LESS_THAN_OR_EQUAL_TO, to, null, true));
      criteria.add(new Criterion(FINISH, Operator.IS_GREATER_THAN_OR_EQUAL_TO, from, null, true));
      return criteria;
   }

   static Date dayStart(Date date) {
      Calendar c = Calendar.getInstance();
      c.setTime(date);
      c.set(Calendar.HOUR_OF_DAY, 0);
      c.set(Calendar.MINUTE, 0);
      c.set(Calendar.SECOND, 0);
      c.set(Calendar.MILLISECOND, 0);
      return c.getTime();
   }

   static Date dayEnd(Date date) {
      return new Date(dayStart(date).getTime() + 24L * 3600 * 1000 - 1);
   }

   /** Today, at the first day of week of the open document (the system's without one). */
   static Calendar today() {
      Calendar c = new GregorianCalendar();
      ScheduleDocument document = MainFrame.getDocument();
      if (document != null)
         c.setFirstDayOfWeek(document.getFirstDayOfWeek());
      return c;
   }

   /** The records running in the week (from the calendar's first day of week) that holds the day. */
   static LinkedList<Criterion> week(Calendar day) {
      Calendar begin = (Calendar) day.clone();
      int back = begin.get(Calendar.DAY_OF_WEEK) - begin.getFirstDayOfWeek();
      begin.add(Calendar.DAY_OF_MONTH, back < 0 ? -(back + 7) : -back);
      Calendar end = (Calendar) begin.clone();
      end.add(Calendar.DAY_OF_MONTH, 6);
      return create(begin.getTime(), end.getTime());
   }

   /** The records running in the period of some months that holds the day, the periods counted
    *  from the first month (0 = January): 1 a month, 3 a quarter, 12 a year. */
   static LinkedList<Criterion> months(Calendar day, int months, int firstMonth) {
      Calendar begin = (Calendar) day.clone();
      begin.set(Calendar.DAY_OF_MONTH, 1);
      begin.add(Calendar.MONTH, -((begin.get(Calendar.MONTH) - firstMonth + 12) % months));
      Calendar end = (Calendar) begin.clone();
      end.add(Calendar.MONTH, months);
      end.add(Calendar.DAY_OF_MONTH, -1);
      return create(begin.getTime(), end.getTime());
   }
}
