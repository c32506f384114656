package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JPopupMenu;

/** The filter toolbar's context menu: the "preset" switch (highlight the matching rows instead of
 *  hiding the others), which the ribbon window shows as its check box. */
public class PopupHelper extends MouseAdapter implements ActionListener {
   private final FilterToolBar bar;
   private final JPopupMenu menu = new JPopupMenu();
   private final JCheckBoxMenuItem presetItem = new JCheckBoxMenuItem();

   public PopupHelper(FilterToolBar bar) {
      this.bar = bar;
      presetItem.addActionListener(this);
      menu.add(presetItem);
      bar.addMouseListener(this);
   }

   @Override
   public void mousePressed(MouseEvent e) {
      show(e);
   }

   @Override
   public void mouseReleased(MouseEvent e) {
      show(e);
   }

   private void show(MouseEvent e) {
      if (e.isPopupTrigger()) {
         presetItem.setSelected(bar.isPreset());
         menu.show(e.getComponent(), e.getX(), e.getY());
      }
   }

   /** Switches preset and applies the filter again, as the ribbon's check box does. */
   @Override
   public void actionPerformed(ActionEvent e) {
      bar.setPreset(presetItem.isSelected());
      JComboBox combo = bar.getTypeCombo(true);
      combo.setSelectedIndex(combo.getSelectedIndex());
   }
}
