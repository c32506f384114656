/*
 * Toggles a frozen block of leading columns in the view's scroll pane. If the row header already
 * holds a table, its columns go back to the front of the data table, and the resize listener, the
 * row header and the corner are removed. Otherwise a second table that shares the model and
 * selection model takes the first columns and becomes the row header. The listener is kept as a
 * client property of that table so the unfreeze path can find it.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.AbstractAction;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Freezes the columns up to the chosen one: they move into a table at the left of the scroll pane that
 * stays in place while the rest scrolls sideways. On a frozen table it moves them back.
 */
public class FreezeColumnAction extends AbstractAction {
   private static final String FOLLOW = "follow";
   private final ProjectView view;
   private final int column;

   public FreezeColumnAction(ProjectView view, String label, int column) {
      super(label);
      this.view = view;
      this.column = column;
   }

   public void actionPerformed(ActionEvent e) {
      JTable table = view.getDataTable();
      JScrollPane pane = view.scrollPane;
      if (pane.getRowHeader() != null && pane.getRowHeader().getView() instanceof JTable) {
         JTable fixed = (JTable) pane.getRowHeader().getView();
         // Going from the last frozen column down and moving each appended one to index 0 restores
         // the order: with A, B frozen, B lands at 0 first and then A goes in front of it.
         for (int i = fixed.getColumnCount() - 1; i >= 0; i--) {
            TableColumn moved = fixed.getColumnModel().getColumn(i);
            fixed.removeColumn(moved);
            table.addColumn(moved);
            table.moveColumn(table.getColumnCount() - 1, 0);
         }
         table.removeComponentListener((ComponentListener) fixed.getClientProperty(FOLLOW));
         pane.setRowHeaderView(null);
         pane.setCorner(JScrollPane.UPPER_LEFT_CORNER, null);
         return;
      }
      // A shared selection model keeps row selection identical in both tables.
      final JTable fixed = new JTable(table.getModel(), new DefaultTableColumnModel(), table.getSelectionModel());
      fixed.setAutoCreateColumnsFromModel(false);
      fixed.setRowHeight(table.getRowHeight());
      fixed.setGridColor(table.getGridColor());
      fixed.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      fixed.getTableHeader().setReorderingAllowed(false);
      // Always takes column 0, so frozen columns keep their order, and it stops before the data
      // table would be left empty: column 5 on a 3-column table moves only 2.
      for (int i = 0; i <= column && table.getColumnCount() > 1; i++) {
         TableColumn moved = table.getColumnModel().getColumn(0);
         table.removeColumn(moved);
         fixed.addColumn(moved);
      }
      fixed.setPreferredScrollableViewportSize(fixed.getPreferredSize());
      // the table's rows change without model events (outline, filter): follow its size
      ComponentListener follow = new ComponentAdapter() {
         @Override
         public void componentResized(ComponentEvent event) {
            fixed.revalidate();
            fixed.repaint();
         }
      };
      table.addComponentListener(follow);
      fixed.putClientProperty(FOLLOW, follow);
      pane.setRowHeaderView(fixed);
      pane.setCorner(JScrollPane.UPPER_LEFT_CORNER, fixed.getTableHeader());
   }
}
