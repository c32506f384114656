package com.brabeza.ui;

import javax.swing.JToolBar;

/** A view with tool bars of its own. */
public interface ToolBarProvider {
   JToolBar[] getToolBars();
}
