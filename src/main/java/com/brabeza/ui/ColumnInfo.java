package com.brabeza.ui;

/** One column of a grid model: its model index, its identifier (the header) and its alignment. */
public class ColumnInfo {
   public int modelIndex;
   public Object identifier;
   public int alignment;

   public ColumnInfo(int modelIndex, Object identifier, int alignment) {
      this.modelIndex = modelIndex;
      this.identifier = identifier;
      this.alignment = alignment;
   }
}
