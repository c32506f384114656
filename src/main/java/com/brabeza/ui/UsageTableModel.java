package com.brabeza.ui;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

import com.brabeza.ScheduleDocument;

/**
 * The time grid of the usage view (view 2): one row a resource of the list beside it, one column a
 * year, quarter, month, week or day (zoom level 0-4) of the document; a cell holds the resource's work
 * hours in that period, empty when none.
 */
@SuppressWarnings("serial")
public class UsageTableModel extends AbstractTableModel {
   private final ResourceTableModel resources;
   private int level = 0;
   private List<Date> columns = new ArrayList<Date>();

   public UsageTableModel(ResourceTableModel resources) {
      this.resources = resources;
      resources.addTableModelListener(e -> fireTableDataChanged());
   }

   public void setLevel(int level) {
      this.level = level;
      columns = RangeHolder.columns(level);
      fireTableStructureChanged();
   }

   public int getLevel() {
      return level;
   }

   public void loadRange(ScheduleDocument document) {
      refresh();
   }

   /** Takes the columns of the current document again. */
   public void refresh() {
      columns = RangeHolder.columns(level);
      fireTableDataChanged();
   }

   public int getRowCount() {
      return resources.getRowCount();
   }

   public int getColumnCount() {
      return columns.size();
   }

   /** A column's identifier is the first day of its period. */
   public ColumnInfo getColumnInfo(int column) {
      return new ColumnInfo(column, columns.get(column), SwingConstants.RIGHT);
   }

   public Date getColumnDate(int column) {
      return columns.get(column);
   }

   public Object getValueAt(int row, int column) {
      Date from = columns.get(column);
      return format(RangeHolder.hours(resources.entryAt(row), from, Period.forLevel(level).next(from)));
   }

   /** Hours as a number with up to two decimals, null for none. */
   static String format(double hours) {
      return Math.abs(hours) < 0.005 ? null : new DecimalFormat("0.##").format(hours);
   }
}
