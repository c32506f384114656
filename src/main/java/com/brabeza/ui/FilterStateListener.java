package com.brabeza.ui;

/** Told the deepest outline level of the records just loaded into a table. */
public interface FilterStateListener {
   void levelCountChanged(int depthCount);
}
