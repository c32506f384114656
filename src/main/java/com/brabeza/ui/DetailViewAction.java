/*
 * Brings up the detail view by asking MainFrame to show view type 4, the type DetailView reports,
 * with no extra argument.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/** View button: shows the detail view (view 4) */
public class DetailViewAction extends AbstractAction {

   final MainFrame frame;

   public DetailViewAction(MainFrame frame, String text, ImageIcon icon) {
      super(text, icon);
      this.frame = frame;
   }

   public void actionPerformed(ActionEvent e) {
      MainFrame.showView(4, null);
   }
}
