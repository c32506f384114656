package com.brabeza.ui;

import javax.swing.JTextField;

/**
 * The field of a date in the chart tab's form, typed in the default date format.
 */
@SuppressWarnings("serial")
public class DateField extends JTextField {

   public DateField(TransactionPanel owner, Object unused) {
      super(10);
      setPreferredSize(TransactionPanel.getNarrowSize());
      setMaximumSize(TransactionPanel.getNarrowSize());
   }
}
