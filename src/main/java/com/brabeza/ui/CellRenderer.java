/*
 * Draws each grid cell through the default label renderer, kept right-aligned from construction,
 * and picks bold or plain type per row from the model's summary flag.
 */
package com.brabeza.ui;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/** Renders the hours of the summary view's time grid: right-aligned, bold on summary rows. */
@SuppressWarnings("serial")
public class CellRenderer extends DefaultTableCellRenderer {
   private final SummaryGridModel model;

   public CellRenderer(SummaryGridModel model) {
      this.model = model;
      setHorizontalAlignment(SwingConstants.RIGHT);
   }

   @Override
   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      boolean summary = row < model.getRowCount() && model.isSummary(row);
      // super has just reset the font to the table's, so bold never carries over from an earlier
      // row.
      setFont(getFont().deriveFont(summary ? Font.BOLD : Font.PLAIN));
      return this;
   }
}
