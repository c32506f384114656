package com.brabeza.ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Remembers the window's size and place as the user changes them */
public class ComponentHandler extends ComponentAdapter {

   final MainFrame frame;

   public ComponentHandler(MainFrame frame) {
      this.frame = frame;
   }

   public void componentResized(ComponentEvent e) {
      if (frame.isFileReady()) {
         frame.saveWindowSize();
      }
   }

   public void componentMoved(ComponentEvent e) {
      if (frame.isFileReady()) {
         frame.saveWindowPosition();
      }
   }
}
