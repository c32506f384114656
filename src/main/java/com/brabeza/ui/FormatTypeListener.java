package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Lists the date formats again for the date order just chosen. */
class FormatTypeListener implements ActionListener {

   FormatTypeListener(OptionsDialog owner) {
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      OptionsDialog.reloadDateList();
   }
}
