package com.brabeza.ui;

import com.brabeza.ViewDefinition;
import javax.swing.JComponent;

/** A view that MainFrame shows: its view type, its view definition and its component. */
public interface Panel {
   int getViewType();

   ViewDefinition getViewDefinition();

   JComponent getComponent();
}
