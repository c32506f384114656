package com.brabeza.ui;

/** A view that exports its table: 0 formatted markup, 1 delimited text. */
public interface ExportTarget {
   void export(int fileType);
}
