package com.brabeza.ui;

import java.util.TimerTask;

import javax.swing.SwingUtilities;

/** Tells the user that a large file is being read; closed when the load ends */
public class ReadTask extends TimerTask {

   final MainFrame frame;

   public ReadTask(MainFrame frame) {
      this.frame = frame;
   }

   public void run() {
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            if (frame.loadPermit.availablePermits() == 0) {
               frame.showInfoDialog(frame, "", frame.getTitle());
            }
         }
      });
   }

   /** Closes the notice */
   static void close() {
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            if (MainFrame.infoDialog != null) {
               MainFrame.infoDialog.dispose();
               MainFrame.infoDialog = null;
            }
         }
      });
   }
}
