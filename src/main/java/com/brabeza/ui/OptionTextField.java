package com.brabeza.ui;

import javax.swing.JTextField;

/** A text field of the options dialog's registration page, at the dialog's field size. */
class OptionTextField extends JTextField {

   OptionTextField(OptionsDialog owner, Object unused) {
      setPreferredSize(OptionsDialog.getFieldSize());
      setMaximumSize(OptionsDialog.getFieldSize());
   }
}
