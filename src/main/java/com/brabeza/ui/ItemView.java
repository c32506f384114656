/*
 * Shows a two-column grid of captions and figures for one document and counts them again on
 * demand. init creates one caption and one value label for each DetailView label; display stores
 * the document and calls refresh, which writes the figures into the labels and formats dates with
 * the current pattern.
 */
package com.brabeza.ui;

import java.awt.GridLayout;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.mpxj.Task;

import com.brabeza.ScheduleDocument;
import com.brabeza.Entry;
import com.brabeza.Record;

/**
 * The figures of the detail view (view 4), one line each under the labels DetailView.labels:
 * 0 title, 1 start, 2 finish, 3 tasks, 4 summary tasks, 5 milestones, 6 resources, 7 assignments,
 * 8 work hours, 9 tasks complete, 10 tasks in progress, 11 tasks not started.
 */
@SuppressWarnings("serial")
public class ItemView extends JPanel {
   private final JLabel[] values = new JLabel[DetailView.labels.length];
   private ScheduleDocument document = null;

   public void init() {
      setLayout(new GridLayout(values.length, 2, 10, 2));
      setBorder(BorderFactory.createEmptyBorder(10, 15, 10, 15));
      for (int i = 0; i < values.length; i++) {
         add(new JLabel(DetailView.labels[i]));
         values[i] = new JLabel();
         add(values[i]);
      }
   }

   public void display(ScheduleDocument range) {
      document = range;
      refresh();
   }

   /** Counts again in the document shown (the loaded one if none was given). */
   public void refresh() {
      // A null stored document, before display or after display(null), falls back to the loaded
      // document on every refresh.
      ScheduleDocument doc = document != null ? document : MainFrame.getDocument();
      Object[] figures = figures(doc);
      // The format is built on each refresh, so a change to the date pattern option shows at the
      // next refresh.
      SimpleDateFormat format = new SimpleDateFormat(Preferences.datePatternOption().getValue());
      for (int i = 0; i < values.length; i++) {
         Object v = figures[i];
         values[i].setText(v == null ? "" : (v instanceof Date ? format.format((Date) v) : v.toString()));
      }
      revalidate();
      repaint();
   }

   /** The twelve figures of a document, in the order of the labels. */
   static Object[] figures(ScheduleDocument doc) {
      Object[] f = new Object[12];
      // With no document or no records, every slot stays null and every value label is blanked.
      if (doc == null || doc.getRecords() == null) {
         return f;
      }
      int tasks = 0, summaries = 0, milestones = 0, assignments = 0, complete = 0, started = 0;
      for (Record r : doc.getRecords()) {
         Object id = r.getValue(0);
         // A record whose value 0 is the Integer 0 is left out of every count.
         if (id instanceof Integer && ((Integer) id).intValue() == 0) {
            continue;
         }
         // Parent records count only as summaries, never as tasks, milestones or assignments.
         if (r.isParent()) {
            summaries++;
            continue;
         }
         tasks++;
         Task task = r.getTask();
         milestones += task != null && task.getMilestone() ? 1 : 0;
         assignments += r.getAssignments() == null ? 0 : r.getAssignments().size();
         Object pct = r.getValue(5);
         // A missing or non-numeric value 5 counts as 0, so the task counts as not started.
         double percent = pct instanceof Number ? ((Number) pct).doubleValue() : 0;
         complete += percent >= 100 ? 1 : 0;
         started += percent > 0 && percent < 100 ? 1 : 0;
      }
      double work = 0;
      RangeHolder.setRange(doc);
      // Work stays 0 when the entries, the start or the end are missing; the range set just before
      // applies to each hours call.
      if (doc.getEntries() != null && doc.getStart() != null && doc.getEnd() != null) {
         // The upper bound passed to hours is the day after the document's end, not the end
         // itself.
         Date after = Period.DAY.next(doc.getEnd());
         for (Entry e : doc.getEntries()) {
            work += RangeHolder.hours(e, doc.getStart(), after);
         }
      }
      f[0] = doc.getTitle();
      f[1] = doc.getStart();
      f[2] = doc.getEnd();
      f[3] = tasks;
      f[4] = summaries;
      f[5] = milestones;
      f[6] = doc.getEntries() == null ? 0 : doc.getEntries().size();
      f[7] = assignments;
      f[8] = UsageTableModel.format(work);
      f[9] = complete;
      f[10] = started;
      // This counts the tasks that are neither complete nor started: with 10 tasks, 3 at 100 or
      // more and 2 between 0 and 100, the result is 5.
      f[11] = tasks - complete - started;
      return f;
   }
}
