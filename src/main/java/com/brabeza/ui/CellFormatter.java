/*
 * Builds one HTML table cell: the alignment chooses the align attribute, a highlighted cell gets a
 * yellow background, and the text is copied with <, > and & replaced by entities.
 */
package com.brabeza.ui;

/** Formats one cell of the formatted (markup) export: alignment 1 left, 2 right, 3 centre. */
public class CellFormatter {
   private static final String[] ALIGN = { "left", "right", "center" };

   public static String format(String text, boolean highlighted, int alignment) {
      StringBuilder cell = new StringBuilder("<td align=\"");
      // The alignment is clamped to 1..3 before indexing, so 0 or a negative value gives left and
      // 7 gives center.
      cell.append(ALIGN[Math.max(1, Math.min(alignment, 3)) - 1]).append('"');
      if (highlighted) {
         cell.append(" bgcolor=\"#ffff00\"");
      }
      cell.append('>');
      // text must not be null.
      for (char c : text.toCharArray()) {
         switch (c) {
         case '<':
            cell.append("&lt;");
            break;
         case '>':
            cell.append("&gt;");
            break;
         case '&':
            cell.append("&amp;");
            break;
         default:
            cell.append(c);
         }
      }
      return cell.append("</td>").toString();
   }
}
