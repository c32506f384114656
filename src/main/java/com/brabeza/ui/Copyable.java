package com.brabeza.ui;

/** A view that copies its selected rows to the clipboard. */
public interface Copyable {
   default void selectAll() {
   }

   default void copySelection() {
   }
}
