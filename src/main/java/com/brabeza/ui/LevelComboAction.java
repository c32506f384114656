/*
 * Turns a pick in the level combo into the toolbar's LEVEL filter: index 0 clears it, and any
 * later index keeps records whose field 8 is at most index - 1.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;

import com.brabeza.Criterion;
import com.brabeza.Operator;

/** The level combo: "any"; then "none" (outline level 0 only); then n, the records down to outline level n (field 8). */
public class LevelComboAction extends AbstractAction {
   static final int OUTLINE_LEVEL = 8;

   private final FilterToolBar bar;

   public LevelComboAction(FilterToolBar bar) {
      this.bar = bar;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      // Changes made while the toolbar applies, blocks or updates its filters are ignored, so they
      // don't filter again.
      if (FilterToolBar.isApplying(bar) || FilterToolBar.isBlocked(bar) || FilterToolBar.isUpdating(bar))
         return;
      int index = ((JComboBox) e.getSource()).getSelectedIndex();
      if (index < 0)
         return;
      LinkedList<Criterion> criteria = null;
      if (index > 0) {
         criteria = new LinkedList<Criterion>();
         // Index 1 keeps level 0 only; index 3 keeps levels 0 to 2.
         criteria.add(new Criterion(OUTLINE_LEVEL, Operator.IS_LESS_THAN_OR_EQUAL_TO, Integer.valueOf(index - 1), null, true));
      }
      FilterToolBar.applyFilterValue(bar, FilterField.LEVEL, criteria, index);
   }
}
