/*
 * Turns a choice in the resource combo into the toolbar's resource filter. Index 0 clears the
 * filter with null, and any other entry is parsed from its text; the index is passed along in both
 * cases.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;

/** The resource combo: "any", a resource's name, or a tagged source name, read by the toolbar. */
public class ResourceComboAction extends AbstractAction {
   private final FilterToolBar bar;

   public ResourceComboAction(FilterToolBar bar) {
      this.bar = bar;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      // Skip while the toolbar is applying, blocked or updating, so changes made in those states
      // do not set a filter.
      if (FilterToolBar.isApplying(bar) || FilterToolBar.isBlocked(bar) || FilterToolBar.isUpdating(bar))
         return;
      JComboBox combo = (JComboBox) e.getSource();
      int index = combo.getSelectedIndex();
      // The index is -1 when nothing is selected.
      if (index < 0)
         return;
      FilterToolBar.applyFilterValue(bar, FilterField.RESOURCE,
            index == 0 ? null : FilterToolBar.parseText(bar, String.valueOf(combo.getSelectedItem())), index);
   }
}
