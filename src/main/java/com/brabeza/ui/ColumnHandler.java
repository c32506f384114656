package com.brabeza.ui;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the cells of the resources table (numbers to the right) and opens a resource's usage on a
 * double click (or a single click where clicks open links).
 */
@SuppressWarnings("serial")
public class ColumnHandler extends DefaultTableCellRenderer implements MouseListener {
   private final ResourceTableModel model;

   public ColumnHandler(ResourceTableModel model) {
      this.model = model;
   }

   @Override
   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      ColumnDescriptor d = model.labelAt(table.convertColumnIndexToModel(column));
      setHorizontalAlignment(d != null && d.kind == 0 ? SwingConstants.RIGHT : SwingConstants.LEFT);
      return this;
   }

   public void mouseClicked(MouseEvent e) {
      if (e.getButton() == MouseEvent.BUTTON1 && (e.getClickCount() == 2 || MainFrame.isToggleClick(e))) {
         TablePanel.handleDoubleClick(e);
      }
   }

   public void mousePressed(MouseEvent e) {
   }

   public void mouseReleased(MouseEvent e) {
   }

   public void mouseEntered(MouseEvent e) {
   }

   public void mouseExited(MouseEvent e) {
   }
}
