package com.brabeza.ui;

import java.io.File;
import java.util.TimerTask;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/** Asks for the file to open (File > Open, and at start when no file is given) */
public class DelayedTask extends TimerTask {

   final MainFrame frame;

   public DelayedTask(MainFrame frame) {
      this.frame = frame;
   }

   public void run() {
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            JFileChooser chooser = createChooser(frame);
            chooser.addActionListener(new OpenFileAction(new FileDialogHandler(frame)));
            chooser.showOpenDialog(frame);
         }
      });
   }

   /** A chooser of the files the program opens, in the folder used last */
   static JFileChooser createChooser(MainFrame frame) {
      JFileChooser chooser = new JFileChooser();
      String lastDirectory = Preferences.getDirectoryStore().getLastDirectory();
      if (lastDirectory.length() > 0) {
         chooser.setCurrentDirectory(new File(lastDirectory));
      }
      chooser.setFileFilter(frame.validator);
      chooser.addActionListener(e -> {
         if (JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand())) {
            Preferences.getDirectoryStore().setLastDirectory(chooser.getSelectedFile().getParent());
         }
      });
      MainFrame.fileChooser = chooser;
      return chooser;
   }
}
