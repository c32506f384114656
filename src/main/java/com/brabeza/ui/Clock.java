package com.brabeza.ui;

import java.util.Date;

import com.brabeza.ScheduleDocument;

/** Keeps the span of the loaded document; the views fall back on it for their time range. */
public class Clock implements EventSink {
   private static Date start = null;
   private static Date end = null;

   @Override
   public void loadData(ScheduleDocument document) {
      start = document.getStart();
      end = document.getEnd();
   }

   /** The document's start, or now when no document is loaded. */
   public static Date rangeStart() {
      return start != null ? start : new Date();
   }

   public static Date rangeEnd() {
      return end != null ? end : rangeStart();
   }
}
