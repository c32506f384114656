package com.brabeza.spv;

import java.util.TimerTask;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

/** Selects a row of the view's table in its name column, once the table has been scrolled to it. */
public class ScrollToRowTask extends TimerTask {
   private final ProjectView view;
   private final int row;

   public ScrollToRowTask(ProjectView view, int row) {
      this.view = view;
      this.row = row;
   }

   @Override
   public void run() {
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            JTable table = view.getTable();
            if (row > -1 && row < table.getRowCount()) {
               table.changeSelection(row, Math.max(0, table.convertColumnIndexToView(1)), false, false);
            }
         }
      });
   }
}
