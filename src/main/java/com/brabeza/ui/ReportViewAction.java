/*
 * Button action that switches the main frame to view 11 through the static showView, passing null
 * as the panel.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/** View button: shows the report view (view 11) */
public class ReportViewAction extends AbstractAction {

   final MainFrame frame;

   public ReportViewAction(MainFrame frame, String text, ImageIcon icon) {
      super(text, icon);
      this.frame = frame;
   }

   public void actionPerformed(ActionEvent e) {
      MainFrame.showView(11, null);
   }
}
