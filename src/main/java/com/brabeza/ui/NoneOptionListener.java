package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Clears the description beside the icon when the display choice "none" is made. */
class NoneOptionListener implements ActionListener {

   NoneOptionListener(OptionsDialog owner) {
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      OptionsDialog.getIconLabel().setText("");
   }
}
