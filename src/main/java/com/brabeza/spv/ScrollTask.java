package com.brabeza.spv;

import java.util.TimerTask;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

/** Scrolls the view's table to a row and selects it (after a move to the previous or next record). */
public class ScrollTask extends TimerTask {
   private final ProjectView view;
   private final int row;

   public ScrollTask(ProjectView view, int row) {
      this.view = view;
      this.row = row;
   }

   @Override
   public void run() {
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            JTable table = view.getTable();
            if (row > -1 && row < table.getRowCount()) {
               table.scrollRectToVisible(table.getCellRect(row, 0, true));
               table.setRowSelectionInterval(row, row);
            }
         }
      });
   }
}
