/*
 * On its own thread, closes the reader it was handed, logging any close failure, then puts the
 * validated file name into the shared MainFrame.fileName and starts a background load.
 */
package com.brabeza.ui;

import java.io.BufferedReader;
import java.io.IOException;

/** Opens the file handed over at start (the last line of the hand-off file) */
public class PendingOpenThread extends Thread {

   final MainFrame frame;
   final BufferedReader reader;
   final String fileToOpen;

   public PendingOpenThread(MainFrame frame, BufferedReader reader, String fileToOpen) {
      this.frame = frame;
      this.reader = reader;
      this.fileToOpen = fileToOpen;
   }

   public void run() {
      if (reader != null) {
         try {
            reader.close();
         } catch (IOException e) {
            AppLogger.log(e.getMessage());
         }
      }
      if (fileToOpen != null) {
         MainFrame.fileName = frame.validateFileName(fileToOpen);
         // A null from validateFileName leaves MainFrame.fileName null and nothing is loaded.
         if (MainFrame.fileName != null) {
            frame.loadFileInBackground();
         }
      }
   }
}
