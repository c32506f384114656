package com.brabeza.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the main window saves its size, place and column layout and ends the program */
public class WindowHandler extends WindowAdapter {

   public void windowClosing(WindowEvent e) {
      exit();
   }

   /** Saves the window geometry and column layout and ends the program (the load timers would keep it running) */
   static void exit() {
      MainFrame frame = MainFrame.instance;
      if (MainFrame.currentView != null) {
         MainFrame.saveCurrentView();
      }
      if ((frame != null) && ((frame.getExtendedState() & java.awt.Frame.MAXIMIZED_BOTH) == 0)) {
         frame.saveWindowPosition();
         frame.saveWindowSize();
      }
      System.exit(0);
   }
}
