/*
 * Lists, in one lazily created panel, the non-parent records of the loaded document whose start
 * and finish overlap one period, with each record's hours in that period. setFilter drives it: it
 * sets the title, has DayModel reload from MainFrame's document, and renames the last column to
 * the period's label. DayModel keeps the matching rows and the filter; getValueAt formats dates
 * with the preferred pattern and gets hours from RangeHolder.
 */
package com.brabeza.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import com.brabeza.ViewDefinition;
import com.brabeza.ScheduleDocument;
import com.brabeza.Record;

/**
 * The day view (view 6), shown under the current view: the date, and the tasks that run that day with
 * their work hours of the day (ID, name, start, finish, hours).
 */
@SuppressWarnings("serial")
public class DayView extends JPanel implements Panel {
   private static DayView instance = null;
   private final JLabel title = new JLabel();
   private final DayModel model = new DayModel();
   private final JTable table = new JTable(model);

   /** The tasks of one day. */
   static final class DayModel extends AbstractTableModel {
      /**
       * Rebuilt from scratch on each load, in the document's own record order.
       */
      final List<Record> rows = new ArrayList<Record>();
      DateFilter filter = null;

      void load(ScheduleDocument document, DateFilter filter) {
         this.filter = filter;
         rows.clear();
         // RangeHolder is repointed only when it holds another document, so the hours in column 4
         // are worked out against this one.
         if (document != null && document.getRecords() != null && RangeHolder.getRange() != document) {
            RangeHolder.setRange(document);
         }
         if (document != null && document.getRecords() != null) {
            for (Record r : document.getRecords()) {
               Object start = r.getValue(2);
               Object finish = r.getValue(3);
               // filter is non-null here because setFilter passes a document only with a dated
               // filter; records lacking either date are skipped.
               if (!r.isParent() && start instanceof Date && finish instanceof Date && filter.overlaps((Date) start, (Date) finish)) {
                  rows.add(r);
               }
            }
         }
         fireTableDataChanged();
      }

      public int getRowCount() {
         return rows.size();
      }

      public int getColumnCount() {
         return 5;
      }

      @Override
      public String getColumnName(int column) {
         // Columns 0 to 3 take the lookup key names; column 4 is headed by the period's label,
         // blank while no dated filter is set.
         return column < 4 ? LevelSetting.lookupKeys[column] : filter == null || filter.getStart() == null ? "" : filter.getPeriod().label(filter.getStart());
      }

      public Object getValueAt(int row, int column) {
         Record r = rows.get(row);
         if (column < 4) {
            Object value = r.getValue(column);
            // A new SimpleDateFormat per call picks up a changed date pattern setting at once.
            return value instanceof Date ? new SimpleDateFormat(Preferences.datePatternOption().getValue()).format((Date) value) : value;
         }
         // Hours of the record from the period's start up to the first instant after it.
         return UsageTableModel.format(RangeHolder.hours(r, filter.getStart(), filter.getEnd()));
      }
   }

   private DayView() {
      super(new BorderLayout());
      title.setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 6));
      add(title, BorderLayout.NORTH);
      table.setCellSelectionEnabled(true);
      table.getColumnModel().getColumn(1).setPreferredWidth(250);
      add(new JScrollPane(table), BorderLayout.CENTER);
      setPreferredSize(new Dimension(600, 180));
   }

   public static DayView getInstance() {
      if (instance == null) {
         instance = new DayView();
      }
      return instance;
   }

   /** Shows the tasks of the filter's day in the loaded document; none for a cell without a date. */
   public static void setFilter(DateFilter filter) throws Exception {
      DayView view = getInstance();
      boolean dated = filter != null && filter.getStart() != null;
      view.title.setText(dated ? new SimpleDateFormat(Preferences.datePatternOption().getValue()).format(filter.getStart()) : "");
      // Without a date the model gets no document and ends up empty.
      view.model.load(dated ? MainFrame.getDocument() : null, filter);
      // JTable's header keeps the value it was built with, so the new label must be pushed in and
      // the header repainted.
      view.table.getColumnModel().getColumn(4).setHeaderValue(view.model.getColumnName(4));
      view.table.getTableHeader().repaint();
   }

   public int getRowCount() {
      return model.getRowCount();
   }

   public int getViewType() {
      return 6;
   }

   public ViewDefinition getViewDefinition() {
      return null;
   }

   public JComponent getComponent() {
      return this;
   }
}
