/*
 * Shows view type 0 with a LabeledList built from the secondary view's title and an empty string.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/** View button: shows the second analysis view (the files view) */
public class FilesViewAction extends AbstractAction {

   final MainFrame frame;

   public FilesViewAction(MainFrame frame, String text, ImageIcon icon) {
      super(text, icon);
      this.frame = frame;
   }

   public void actionPerformed(ActionEvent e) {
      // Without a secondary view there is no title to pass, so the click does nothing.
      if (MainFrame.secondaryView != null) {
         MainFrame.showView(0, new LabeledList(MainFrame.secondaryView.getTitle(), ""));
      }
   }
}
