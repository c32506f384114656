package com.brabeza.spv;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Shows the next activity in the detail panel.
 */
@SuppressWarnings("serial")
class NextActivityAction extends AbstractAction {

   NextActivityAction(String name) {
      super(name);
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      ActivityDetailPanel.doReloadNext();
   }
}
