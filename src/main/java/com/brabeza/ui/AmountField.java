package com.brabeza.ui;

import java.awt.Dimension;

import javax.swing.JTextField;

/**
 * A short text field for an amount; its range check is the input verifier the owner sets.
 */
@SuppressWarnings("serial")
public class AmountField extends JTextField {

   public AmountField(String text, int columns) {
      super(text, columns);
      setMaximumSize(new Dimension(getPreferredSize().width, getPreferredSize().height));
   }
}
