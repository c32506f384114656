/*
 * An action whose text and icon come from its creator; performing it asks MainFrame.showView for
 * view number 10 with no further argument.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/** View button: shows the network diagram (view 10) */
public class NetworkViewAction extends AbstractAction {

   final MainFrame frame;

   public NetworkViewAction(MainFrame frame, String text, ImageIcon icon) {
      super(text, icon);
      this.frame = frame;
   }

   public void actionPerformed(ActionEvent e) {
      MainFrame.showView(10, null);
   }
}
