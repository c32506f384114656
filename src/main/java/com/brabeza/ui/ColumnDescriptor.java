package com.brabeza.ui;

/**
 * One column of the resources table (view 1): model index, default width, header label and kind
 * (0 number, 1 the name, which opens the resource's usage, 2 text). Columns: 0 ID, 1 name, 2 initials, 3 group,
 * 4 maximum units, 5 standard rate, 6 overtime rate, 7 cost, 8 work hours, 9 number of assignments.
 */
public class ColumnDescriptor {
   public static int debugWorkers = 0;
   /** The ten localised column names (LabelKey holds them). */
   public static final String[] nameTable = LabelKey.nameTable;
   private static final int[] WIDTHS = {40, 200, 60, 100, 70, 80, 80, 80, 80, 60};
   private static final int[] KINDS = {0, 1, 2, 2, 0, 0, 0, 0, 0, 0};
   private static final ColumnDescriptor[] columns = new ColumnDescriptor[WIDTHS.length];
   public final int modelIndex;
   public final int width;
   public final String label;
   public final int kind;

   static {
      for (int i = 0; i < columns.length; i++) {
         columns[i] = new ColumnDescriptor(i, WIDTHS[i], nameTable[i], KINDS[i]);
      }
   }

   public ColumnDescriptor(int modelIndex, int width, String label, int kind) {
      this.modelIndex = modelIndex;
      this.width = width;
      this.label = label;
      this.kind = kind;
   }

   /** The descriptor of a model column, null outside the columns. */
   public static ColumnDescriptor resolve(int modelIndex) {
      return modelIndex < 0 || modelIndex >= columns.length ? null : columns[modelIndex];
   }

   public static int count() {
      return columns.length;
   }
}
