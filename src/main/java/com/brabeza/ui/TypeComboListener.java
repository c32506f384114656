package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import javax.swing.JComboBox;

import org.mpxj.TaskType;

import com.brabeza.Criterion;
import com.brabeza.Operator;

/** The type combo: item i (after "any") keeps the records of the i-th task type (field 27);
 *  the item after the types (there when a list is cached) keeps all. */
public class TypeComboListener implements ActionListener {
   static final int TYPE = 27;

   private final FilterToolBar bar;
   private final String anyText;

   public TypeComboListener(FilterToolBar bar, String anyText) {
      this.bar = bar;
      this.anyText = anyText;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      if (FilterToolBar.isBlocked(bar) || FilterToolBar.isUpdating(bar))
         return;
      int index = ((JComboBox) e.getSource()).getSelectedIndex();
      LinkedList<Criterion> criteria = null;
      if (index > 0 && index <= TaskType.values().length) {
         criteria = new LinkedList<Criterion>();
         criteria.add(new Criterion(TYPE, Operator.EQUALS, TaskType.values()[index - 1], null, true));
      }
      FilterToolBar.applyFilterValue(bar, FilterField.TYPE, criteria, Math.max(index, 0));
   }
}
