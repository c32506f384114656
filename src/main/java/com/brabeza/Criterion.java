package com.brabeza;

/** One condition of a filter: a record's value under a field id compared by an Operator.
 *  "and" joins it to the condition before it (true: both must hold, false: either). */
public class Criterion {
   private final int column;
   private final Operator operator;
   private final Object value1;
   private final Object value2;
   private final boolean and;

   public Criterion(int column, Operator operator, Object value1, Object value2, boolean and) {
      this.column = column;
      this.operator = operator;
      this.value1 = value1;
      this.value2 = value2;
      this.and = and;
   }

   public int getColumn() {
      return column;
   }

   public Operator getOperator() {
      return operator;
   }

   public Object getValue1() {
      return value1;
   }

   public Object getValue2() {
      return value2;
   }

   public boolean isAnd() {
      return and;
   }

   public boolean evaluate(Object value) {
      return operator.evaluate(value, value1, value2);
   }

   /** The criterion's line of a filter text (DateRange reads it back). */
   @Override
   public String toString() {
      return DateRange.criterionText(column, operator.name(), value1, value2, !and);
   }
}
