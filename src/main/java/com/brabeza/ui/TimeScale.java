/*
 * Both directions shift instants by the default zone's offset, so whole multiples of dayWidth fall
 * on local midnights measured from the origin.
 */
package com.brabeza.ui;

import java.util.Date;
import java.util.TimeZone;

/** Maps dates to horizontal pixel positions of the timeline and back, counting local days. */
public class TimeScale {
   private static final float DAY = 86400000f;
   private final long origin;
   private final float dayWidth;

   public TimeScale(Date origin, float dayWidth) {
      this.origin = local(origin.getTime());
      this.dayWidth = dayWidth;
   }

   private static long local(long millis) {
      return millis + TimeZone.getDefault().getOffset(millis);
   }

   public float positionOf(Date date) {
      // With dayWidth 8, a date 2.5 local days after the origin maps to 2.5 × 8 = 20 pixels.
      return (local(date.getTime()) - origin) / DAY * dayWidth;
   }

   public Date dateAt(float x) {
      long millis = origin + (long) (x / dayWidth * DAY);
      return new Date(millis - TimeZone.getDefault().getOffset(millis));
   }
}
