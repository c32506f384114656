/*
 * One shared list, created on the first getInstance call, that keeps at most ten records with the
 * last-added one at the head.
 */
package com.brabeza.ui;

import java.util.LinkedList;

import com.brabeza.Record;

/** The entries the user opened last, newest first. */
public class RecentEntries {
   private static final int SIZE = 10;
   private static RecentEntries instance = null;
   private final LinkedList<Record> entries = new LinkedList<Record>();

   public static synchronized RecentEntries getInstance() {
      if (instance == null) {
         instance = new RecentEntries();
      }
      return instance;
   }

   public void add(Record entry) {
      // Removing first (by equals) moves a repeat to the front instead of listing it twice.
      entries.remove(entry);
      entries.addFirst(entry);
      // An eleventh entry pushes the oldest off the tail.
      if (entries.size() > SIZE) {
         entries.removeLast();
      }
   }

   public LinkedList<Record> getEntries() {
      // Returns a copy, so callers cannot change the kept list.
      return new LinkedList<Record>(entries);
   }
}
