package com.brabeza.ui;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import com.brabeza.spv.ProjectView;

/**
 * Mouse of the task table and its header: the context menu on the popup trigger, a click on a summary's
 * marker expands or collapses it, a (double) click on a cell runs the cell's action like Enter.
 */
public class TableMouseListener extends MouseAdapter {
   private final ProjectView view;
   private String filter = null;

   public TableMouseListener(ProjectView view) {
      this.view = view;
   }

   /** The base folder of the document's links. */
   public void setFilter(String filter) {
      this.filter = filter;
   }

   @Override
   public void mousePressed(MouseEvent e) {
      if (e.isPopupTrigger() && view.showContextMenu(e)) {
         return;
      }
      view.onMousePressed(e);
   }

   @Override
   public void mouseReleased(MouseEvent e) {
      if (e.isPopupTrigger() && view.showContextMenu(e)) {
         return;
      }
      view.onMouseReleased(e);
   }

   @Override
   public void mouseClicked(MouseEvent e) {
      EntryTable table = view.getDataTable();
      if (e.getSource() != table || !SwingUtilities.isLeftMouseButton(e)) {
         return;
      }
      int row = table.rowAtPoint(e.getPoint());
      int column = table.columnAtPoint(e.getPoint());
      if (row < 0 || column < 0) {
         return;
      }
      EntryTableModel model = view.getTableModel();
      int modelRow = model.toModelIndex(row);
      int modelColumn = table.convertColumnIndexToModel(column);
      Rectangle cell = table.getCellRect(row, column, false);
      TaskCellRenderer renderer = (TaskCellRenderer) table.getCellRenderer(row, column);
      if (modelColumn == 1 && model.isRowExpandable(modelRow) && renderer.isOnMarker(modelRow, e.getX() - cell.x)) {
         if (TableActions.handleCellClick(model, table, row, column)) {
            view.selectRecord(model.getRow(modelRow));
         }
         return;
      }
      if (e.getClickCount() == (MainFrame.isToggleClick(e) ? 1 : 2)) {
         TableActions.handleCellAction(model, modelRow, modelColumn, view, filter);
      }
   }
}
