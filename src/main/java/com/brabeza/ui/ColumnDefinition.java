package com.brabeza.ui;

import java.util.HashMap;
import java.util.Map;

/**
 * A named column definition: its name, precision, outline level and the action (column kind)
 * it stands for. Definitions are found again by name.
 */
public class ColumnDefinition {

   public static boolean autoClose = false;
   public static boolean clearAfterParse = false;

   private static final Map<String, ColumnDefinition> byName = new HashMap<String, ColumnDefinition>();

   /** Display mode of each column kind that has one */
   private static final Map<Integer, Integer> displayModes = new HashMap<Integer, Integer>();

   protected final String name;
   protected final int precision;
   protected final int level;
   protected final int action;

   public ColumnDefinition(String name, int precision, int level, int action) {
      this.name = name;
      this.precision = precision;
      this.level = level;
      this.action = action;
      byName.put(name, this);
   }

   protected void setDisplayMode(int action, int mode) {
      displayModes.put(action, mode);
   }

   /** The column kind of the definition with this name, or -1 */
   public static int findIndex(String name) {
      ColumnDefinition setting = byName.get(name);
      return (setting == null) ? -1 : setting.action;
   }

   /** True if a column of this kind opens something when clicked */
   public static boolean isClickable(int kind) {
      Integer mode = displayModes.get(kind);
      return (mode != null) && (mode > 0);
   }
}
