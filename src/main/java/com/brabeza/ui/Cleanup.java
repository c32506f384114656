package com.brabeza.ui;

/** Forgets the views shown and the selection listeners, and frees memory */
public class Cleanup {

   public static void run() {
      ViewHistory.clear();
      MainFrame.clearListeners();
      System.gc();
   }
}
