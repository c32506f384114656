package com.brabeza;

import java.util.Date;
import java.util.LinkedList;

/** Date filter: the records running on one day. */
public class SingleDateFactory {
   public static LinkedList<Criterion> create(Date date) {
      return RangeFactory.create(date, date);
   }
}
