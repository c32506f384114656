/*
 * Widens two dates to whole days and matches records whose actual start or actual finish falls in
 * that span.
 */
package com.brabeza;

import java.util.Date;
import java.util.LinkedList;

/** Date filter: the records actually started or actually finished between two days. */
public class RecentRangeFactory {
   public static LinkedList<Criterion> create(Date begin, Date end) {
      if (begin == null || end == null)
         return null;
      Date from = RangeFactory.dayStart(begin);
      Date to = RangeFactory.dayEnd(end);
      LinkedList<Criterion> criteria = new LinkedList<Criterion>();
      criteria.add(new Criterion(RangeFactory.ACTUAL_START, Operator.IS_WITHIN, from, to, true));
      // The false flag joins this criterion by or, so either date in range suffices; a null date
      // fails IS_WITHIN.
      criteria.add(new Criterion(RangeFactory.ACTUAL_FINISH, Operator.IS_WITHIN, from, to, false));
      return criteria;
   }
}
