package com.brabeza.ui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file type of the file choosers, known by its extensions.
 */
public abstract class FileNameValidator extends FileFilter {

   protected String[] extensions = new String[0];

   /** True if the file name ends with one of the extensions */
   public boolean accepts(String name) {
      if (name == null) {
         return false;
      }
      String lowerCase = name.toLowerCase();
      for (String extension : extensions) {
         if (lowerCase.endsWith(extension.toLowerCase())) {
            return true;
         }
      }
      return false;
   }

   /** The extension added to a file name that has none */
   public String getExtension() {
      return (extensions.length > 0) ? extensions[0] : "";
   }

   @Override
   public boolean accept(File file) {
      return file.isDirectory() || accepts(file.getName());
   }

   @Override
   public abstract String getDescription();
}
