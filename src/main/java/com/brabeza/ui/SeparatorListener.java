/*
 * Stores a newly picked date separator in the preferences and has the options dialog reload its
 * date list.
 */
package com.brabeza.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** Keeps the date separator chosen and lists the date formats again with it. */
class SeparatorListener implements ItemListener {

   private String separator;

   SeparatorListener(OptionsDialog owner, String initialSeparator) {
      separator = initialSeparator;
   }

   @Override
   public void itemStateChanged(ItemEvent event) {
      Object selected = OptionsDialog.getSeparatorCombo().getSelectedItem();
      // Deselect events, and picking the separator already stored, are ignored, so the list
      // reloads only on a real change.
      if (event.getStateChange() != ItemEvent.SELECTED || selected == null || selected.equals(separator)) {
         return;
      }
      separator = (String) selected;
      Preferences.dateSeparatorOption().setValue(separator);
      OptionsDialog.reloadDateList();
   }
}
