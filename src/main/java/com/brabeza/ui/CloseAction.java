/*
 * Reacts to a click only while its own detail panel is the frame's current view, then shows view 0
 * with no argument.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Leaves the detail view for the home view. */
public class CloseAction implements ActionListener {
   private final DetailView owner;

   public CloseAction(DetailView owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent e) {
      // A listener left over from an earlier detail panel does nothing.
      if (MainFrame.currentView != null && MainFrame.currentView.getPanel() == owner) {
         MainFrame.showView(0, null);
      }
   }
}
