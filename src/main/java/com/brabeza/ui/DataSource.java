package com.brabeza.ui;

/** A view that can be refreshed, with its zoom level. */
public interface DataSource {
   default int getLevel() {
      return 0;
   }

   default void setLevel(int level) {
   }

   default void changeLevel(boolean zoomOut) {
   }
}
