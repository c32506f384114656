package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The date combo: the toolbar works out the range of the chosen item. */
public class DateComboListener implements ActionListener {
   private final FilterToolBar bar;
   private final String anyText;

   public DateComboListener(FilterToolBar bar, String anyText) {
      this.bar = bar;
      this.anyText = anyText;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      if (FilterToolBar.isBlocked(bar) || FilterToolBar.isUpdating(bar))
         return;
      bar.applyDateRange("", null);
   }
}
