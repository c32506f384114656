package com.brabeza.ui;

import java.util.Locale;

/** Text helpers of the date patterns. */
public class StringTools {
   /** The pattern part in capitals (the month letters of a date pattern are capitals). */
   public static String convert(String part) {
      return part.toUpperCase(Locale.ROOT);
   }
}
