package com.brabeza.spv;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the number columns of the detail panel's tables, aligned right.
 */
@SuppressWarnings("serial")
class ColumnCellRenderer extends DefaultTableCellRenderer {

   ColumnCellRenderer() {
      setHorizontalAlignment(SwingConstants.RIGHT);
   }
}
