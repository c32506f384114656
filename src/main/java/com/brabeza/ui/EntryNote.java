package com.brabeza.ui;

/**
 * The note the user writes for the change being prepared in the chart tab.
 */
public class EntryNote {
   private static String note = "";

   private EntryNote() {
   }

   public static synchronized void set(String text) {
      note = text == null ? "" : text;
   }

   public static synchronized String get() {
      return note;
   }
}
