package com.brabeza;

import java.util.LinkedList;

/** Date filter: the records without a start date. */
public class NoneRangeFactory {
   public static LinkedList<Criterion> create() {
      LinkedList<Criterion> criteria = new LinkedList<Criterion>();
      criteria.add(new Criterion(RangeFactory.START, Operator.EQUALS, null, null, true));
      return criteria;
   }
}
