package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Shows or hides the password row when its check box changes. */
class PasswordCheckListener implements ActionListener {

   PasswordCheckListener(OptionsDialog owner) {
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      OptionsDialog.applyPasswordVisibility();
   }
}
