package com.brabeza.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import com.brabeza.ScheduleDocument;
import com.brabeza.Entry;

/**
 * The resources of the document, one row each (columns: ColumnDescriptor). It is the model of the
 * resources table (view 1, all resources) and of the list of the usage view (view 2, the resources
 * whose ids were given).
 */
@SuppressWarnings("serial")
public class ResourceTableModel extends AbstractTableModel {
   public static boolean debugMode = false;
   public static boolean onlyAffects = false;
   private List<Entry> entries = new ArrayList<Entry>();
   private final List<Entry> rows = new ArrayList<Entry>();
   private Vector<?> ids = null;

   /** Takes the resources of a document and tells the listener, if any. */
   public void loadRange(ScheduleDocument document, LoadListener listener) {
      entries = new ArrayList<Entry>();
      if (RangeHolder.getRange() != document) {
         RangeHolder.setRange(document);
      }
      if (document != null && document.getEntries() != null) {
         entries.addAll(document.getEntries());
      }
      select();
      if (listener != null) {
         listener.documentLoaded(document);
      }
   }

   /** Shows the resources of these ids, in this order; null shows all of them. */
   public void setData(Vector<?> ids) {
      this.ids = ids;
      select();
   }

   private void select() {
      rows.clear();
      if (ids == null) {
         rows.addAll(entries);
      } else {
         for (Object id : ids) {
            for (Entry e : entries) {
               if (Integer.valueOf(e.getId()).equals(id)) {
                  rows.add(e);
                  break;
               }
            }
         }
      }
      fireTableDataChanged();
   }

   public int getRowCount() {
      return rows.size();
   }

   public int getColumnCount() {
      return ColumnDescriptor.count();
   }

   @Override
   public String getColumnName(int column) {
      return labelAt(column).label;
   }

   public ColumnDescriptor labelAt(int column) {
      return ColumnDescriptor.resolve(column);
   }

   public Entry entryAt(int row) {
      return row < 0 || row >= rows.size() ? null : rows.get(row);
   }

   public List<Entry> getEntries() {
      return rows;
   }

   public Object getValueAt(int row, int column) {
      Entry e = entryAt(row);
      return e == null ? null : RangeHolder.valueOf(e, column);
   }
}
