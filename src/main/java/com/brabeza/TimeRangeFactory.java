package com.brabeza;

import java.util.Date;
import java.util.LinkedList;

/** Date filter: the records running at some instant between begin and end, times included. */
public class TimeRangeFactory {
   public static LinkedList<Criterion> create(Date begin, Date end) {
      if (begin == null || end == null)
         return null;
      return RangeFactory.overlap(begin, end);
   }
}
