package com.brabeza.ui;

import javax.swing.Box;
import javax.swing.JScrollPane;

/** Scrolls the view button bar when the window is too low for it */
public class ButtonScrollPane extends JScrollPane {

   final MainFrame frame;

   public ButtonScrollPane(MainFrame frame, Box box) {
      super(box, VERTICAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_NEVER);
      this.frame = frame;
      getVerticalScrollBar().setUnitIncrement(16);
   }
}
