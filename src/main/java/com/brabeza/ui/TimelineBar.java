package com.brabeza.ui;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * The time axis shared by the ruler and the chart of the task view. The zoom goes from 0 (whole years)
 * to 4 (single days); the ruler's level is the reverse: 0 draws days, 4 draws years.
 */
public class TimelineBar {
   private static final float[] DAY_WIDTH = { 0.5f, 1.5f, 3f, 8f, 20f };
   private int zoom;
   private Date start = null;
   private Date end = null;
   private Date scaleEnd = null;
   private TimeScale scale = null;

   public TimelineBar(int zoom) {
      this.zoom = zoom;
   }

   public void setRange(Date start, Date end) {
      this.start = start;
      this.end = end;
      rescale();
   }

   public int getZoom() {
      return zoom;
   }

   public void setZoom(int zoom) {
      this.zoom = Math.max(0, Math.min(4, zoom));
      rescale();
   }

   public void zoomIn() {
      setZoom(zoom + 1);
   }

   public void zoomOut() {
      setZoom(zoom - 1);
   }

   public int getZoomLevel() {
      return 4 - zoom;
   }

   /** The scale, null until a range is set. */
   public TimeScale getScale() {
      return scale;
   }

   /** The last date the scale shows. */
   public Date getEnd() {
      return scaleEnd;
   }

   /** The width in pixels of the day the calendar stands on. */
   public float stepFor(Calendar day) {
      return DAY_WIDTH[zoom];
   }

   // The scale starts at the beginning of the unit the ruler labels and ends one unit after the range
   private void rescale() {
      if (start == null || end == null) {
         scale = null;
         return;
      }
      int level = getZoomLevel();
      Calendar from = new GregorianCalendar();
      from.setTime(start);
      CalendarUtils.truncate(from, level > 0);
      if (level == 0) {
         from.set(Calendar.DAY_OF_WEEK, from.getFirstDayOfWeek());
      } else if (level == 3) {
         from.set(Calendar.MONTH, (CalendarUtils.quarterOf(from.get(Calendar.MONTH)) - 1) * 3);
      } else if (level == 4) {
         from.set(Calendar.MONTH, Calendar.JANUARY);
      }
      Calendar to = new GregorianCalendar();
      to.setTime(end.before(start) ? start : end);
      CalendarUtils.truncate(to, false);
      switch (level) {
      case 0:
         to.add(Calendar.DATE, 7);
         break;
      case 3:
         to.add(Calendar.MONTH, 3);
         break;
      case 4:
         to.add(Calendar.YEAR, 1);
         break;
      default:
         to.add(Calendar.MONTH, 1);
      }
      scaleEnd = to.getTime();
      scale = new TimeScale(from.getTime(), DAY_WIDTH[zoom]);
   }
}
