package com.brabeza.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JComponent;

/** The header of the usage view's time grid: the first day of each column's period, 40 pixels a column. */
@SuppressWarnings("serial")
public class ColumnHeader extends JComponent {
   static final int WIDTH = 40;
   /** As high as the centred header renderer of the list beside it. */
   static final int HEIGHT = 30;
   private int level = 0;
   private List<Date> columns = new ArrayList<Date>();

   public void updateLevel(int level) {
      this.level = level;
      columns = RangeHolder.columns(level);
      revalidate();
      repaint();
   }

   @Override
   public Dimension getPreferredSize() {
      return new Dimension(columns.size() * WIDTH, HEIGHT);
   }

   @Override
   protected void paintComponent(Graphics g) {
      g.setColor(new Color(223, 227, 232));
      g.fillRect(0, 0, getWidth(), HEIGHT);
      g.setColor(Color.GRAY);
      g.drawLine(0, HEIGHT - 1, getWidth(), HEIGHT - 1);
      FontMetrics fm = g.getFontMetrics();
      Period period = Period.forLevel(level);
      for (int i = 0; i < columns.size(); i++) {
         int x = i * WIDTH;
         g.setColor(Color.GRAY);
         g.drawLine(x + WIDTH - 1, 0, x + WIDTH - 1, HEIGHT);
         String text = period.label(columns.get(i));
         g.setColor(Color.BLACK);
         g.drawString(text, x + Math.max(1, (WIDTH - fm.stringWidth(text)) / 2), (HEIGHT + fm.getAscent()) / 2 - 2);
      }
   }
}
