package com.brabeza.spv;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import org.mpxj.Relation;
import org.mpxj.Task;

import com.brabeza.Record;

/**
 * The predecessors of an activity: ID, name and lag shown, the unique id in the hidden column 3.
 */
@SuppressWarnings("serial")
class PredecessorsTableModel extends AbstractTableModel {
   private final Vector<Object[]> rows = new Vector<Object[]>();

   PredecessorsTableModel(ActivityDetailPanel listener) {
      addTableModelListener(listener);
   }

   @Override
   public int getColumnCount() {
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
    * Loads the predecessors of the given activity.
    */
   void setRecord(Record record) {
      rows.clear();
      Task task = record == null ? null : record.getTask();
      if (task != null && task.getPredecessors() != null) {
         for (Relation relation : task.getPredecessors()) {
            Task predecessor = relation.getPredecessorTask();
            if (predecessor != null && accepts(relation)) {
               rows.add(new Object[] { predecessor.getID(), predecessor.getName(), relation.getLag(),
                     predecessor.getUniqueID() });
            }
         }
      }
      fireTableDataChanged();
   }

   /** @return true if the relation is listed */
   boolean accepts(Relation relation) {
      return true;
   }
}
