package com.brabeza.ui;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

/**
 * The time grid of the summary view (view 3): the rows of the outline beside it (records and
 * assignments), one column a period of the document at the zoom level (0-4); a cell holds
 * the work hours of the row in that period (a summary: of its whole branch).
 */
@SuppressWarnings("serial")
public class SummaryGridModel extends AbstractTableModel {
   private final OutlineTableModel source;
   private int level = 0;
   private List<Date> columns = new ArrayList<Date>();

   public SummaryGridModel(OutlineTableModel source) {
      this.source = source;
      source.addTableModelListener(e -> fireTableDataChanged());
   }

   public void setLevel(int level) {
      this.level = level;
      columns = RangeHolder.columns(level);
      fireTableStructureChanged();
   }

   public int getRowCount() {
      return source.getRowCount();
   }

   public int getColumnCount() {
      return columns.size();
   }

   public ColumnInfo getColumnInfo(int column) {
      return new ColumnInfo(column, columns.get(column), SwingConstants.RIGHT);
   }

   public Date getColumnDate(int column) {
      return columns.get(column);
   }

   public boolean isSummary(int row) {
      return Boolean.TRUE.equals(source.getValueAt(row, 8));
   }

   public Object getValueAt(int row, int column) {
      Date from = columns.get(column);
      return UsageTableModel.format(RangeHolder.hours(source.getRow(row), from, Period.forLevel(level).next(from)));
   }
}
