package com.brabeza;

import org.mpxj.TestOperator;

/** How a Criterion compares a value; named and compared as the schedule library's TestOperator. */
public enum Operator {
   IS_ANY_VALUE(TestOperator.IS_ANY_VALUE),
   EQUALS(TestOperator.EQUALS),
   CONTAINS(TestOperator.CONTAINS),
   IS_WITHIN(TestOperator.IS_WITHIN),
   IS_GREATER_THAN_OR_EQUAL_TO(TestOperator.IS_GREATER_THAN_OR_EQUAL_TO),
   IS_LESS_THAN_OR_EQUAL_TO(TestOperator.IS_LESS_THAN_OR_EQUAL_TO);

   private final TestOperator test;

   Operator(TestOperator test) {
      this.test = test;
   }

   /** Compares value with value1 (and value2, the upper bound of IS_WITHIN). */
   public boolean evaluate(Object value, Object value1, Object value2) {
      if (this == IS_ANY_VALUE)
         return true;
      if (value == null)
         return this == EQUALS && value1 == null;
      if (this == IS_WITHIN)
         return test.evaluate(value, new Object[] {value1, value2});
      return test.evaluate(value, value1);
   }
}
