package com.brabeza.ui;

import java.util.LinkedList;

/** The files opened in this session, newest first */
public class RecentFiles {

   private static final LinkedList<String> files = new LinkedList<String>();

   public static synchronized void add(String path) {
      files.remove(path);
      files.addFirst(path);
   }

   public static synchronized LinkedList<String> getFiles() {
      return new LinkedList<String>(files);
   }
}
