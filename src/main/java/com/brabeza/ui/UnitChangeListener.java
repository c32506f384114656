package com.brabeza.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import javax.swing.JComboBox;

/** Shows the amount kept for the unit just chosen: the first unit's or the second's. */
class UnitChangeListener implements ItemListener {

   UnitChangeListener(OptionsDialog owner) {
   }

   @Override
   public void itemStateChanged(ItemEvent event) {
      if (event.getStateChange() != ItemEvent.SELECTED) {
         return;
      }
      boolean first = ((JComboBox) event.getSource()).getSelectedIndex() == 0;
      OptionsDialog.getValueField().setText(Integer.toString(
            first ? OptionsDialog.getFirstValue() : OptionsDialog.getSecondValue()));
   }
}
