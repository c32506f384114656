package com.brabeza.ui;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * Renders a cell with the look of its table's header: the default header renderer of an EntryTable,
 * or, built on a table model, the cells of a time grid.
 */
public class HeaderRenderer extends DefaultTableCellRenderer {
   private final JTable table;
   private final TableModel model;

   public HeaderRenderer(JTable table) {
      this.table = table;
      this.model = null;
      setHorizontalAlignment(JLabel.CENTER);
   }

   public HeaderRenderer(TableModel model) {
      this.table = null;
      this.model = model;
      setHorizontalAlignment(JLabel.RIGHT);
   }

   @Override
   public Component getTableCellRendererComponent(JTable source, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      if (model != null) {
         return super.getTableCellRendererComponent(source, value, isSelected, hasFocus, row, column);
      }
      JTableHeader header = (source != null ? source : table).getTableHeader();
      if (header != null) {
         setForeground(header.getForeground());
         setBackground(header.getBackground());
         setFont(header.getFont());
      }
      setText(value == null ? "" : value.toString());
      setBorder(UIManager.getBorder("TableHeader.cellBorder"));
      return this;
   }
}
