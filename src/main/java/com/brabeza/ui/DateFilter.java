package com.brabeza.ui;

import java.util.Date;

/** One period around a date (view 6 shows the day of a date). */
public class DateFilter {
   private final Date start;
   private final Period period;

   public DateFilter(Date date, Period period) {
      this.period = period;
      this.start = date == null ? null : period.start(date);
   }

   public Date getStart() {
      return start;
   }

   /** The first instant after the period. */
   public Date getEnd() {
      return start == null ? null : period.next(start);
   }

   public Period getPeriod() {
      return period;
   }

   /** Whether a span from start to finish overlaps the period. */
   public boolean overlaps(Date from, Date to) {
      return start != null && from != null && to != null && from.before(getEnd()) && !to.before(start);
   }
}
