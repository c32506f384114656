package com.brabeza.ui;

import com.brabeza.AppBootstrap;
import javax.swing.JComponent;

/** A view that MainFrame shows: its view type, its view definition and its component. */
public interface Panel {
   int getViewType();

   AppBootstrap getBootstrap();

   JComponent getComponent();
}
