package com.brabeza.ui;

import javax.swing.JFileChooser;

/** Asks for the file an archive points to; the loading thread waits for the answer */
public class LoadRunnable implements Runnable {

   final MainFrame frame;

   public LoadRunnable(MainFrame frame) {
      this.frame = frame;
   }

   public void run() {
      JFileChooser chooser = DelayedTask.createChooser(frame);
      chooser.addActionListener(new ChooseFileAction(new AppWindow(frame)));
      chooser.showOpenDialog(frame);
      // a chooser closed without an answer (its window closed, or a refused file) answers as cancelled
      if (MainFrame.pendingFileName == null) {
         MainFrame.pendingFileName = "";
      }
   }
}
