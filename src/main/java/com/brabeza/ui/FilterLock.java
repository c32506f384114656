package com.brabeza.ui;

/** Held while a FilterToolBar hands a new filter on, so that the view history it updates
 *  does not load a saved filter set back into the toolbar meanwhile. */
public class FilterLock {
   private static int holds = 0;

   static synchronized void hold() {
      holds++;
   }

   static synchronized void release() {
      holds--;
   }

   public static synchronized boolean isHeld() {
      return holds > 0;
   }
}
