package com.brabeza.ui;

/** Owner of the open-file chooser's action */
public class FileDialogHandler {
   final MainFrame frame;

   public FileDialogHandler(MainFrame frame) {
      this.frame = frame;
   }
}
