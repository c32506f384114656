/*
 * Reloads the current file in the background, and does nothing while no file name is set.
 */
package com.brabeza.ui;

/** Reads the open file again */
public class RefreshTask implements Runnable {

   final MainFrame frame;

   public RefreshTask(MainFrame frame) {
      this.frame = frame;
   }

   public void run() {
      // With no file name there is nothing to read again.
      if (MainFrame.getFileName() != null) {
         frame.loadFileInBackground();
      }
   }
}
