package com.brabeza.ui;

import java.util.HashMap;
import java.util.Map;

/** A named column definition; the definitions made are looked up by their localised name. */
public class ColumnBase {
   private static final Map<String, ColumnBase> byName = new HashMap<String, ColumnBase>();

   private int kind;

   public ColumnBase(String prefKey, int column, int i, int count) {
      byName.put(prefKey, this);
   }

   protected void configure(int kind, int mode) {
      this.kind = kind;
   }

   /** The kind of the column defined under this name, 0 when none is. */
   public static int typeOf(String name) {
      ColumnBase c = byName.get(name);
      return c == null ? 0 : c.kind;
   }

   /** Kinds 1 (a record or assignment) and 2 (a date) open another view when clicked (GridTable). */
   public static boolean isLinkColumn(int kind) {
      return kind == 1 || kind == 2;
   }
}
