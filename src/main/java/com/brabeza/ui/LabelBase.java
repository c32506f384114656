package com.brabeza.ui;

import java.util.HashMap;
import java.util.Map;

/** A named label definition; the definitions made are looked up by their localised name. */
public class LabelBase {
   private static final Map<String, LabelBase> byName = new HashMap<String, LabelBase>();

   private int option;

   public LabelBase(String text, int type, int valid, int alignment) {
      byName.put(text, this);
   }

   protected void setOption(int option, int mode) {
      this.option = option;
   }

   /** The option of the label defined under this name, 0 when none is. */
   public static int lookup(String name) {
      LabelBase l = byName.get(name);
      return l == null ? 0 : l.option;
   }
}
