/*
 * Menu action that removes the first visible column showing the given model column, then saves the
 * column layout with true. When no visible column maps to it, nothing changes and nothing is
 * saved.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

/** Removes the column from the table and keeps the layout without it. */
public class HideColumnAction extends AbstractAction {
   private final ProjectView view;
   private final int modelColumn;

   public HideColumnAction(ProjectView view, String label, int modelColumn) {
      super(label);
      this.view = view;
      this.modelColumn = modelColumn;
   }

   public void actionPerformed(ActionEvent e) {
      JTable table = view.getDataTable();
      TableColumnModel columns = table.getColumnModel();
      for (int i = 0; i < columns.getColumnCount(); i++) {
         // The match is made on the model index because view positions shift when columns are
         // moved.
         if (columns.getColumn(i).getModelIndex() == modelColumn) {
            table.removeColumn(columns.getColumn(i));
            view.saveColumnLayout(true);
            return;
         }
      }
   }
}
