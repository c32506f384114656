package com.brabeza.ui;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

import com.brabeza.Assignment;
import com.brabeza.ScheduleDocument;
import com.brabeza.Record;

/**
 * The outline of the summary view (view 3): one row a record in document order, the assignments of an
 * expanded task under it. Columns: 0 ID, 1 name, 2 start, 3 finish, 4 duration, 5 percent complete,
 * 6 resource names, 7 outline level, 8 bold (summary) flag; their names are LevelSetting.lookupKeys.
 */
@SuppressWarnings("serial")
public class OutlineTableModel extends AbstractTableModel {
   public static boolean flowFlag = false;
   /** The record fields shown in columns 0-6. */
   private static final int[] FIELDS = {0, 1, 2, 3, 4, 5, 6};
   private static final LevelSetting[] columnDefs = new LevelSetting[LevelSetting.lookupKeys.length];
   private final GridTable table;
   private final List<Record> records = new ArrayList<Record>();
   private final List<Object> rows = new ArrayList<Object>();
   private final List<Integer> indents = new ArrayList<Integer>();
   /** Keys of the collapsed summaries and of the expanded tasks (a task shows its assignments when expanded). */
   private final Set<Object> toggled = new HashSet<Object>();
   private Record current = null;

   static {
      for (int i = 0; i < columnDefs.length; i++) {
         // action 1 = the name column (opens the detail or the resource), 2 = the date columns (open the day view)
         int action = i == 1 ? 1 : (i == 2 || i == 3 ? 2 : 0);
         columnDefs[i] = new LevelSetting(LevelSetting.lookupKeys[i], 0, i, action);
      }
   }

   public OutlineTableModel(GridTable table) {
      this.table = table;
   }

   /** Takes the records of a document (the root record, ID 0, is left out). */
   public void load(ScheduleDocument document) {
      records.clear();
      toggled.clear();
      current = null;
      if (document != null && document.getRecords() != null) {
         for (Record r : document.getRecords()) {
            Object id = r.getValue(0);
            if (!(id instanceof Integer) || ((Integer) id).intValue() != 0) {
               records.add(r);
            }
         }
      }
      rebuild();
   }

   /** Lists the visible rows: nothing under a collapsed summary, the assignments under an expanded task. */
   public void rebuild() {
      rows.clear();
      indents.clear();
      int hideBelow = Integer.MAX_VALUE;
      for (Record r : records) {
         int level = levelOf(r);
         if (level > hideBelow) {
            continue;
         }
         hideBelow = Integer.MAX_VALUE;
         rows.add(r);
         indents.add(Integer.valueOf(Math.max(0, level - 1)));
         if (r.isParent()) {
            if (toggled.contains(r.getKey())) {
               hideBelow = level;
            }
         } else if (toggled.contains(r.getKey())) {
            for (Assignment a : assignmentsOf(r)) {
               rows.add(a);
               indents.add(Integer.valueOf(level));
            }
         }
      }
      fireTableDataChanged();
   }

   static int levelOf(Record r) {
      Object level = r.getValue(8);
      return level instanceof Integer ? ((Integer) level).intValue() : 1;
   }

   static LinkedList<Assignment> assignmentsOf(Record r) {
      LinkedList<Assignment> list = r.getAssignments();
      return list == null ? new LinkedList<Assignment>() : list;
   }

   public int getRowCount() {
      return rows.size();
   }

   public int getColumnCount() {
      return columnDefs.length;
   }

   @Override
   public String getColumnName(int column) {
      return LevelSetting.lookupKeys[column];
   }

   public LevelSetting getColumnDef(int column) {
      return columnDefs[column];
   }

   /** The action (column kind) of a column: 1 the name, 2 the dates, 0 the others. */
   static int actionOf(int column) {
      return column < 0 || column >= columnDefs.length ? -1 : columnDefs[column].action;
   }

   public ColumnInfo getColumnInfo(int column) {
      int align = column == 1 || column == 6 ? SwingConstants.LEFT : SwingConstants.RIGHT;
      return new ColumnInfo(column, LevelSetting.lookupKeys[column], align);
   }

   public Object getRow(int row) {
      return row < 0 || row >= rows.size() ? null : rows.get(row);
   }

   /** The rows shown: records and assignments (the time grid beside the outline has the same rows). */
   public List<Object> getRows() {
      return rows;
   }

   public Object getValueAt(int row, int column) {
      Object item = getRow(row);
      if (item instanceof Assignment) {
         Assignment a = (Assignment) item;
         switch (column) {
         case 1:
            return a.getEntry() == null ? null : a.getEntry().getName();
         case 7:
            return Integer.valueOf(indents.get(row).intValue() + 1);
         case 8:
            return Boolean.FALSE;
         default:
            return null;
         }
      }
      if (item == null) {
         return column == 8 ? Boolean.FALSE : null;
      }
      Record r = (Record) item;
      if (column == 7) {
         return Integer.valueOf(levelOf(r));
      }
      if (column == 8) {
         return Boolean.valueOf(r.isParent());
      }
      return r.getValue(FIELDS[column]);
   }

   /** 0 task, 1 task with assignments, 2 collapsed summary, 3 expanded summary, 4 assignment. */
   public int getNodeType(int row) {
      Object item = getRow(row);
      if (!(item instanceof Record)) {
         return 4;
      }
      Record r = (Record) item;
      if (r.isParent()) {
         return toggled.contains(r.getKey()) ? 2 : 3;
      }
      return assignmentsOf(r).isEmpty() ? 0 : 1;
   }

   public int getIndentLevel(int row) {
      return row < 0 || row >= indents.size() ? 0 : indents.get(row).intValue();
   }

   public int getLevel(int row) {
      return getIndentLevel(row);
   }

   /** A record becomes the current one; any other item is the key of a record to expand or collapse. */
   public void selectItem(Object item) {
      if (item instanceof Record) {
         current = (Record) item;
         return;
      }
      if (item != null && !toggled.remove(item)) {
         toggled.add(item);
      }
      rebuild();
   }

   public void selectRow(int row) {
      Object item = getRow(row);
      if (item instanceof Record) {
         current = (Record) item;
      }
   }

   public int indexOfItem(Object item) {
      return item == null ? -1 : rows.indexOf(item);
   }

   public int getSelectedIndex() {
      return indexOfItem(current);
   }

   public Record getSelectedItem() {
      return current;
   }

   public Record getCurrentItem() {
      return current;
   }

   /** Moves to the next visible record and returns it. */
   public Record selectNext() {
      for (int i = getSelectedIndex() + 1; i < rows.size(); i++) {
         if (rows.get(i) instanceof Record) {
            current = (Record) rows.get(i);
            break;
         }
      }
      return current;
   }

   /** Moves to the previous visible record and returns it. */
   public Record selectPrevious() {
      for (int i = getSelectedIndex() - 1; i >= 0; i--) {
         if (rows.get(i) instanceof Record) {
            current = (Record) rows.get(i);
            break;
         }
      }
      return current;
   }

   public GridTable getTable() {
      return table;
   }
}
