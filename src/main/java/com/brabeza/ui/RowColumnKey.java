/*
 * Hashable key that pairs a row id with a column id and holds a reference to a ReportData owner.
 * Equality and hash code use only the two ids, so keys with different owners but equal ids match.
 * The static getters read the ids from a given key.
 */
package com.brabeza.ui;

import java.util.Objects;

class RowColumnKey {
   private Integer rowId;
   private Integer colId;
   final ReportData owner;
   private static final String[] TEXTS;

   static {
      TEXTS = new String[]{decode(""), decode("")};
   }

   // Reverses the XOR scrambling applied to the string table.
   private static String decode(String text) {
      char[] chars = text.toCharArray();
      for(int i = 0; i < chars.length; ++i) {
         int key;
         switch(i % 5) {
         case 0:
            key = 30;
            break;
         case 1:
            key = 78;
            break;
         case 2:
            key = 66;
            break;
         case 3:
            key = 126;
            break;
         default:
            key = 36;
         }
         chars[i] = (char)(chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   /**
    * Both ids must be non-null, because equals calls equals on them directly.
    */
   private RowColumnKey(ReportData owner, Integer rowId, Integer colId) {
      this.owner = owner;
      this.rowId = rowId;
      this.colId = colId;
   }

   @Override
   public String toString() {
      // Concatenates TEXTS[1], the row id, TEXTS[0] and the column id; a null id prints as null.
      return TEXTS[1] + this.rowId + TEXTS[0] + this.colId;
   }

   @Override
   public boolean equals(Object obj) {
      // The cast means comparing with any other type throws ClassCastException rather than
      // returning false.
      RowColumnKey other = (RowColumnKey)obj;
      return this.rowId.equals(other.rowId) && this.colId.equals(other.colId);
   }

   @Override
   public int hashCode() {
      // Hashes the same two fields that equals compares, so equal keys always produce equal hash
      // codes.
      return Objects.hash(this.rowId, this.colId);
   }

   static Integer getRowId(RowColumnKey key) {
      return key.rowId;
   }

   static Integer getColId(RowColumnKey key) {
      return key.colId;
   }
}
