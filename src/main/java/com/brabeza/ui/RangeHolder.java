package com.brabeza.ui;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.mpxj.ProjectCalendar;
import org.mpxj.ProjectProperties;
import org.mpxj.Resource;
import org.mpxj.ResourceAssignment;
import org.mpxj.TimeUnit;

import com.brabeza.Assignment;
import com.brabeza.ScheduleDocument;
import com.brabeza.Entry;
import com.brabeza.Record;

/**
 * The document the time grids show, its grid columns at each zoom level and the work of resources,
 * assignments and records in a period. An assignment's work is spread evenly over the working days
 * of its calendar (else Monday to Friday) from its start to its finish; with none, over all its days.
 */
public class RangeHolder {
   private static ScheduleDocument range = null;
   /** The work of each resource (by Entry) and of each record, as spans; built on first use. */
   private static Map<Object, List<Load>> loads = null;

   /** Work hours spread over the days of a span. */
   static final class Load {
      final long firstDay;
      final int days;
      final boolean[] working;
      final double hoursPerDay;
      final double total;

      Load(Date start, Date finish, double hours, ProjectCalendar calendar) {
         firstDay = dayOf(start);
         days = (int) Math.max(1, dayOf(finish) - firstDay + 1);
         working = new boolean[days];
         int count = 0;
         Calendar c = Calendar.getInstance();
         c.setTime(start);
         for (int i = 0; i < days; i++) {
            int dow = c.get(Calendar.DAY_OF_WEEK);
            working[i] = calendar != null ? calendar.isWorkingDate(LocalDate.of(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)))
                  : dow != Calendar.SATURDAY && dow != Calendar.SUNDAY;
            count += working[i] ? 1 : 0;
            c.add(Calendar.DAY_OF_MONTH, 1);
         }
         if (count == 0) {
            java.util.Arrays.fill(working, true);
            count = days;
         }
         hoursPerDay = hours / count;
         total = hours;
      }

      double hoursIn(Date from, Date to) {
         long a = Math.max(dayOf(from), firstDay);
         long b = Math.min(dayOf(to), firstDay + days);
         double sum = 0;
         for (long d = a; d < b; d++) {
            sum += working[(int) (d - firstDay)] ? hoursPerDay : 0;
         }
         return sum;
      }
   }

   /** Days since the epoch in the local time zone. */
   static long dayOf(Date date) {
      Calendar c = Calendar.getInstance();
      c.setTime(date);
      return Math.floorDiv(date.getTime() + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET), 86400000L);
   }

   public static void setRange(ScheduleDocument document) {
      range = document;
      loads = null;
   }

   public static ScheduleDocument getRange() {
      return range;
   }

   /** The first day of each grid column from the document's start to its end at a zoom level (0-4). */
   public static List<Date> columns(int level) {
      List<Date> result = new ArrayList<Date>();
      if (range == null || range.getStart() == null || range.getEnd() == null) {
         return result;
      }
      Period period = Period.forLevel(level);
      for (Date d = period.start(range.getStart()); !d.after(range.getEnd()); d = period.next(d)) {
         result.add(d);
      }
      return result;
   }

   /** The work hours of a resource, an assignment or a record from one day to another (exclusive). */
   public static double hours(Object item, Date from, Date to) {
      List<Load> list = item == null ? null : loads().get(item);
      double sum = 0;
      if (list != null) {
         for (Load load : list) {
            sum += load.hoursIn(from, to);
         }
      }
      return sum;
   }

   /** All the work hours of a resource, an assignment or a record. */
   public static double total(Object item) {
      List<Load> list = item == null ? null : loads().get(item);
      double sum = 0;
      if (list != null) {
         for (Load load : list) {
            sum += load.total;
         }
      }
      return sum;
   }

   private static Map<Object, List<Load>> loads() {
      if (loads != null) {
         return loads;
      }
      loads = new IdentityHashMap<Object, List<Load>>();
      if (range == null || range.getRecords() == null) {
         return loads;
      }
      for (Record r : range.getRecords()) {
         if (r.getAssignments() == null) {
            continue;
         }
         for (Assignment a : r.getAssignments()) {
            ResourceAssignment ra = a.getSource();
            if (ra == null || ra.getWork() == null || ra.getStart() == null || ra.getFinish() == null) {
               continue;
            }
            ProjectProperties props = ra.getParentFile().getProjectProperties();
            double hours = ra.getWork().convertUnits(TimeUnit.HOURS, props).getDuration();
            Load load = new Load(toDate(ra.getStart()), toDate(ra.getFinish()), hours, ra.getEffectiveCalendar());
            add(a, load);
            add(a.getEntry(), load);
            // a record's work counts for the summaries above it too
            for (Record p = r; p != null; p = p.getParent()) {
               add(p, load);
            }
         }
      }
      return loads;
   }

   private static void add(Object key, Load load) {
      List<Load> list = loads.get(key);
      if (list == null) {
         list = new ArrayList<Load>();
         loads.put(key, list);
      }
      list.add(load);
   }

   static Date toDate(LocalDateTime time) {
      return time == null ? null : Date.from(time.atZone(ZoneId.systemDefault()).toInstant());
   }

   /** The value of a resources-table column (ColumnDescriptor) for an entry. */
   static Object valueOf(Entry entry, int column) {
      Resource res = entry.getSource();
      switch (column) {
      case 0:
         return Integer.valueOf(entry.getId());
      case 1:
         return entry.getName();
      case 2:
         return res.getInitials();
      case 3:
         return res.getGroup();
      case 4:
         return res.getMaxUnits();
      case 5:
         return res.getStandardRate();
      case 6:
         return res.getOvertimeRate();
      case 7:
         return res.getCost();
      case 8:
         return UsageTableModel.format(total(entry));
      default:
         return Integer.valueOf(entry.getSize());
      }
   }
}
