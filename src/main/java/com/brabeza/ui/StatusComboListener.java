package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import javax.swing.JComboBox;

import com.brabeza.Criterion;
import com.brabeza.Operator;
import com.brabeza.Status;

/** The status combo: item i (after "any") keeps the records in the i-th Status (field 25). */
public class StatusComboListener implements ActionListener {
   static final int STATUS = 25;

   private final FilterToolBar bar;
   private final String anyText;

   public StatusComboListener(FilterToolBar bar, String anyText) {
      this.bar = bar;
      this.anyText = anyText;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      if (FilterToolBar.isBlocked(bar) || FilterToolBar.isUpdating(bar))
         return;
      // the items' labels may all be empty: the item is known by its place
      int index = ((JComboBox) e.getSource()).getSelectedIndex();
      LinkedList<Criterion> criteria = null;
      if (index > 0 && index <= Status.values().length) {
         criteria = new LinkedList<Criterion>();
         criteria.add(new Criterion(STATUS, Operator.EQUALS, Status.values()[index - 1], null, true));
      }
      FilterToolBar.applyFilterValue(bar, FilterField.STATUS, criteria, Math.max(index, 0));
   }
}
