package com.brabeza.mfa;

import java.awt.Desktop;
import java.io.File;
import java.util.List;

import com.brabeza.ui.FileOpenListener;

/**
 * The desktop's "open this file" hand-off: files opened with the program are passed to the listener,
 * through java.awt.Desktop where the platform supports it.
 */
public class MacFileAssociation {

   private FileOpenListener listener = null;

   /** A file handed over before the listener was set */
   private String fileName = null;

   public MacFileAssociation() {
      if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.APP_OPEN_FILE)) {
         Desktop.getDesktop().setOpenFileHandler(event -> {
            List<File> files = event.getFiles();
            if (!files.isEmpty()) {
               open(files.get(0).getAbsolutePath());
            }
         });
      }
   }

   void open(String path) {
      if (listener != null) {
         listener.fileOpened(path);
      } else {
         fileName = path;
      }
   }

   public void addFileOpenListener(FileOpenListener listener) {
      this.listener = listener;
   }

   /** The file handed over at start, or null */
   public String getFileName() {
      String name = fileName;
      fileName = null;
      return name;
   }
}
