package com.brabeza;

import java.util.Date;
import java.util.LinkedList;

/** Date filter relative to the records' own dates: mode 2, the records that start in the period;
 *  mode 3, those that finish in it; else those running in it. */
public class RelativeRangeFactory {
   public static LinkedList<Criterion> create(int mode, Date begin, Date end) {
      if (mode != 2 && mode != 3)
         return TimeRangeFactory.create(begin, end);
      LinkedList<Criterion> criteria = new LinkedList<Criterion>();
      criteria.add(new Criterion(mode == 2 ? RangeFactory.START : RangeFactory.FINISH, Operator.IS_WITHIN, begin, end, true));
      return criteria;
   }
}
