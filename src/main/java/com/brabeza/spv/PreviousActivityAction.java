package com.brabeza.spv;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Shows the previous activity in the detail panel.
 */
@SuppressWarnings("serial")
class PreviousActivityAction extends AbstractAction {

   PreviousActivityAction(String name) {
      super(name);
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      ActivityDetailPanel.doReloadPrevious();
   }
}
