package com.brabeza.ui;

import javax.swing.JPasswordField;

/** The password field of the options dialog's registration page, at the dialog's field size. */
class OptionPasswordField extends JPasswordField {

   OptionPasswordField(OptionsDialog owner, Object unused) {
      setPreferredSize(OptionsDialog.getFieldSize());
      setMaximumSize(OptionsDialog.getFieldSize());
   }
}
