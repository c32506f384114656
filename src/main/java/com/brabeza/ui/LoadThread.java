package com.brabeza.ui;

/** Loads the chosen file, one load at a time */
public class LoadThread extends Thread {

   final MainFrame frame;

   public LoadThread(MainFrame frame) {
      this.frame = frame;
   }

   public void run() {
      try {
         frame.loadPermit.acquire();
      } catch (InterruptedException e) {
         return;
      }
      try {
         frame.loadDocument();
      } finally {
         frame.loadPermit.release();
         ReadTask.close();
      }
   }
}
