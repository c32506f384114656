package com.brabeza.ui;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import javax.swing.JFileChooser;

/** Asks for the file a table is exported to: type 0 formatted markup, type 1 delimited text. */
public class ExportFiles {
   private static final String[] EXTENSIONS = { ".html", ".csv" };
   private static JFileChooser chooser = null;

   /** The stream of the chosen file, or null when the user cancels or the type is unknown. */
   public static FileOutputStream openOutput(int fileType) {
      if (fileType < 0 || fileType >= EXTENSIONS.length) {
         return null;
      }
      if (chooser == null) {
         chooser = new JFileChooser();
      }
      if (chooser.showSaveDialog(MainFrame.instance) != JFileChooser.APPROVE_OPTION) {
         return null;
      }
      File file = chooser.getSelectedFile();
      if (file.getName().indexOf('.') < 0) {
         file = new File(file.getPath() + EXTENSIONS[fileType]);
      }
      try {
         return new FileOutputStream(file);
      } catch (FileNotFoundException e) {
         AppLogger.error(e.toString());
         return null;
      }
   }
}
