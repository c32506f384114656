/*
 * Column definition that can map a model column index to a type through a table of three localized
 * column names, built once when the class loads. Construction goes through the superclass; a count
 * of 1 also runs an extra configure step.
 */
package com.brabeza.ui;

public class ColumnType extends ColumnBase {
   public static final String[] columnNames;

   /**
    * The model index selects a localized name, and ColumnBase.typeOf turns that name into the
    * type; only indexes 0 to 2 exist, so any other index throws ArrayIndexOutOfBoundsException.
    */
   public static int getColumnType(int modelIndex) {
      return ColumnBase.typeOf(columnNames[modelIndex]);
   }

   public ColumnType(String prefKey, int column, int i, int count) {
      super(prefKey, column, i, count);
      // Only a count of 1 gets the extra configure(count, 4) call; every other count keeps the
      // state the superclass constructor set.
      switch (count) {
      case 1:
         this.configure(count, 4);
         return;
      default:
      }
   }

   // Reverses the XOR scrambling applied to the string table.
   private static String decode(String text) {
      char[] chars = text.toCharArray();
      // Each character is XORed with one of five keys picked by its position modulo 5, so the
      // sixth character reuses the first key; running the same pass twice returns the input, and
      // the result is interned.
      for(int i = 0; i < chars.length; ++i) {
         int key;
         switch(i % 5) {
         case 0:
            key = 97;
            break;
         case 1:
            key = 85;
            break;
         case 2:
            key = 92;
            break;
         case 3:
            key = 43;
            break;
         default:
            key = 55;
         }
         chars[i] = (char)(chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   static {
      columnNames = new String[]{Messages.getText(decode("")), Messages.getText(decode("")), Messages.getText(decode(""))};
   }
}
