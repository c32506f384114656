package com.brabeza.ui;

/** Opens a file the desktop hands to the program */
public class FileOpenListener {

   public void fileOpened(String path) {
      MainFrame frame = MainFrame.instance;
      if (frame == null) {
         return;
      }
      MainFrame.fileName = frame.validateFileName(path);
      if (MainFrame.fileName != null) {
         frame.loadFileInBackground();
      }
   }
}
