/*
 * A two-column table model listing the records whose ids a given record returns from getIds,
 * looked up in the main frame's document. loadRecords clears the rows and builds one row for each
 * id that resolves to a record. It then fires a data-changed event to the listener passed at
 * construction. Each row holds the record's values 0 and 1 plus the id as a third element. The
 * column titles come from the static block, which runs before any instance exists.
 */
package com.brabeza.ui;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import com.brabeza.Record;
import com.brabeza.spv.ActivityDetailPanel;

public class SuccessorsTableModel extends AbstractTableModel {
   private static final String[] strings;
   /**
    * There are only two names, so getColumnCount hides the id kept in each row's third element.
    */
   private String[] columnNames = new String[]{SuccessorsTableModel.strings[0], SuccessorsTableModel.strings[1]};
   private Vector<Vector> rows = null;

   public SuccessorsTableModel(ActivityDetailPanel listener) {
      this.addTableModelListener(listener);
      this.rows = new Vector();
   }

   public int getColumnCount() {
      return this.columnNames.length;
   }

   public int getRowCount() {
      return this.rows.size();
   }

   public String getColumnName(int col) {
      return this.columnNames[col];
   }

   public Object getValueAt(int row, int col) {
      return this.rows.elementAt(row).elementAt(col);
   }

   public Class getColumnClass(int c) {
      // Column types come from row 0; an empty table, or a null in row 0, reports Object.
      Object value = this.rows.isEmpty() ? null : this.getValueAt(0, c);
      return value == null ? Object.class : value.getClass();
   }

   public void loadRecords(Record record) {
      // When ActivityDetailPanel.debugMode is set, the loop returns after the first lookup,
      // leaving the rows empty and firing no change event.
      boolean debug = ActivityDetailPanel.debugMode;
      this.clearRows();
      if(null != record) {
         LinkedList successorIds = record.getIds();
         if(successorIds != null) {
            Iterator iterator = successorIds.iterator();

            while(iterator.hasNext()) {
               Integer id = (Integer)iterator.next();
               Record successor = MainFrame.getDocument().findRecord(id);
               if(debug) {
                  return;
               }

               // An id that findRecord does not resolve is skipped, so there can be fewer rows
               // than ids.
               if(successor != null) {
                  Vector row = new Vector();
                  row.add(successor.getValue(0));
                  row.add(successor.getValue(1));
                  row.add(id);
                  this.rows.add(row);
               }

               if(debug) {
                  break;
               }
            }
         }
      }

      this.fireTableDataChanged();
   }

   void clearRows() {
      this.rows.clear();
   }

   static {
      // Each entry is XOR-masked with a repeating five-value key.
      String[] encoded = new String[]{"", ""};
      String[] decoded = new String[encoded.length];

      for(int i = 0; i < encoded.length; ++i) {
         char[] chars = encoded[i].toCharArray();

         for(int j = 0; j < chars.length; ++j) {
            int key;
            switch(j % 5) {
            case 0:
               key = 97;
               break;
            case 1:
               key = 36;
               break;
            case 2:
               key = 17;
               break;
            case 3:
               key = 102;
               break;
            default:
               key = 22;
            }

            chars[j] = (char)(chars[j] ^ key);
         }

         // The decoded names are interned and stored in strings before any constructor initialises
         // columnNames.
         decoded[i] = (new String(chars)).intern();
      }

      strings = decoded;
   }
}
