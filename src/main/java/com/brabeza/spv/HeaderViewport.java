package com.brabeza.spv;

import java.awt.Dimension;

import javax.swing.JViewport;

/** The viewport of the table's header: as high as the timeline ruler, so the rows of table and chart line up. */
public class HeaderViewport extends JViewport {
   private final ProjectView view;

   public HeaderViewport(ProjectView view) {
      this.view = view;
   }

   @Override
   public Dimension getPreferredSize() {
      Dimension size = super.getPreferredSize();
      if (view.getRulerPanel() != null && view.getTimeline() != null && view.getTimeline().getScale() != null) {
         size.height = view.getRulerPanel().getPreferredSize().height;
      }
      return size;
   }
}
