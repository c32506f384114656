package com.brabeza.ui;

import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JOptionPane;

import com.brabeza.Criterion;
import com.brabeza.Operator;

/** The value filters set on the table's columns through the FilterValueDialog, one a column. */
public class ColumnFilters {
   private final FilterValueDialog dialog;
   private final Map<Integer, Criterion> filters = new TreeMap<Integer, Criterion>();

   public ColumnFilters(FilterValueDialog dialog) {
      this.dialog = dialog;
   }

   /** The column's filter (a Criterion), null when it has none. */
   public Object getFilter(int column) {
      return filters.get(column);
   }

   public int size() {
      return filters.size();
   }

   /** A value picked from the list must equal the cell's text; a typed one must be contained in it. */
   public void setFilter(int column, String value, boolean typed) {
      filters.put(column, new Criterion(column, typed ? Operator.CONTAINS : Operator.EQUALS, value, null, true));
   }

   public void removeFilter(int column) {
      filters.remove(column);
   }

   public void clear() {
      filters.clear();
   }

   /** Asks for the column's value with the dialog; true when a filter was set. */
   public boolean chooseFilter(EntryTableModel model, int column) {
      FilterValueDialog.show(model, column);
      if (FilterValueDialog.dialogResult == JOptionPane.CANCEL_OPTION)
         return false;
      setFilter(column, FilterValueDialog.getSelectedValue(), FilterValueDialog.isBlankSelected());
      return true;
   }

   /** Whether the model's row passes every column filter. */
   public boolean matches(EntryTableModel model, int row) {
      for (Criterion c : filters.values()) {
         if (!c.evaluate(cellText(model.getCellValue(row, c.getColumn()))))
            return false;
      }
      return true;
   }

   /** A cell's value as the dialog lists it. */
   static String cellText(Object value) {
      if (value == null)
         return null;
      return value instanceof Date ? DateFormats.formatDefault((Date) value) : value.toString();
   }
}
