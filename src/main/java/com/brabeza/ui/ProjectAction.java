/*
 * Swing action labelled with the given text and icon; performing it asks MainFrame to show view 0
 * with a LabeledList made from viewName and an empty string.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/** Shows the analysis view of the given name */
public class ProjectAction extends AbstractAction {

   final MainFrame frame;
   final String viewName;

   public ProjectAction(MainFrame frame, String text, ImageIcon icon, String viewName) {
      super(text, icon);
      this.frame = frame;
      this.viewName = viewName;
   }

   public void actionPerformed(ActionEvent e) {
      MainFrame.showView(0, new LabeledList(viewName, ""));
   }
}
