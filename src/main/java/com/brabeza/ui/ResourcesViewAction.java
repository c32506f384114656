/*
 * Button action that switches the main frame to view 1 through the static showView, passing null
 * as the panel.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/** View button: shows the resources view (view 1) */
public class ResourcesViewAction extends AbstractAction {

   final MainFrame frame;

   public ResourcesViewAction(MainFrame frame, String text, ImageIcon icon) {
      super(text, icon);
      this.frame = frame;
   }

   public void actionPerformed(ActionEvent e) {
      MainFrame.showView(1, null);
   }
}
