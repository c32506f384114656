/*
 * Keeps the table's viewport and the chart's viewport at the same vertical offset. Each change of
 * the shared scroll bar moves the scroll pane's viewport, and also the chart's parent when that
 * parent is a viewport, to the bar's value while leaving each horizontal offset alone.
 */
package com.brabeza.spv;

import java.awt.Container;
import java.awt.Point;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JViewport;

/** Scrolls the table and the chart together with the vertical scroll bar they share. */
public class AdjustmentSync implements AdjustmentListener {
   private final ProjectView view;

   public AdjustmentSync(ProjectView view) {
      this.view = view;
   }

   public void adjustmentValueChanged(AdjustmentEvent e) {
      follow(view.scrollPane.getViewport(), e.getValue());
      if (view.getGanttChart() != null) {
         Container parent = view.getGanttChart().getParent();
         if (parent instanceof JViewport) {
            follow((JViewport) parent, e.getValue());
         }
      }
   }

   private static void follow(JViewport viewport, int y) {
      Point position = viewport.getViewPosition();
      // Moving only when the offset differs skips redundant position changes and the events they
      // fire.
      if (position.y != y) {
         viewport.setViewPosition(new Point(position.x, y));
      }
   }
}
