/*
 * Turns tool-tip text longer than lineWidth into HTML broken at spaces, escaping & and < so words
 * are not read as markup. Null or shorter text is passed on unchanged.
 */
package com.brabeza.ui;

import javax.swing.JToolTip;

/** A tool tip that breaks its text into lines of at most the given number of characters. */
public class WrappingToolTip extends JToolTip {
   private int lineWidth = 60;

   public void setLineWidth(int chars) {
      lineWidth = chars;
   }

   @Override
   public void setTipText(String text) {
      if (text == null || text.length() <= lineWidth) {
         super.setTipText(text);
         return;
      }
      StringBuilder html = new StringBuilder("<html>");
      int column = 0;
      for (String word : text.split(" ")) {
         // With width 10, "aaaa bbbb cc" reaches column 9 after bbbb, and 9 + 2 >= 10 starts a new
         // line for cc.
         if (column > 0 && column + word.length() >= lineWidth) {
            html.append("<br>");
            column = 0;
         } else if (column > 0) {
            html.append(' ');
            column++;
         }
         html.append(word.replace("&", "&amp;").replace("<", "&lt;"));
         column += word.length();
      }
      super.setTipText(html.append("</html>").toString());
   }
}
