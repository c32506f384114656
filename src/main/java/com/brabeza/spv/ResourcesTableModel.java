/*
 * Table model for the resources assigned to one activity: setRecord rebuilds the rows from the
 * record's task and fires a full data change, which reaches the ActivityDetailPanel registered as
 * listener in the constructor.
 */
package com.brabeza.spv;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import org.mpxj.Resource;
import org.mpxj.ResourceAssignment;
import org.mpxj.Task;

import com.brabeza.Record;

/**
 * The resources assigned to an activity: ID, name and units shown, the resource's id in the
 * hidden column 3.
 */
@SuppressWarnings("serial")
class ResourcesTableModel extends AbstractTableModel {
   private final Vector<Object[]> rows = new Vector<Object[]>();

   ResourcesTableModel(ActivityDetailPanel listener) {
      addTableModelListener(listener);
   }

   @Override
   public int getColumnCount() {
      // The unique id at index 3 of each row lies outside this count, so the table never displays
      // it.
      return 3;
   }

   @Override
   public int getRowCount() {
      return rows.size();
   }

   @Override
   public String getColumnName(int col) {
      return "";
   }

   @Override
   public Object getValueAt(int row, int col) {
      return rows.elementAt(row)[col];
   }

   /**
    * Fires no event, unlike setRecord, so an attached table is not told the rows are gone.
    */
   void clear() {
      rows.clear();
   }

   /**
    * Loads the resources assigned to the given activity.
    */
   void setRecord(Record record) {
      rows.clear();
      Task task = record == null ? null : record.getTask();
      if (task != null) {
         for (ResourceAssignment assignment : task.getResourceAssignments()) {
            Resource resource = assignment.getResource();
            // Assignments without a resource are skipped, so there can be fewer rows than
            // assignments.
            if (resource != null) {
               rows.add(new Object[] { resource.getID(), resource.getName(), assignment.getUnits(),
                     resource.getUniqueID() });
            }
         }
      }
      fireTableDataChanged();
   }
}
