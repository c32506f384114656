package com.brabeza.ui;

import java.util.Date;

/** A span of time from a start date to an end date. */
public class TimeSpan {
   private final Date start;
   private final Date end;

   public TimeSpan(Date start, Date end) {
      this.start = start;
      this.end = end;
   }

   public Date getStart() {
      return start;
   }

   public Date getEnd() {
      return end;
   }
}
