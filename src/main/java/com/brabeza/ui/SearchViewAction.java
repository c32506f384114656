/*
 * An action for a button or menu item, with the given text and icon, that asks MainFrame to show
 * view 9 with no extra argument.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/** View button: shows the search view (view 9) */
public class SearchViewAction extends AbstractAction {

   final MainFrame frame;

   public SearchViewAction(MainFrame frame, String text, ImageIcon icon) {
      super(text, icon);
      this.frame = frame;
   }

   public void actionPerformed(ActionEvent e) {
      MainFrame.showView(9, null);
   }
}
