package com.brabeza;

import java.util.List;
import java.util.function.IntFunction;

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

   /** Evaluates a list of criteria left to right on the values the reader gives for their fields. */
   public static boolean evaluate(List<Criterion> criteria, IntFunction<Object> reader) {
      boolean result = true;
      boolean first = true;
      for (Criterion c : criteria) {
         boolean r = c.evaluate(reader.apply(c.column));
         result = first ? r : (c.and ? result && r : result || r);
         first = false;
      }
      return result;
   }
}
