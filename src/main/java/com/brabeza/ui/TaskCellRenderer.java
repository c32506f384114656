package com.brabeza.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import com.brabeza.Column;
import com.brabeza.Record;

/**
 * The cell renderer of the task table: aligns each cell by its column's type, paints the row's filter
 * colour, and indents the name column by the outline level with an expand/collapse marker on summaries.
 */
public class TaskCellRenderer extends DefaultTableCellRenderer {
   /** Pixels a level of the outline indents the name. */
   public static final int INDENT = 15;
   private static final Icon EXPANDED = new Marker(true);
   private static final Icon COLLAPSED = new Marker(false);
   private final EntryTableModel model;

   public TaskCellRenderer(EntryTableModel model) {
      this.model = model;
   }

   @Override
   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      if (value instanceof Date) {
         value = new SimpleDateFormat(Preferences.datePatternOption().getValue()).format((Date) value);
      }
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      int modelColumn = table.convertColumnIndexToModel(column);
      int modelRow = model.toModelIndex(row);
      Column definition = model.getColumn(modelColumn);
      switch (definition.getType()) {
      case STRING:
         setHorizontalAlignment(SwingConstants.LEFT);
         break;
      case DATE:
         setHorizontalAlignment(SwingConstants.CENTER);
         break;
      default:
         setHorizontalAlignment(SwingConstants.RIGHT);
      }
      Color shade = model.getRowColor(modelRow);
      if (!isSelected) {
         setBackground(shade != null ? shade : table.getBackground());
      }
      Record record = model.getRow(modelRow);
      boolean summary = record != null && !record.isBlank() && record.isParent();
      setFont(table.getFont().deriveFont(summary ? Font.BOLD : Font.PLAIN));
      setIcon(null);
      setToolTipText(null);
      if (modelColumn == 1 && record != null && !record.isBlank()) {
         setHorizontalAlignment(SwingConstants.LEFT);
         setToolTipText(value == null ? null : value.toString());
         Icon marker = model.isRowExpandable(modelRow) ? (model.isRowEnabled(modelRow) ? COLLAPSED : EXPANDED) : null;
         setIcon(marker);
         int left = indentOf(modelRow) + (marker == null ? INDENT : 0);
         setBorder(BorderFactory.createEmptyBorder(0, left, 0, 0));
      }
      return this;
   }

   /** The indentation of a row's name: one step a level below the first. */
   int indentOf(int modelRow) {
      Object level = model.getCellValue(modelRow, 8);
      return level instanceof Integer ? INDENT * Math.max(0, (Integer) level - 1) : 0;
   }

   /** Whether x (in the name cell) falls on the row's expand/collapse marker. */
   public boolean isOnMarker(int modelRow, int x) {
      int left = indentOf(modelRow);
      return x >= left && x < left + INDENT;
   }

   // A small triangle: pointing down when the summary is expanded, right when collapsed.
   private static class Marker implements Icon {
      private final boolean expanded;

      Marker(boolean expanded) {
         this.expanded = expanded;
      }

      public void paintIcon(Component c, Graphics g, int x, int y) {
         g.setColor(Color.DARK_GRAY);
         if (expanded) {
            g.fillPolygon(new int[] { x + 2, x + 10, x + 6 }, new int[] { y + 4, y + 4, y + 9 }, 3);
         } else {
            g.fillPolygon(new int[] { x + 4, x + 9, x + 4 }, new int[] { y + 2, y + 6, y + 10 }, 3);
         }
      }

      public int getIconWidth() {
         return INDENT - 3;
      }

      public int getIconHeight() {
         return 12;
      }
   }
}
