package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Shows the description of the display choice just made beside its icon. */
class OptionTwoListener implements ActionListener {

   OptionTwoListener(OptionsDialog owner) {
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      OptionsDialog.getIconLabel().setText(OptionsDialog.getOptionLabelTwo());
   }
}
