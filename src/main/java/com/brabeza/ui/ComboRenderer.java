/*
 * Renders each annotation type of the combo as an opaque label carrying the icon found at the same
 * position in the dialog's icon array.
 */
package com.brabeza.ui;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Draws an annotation type of the note dialog's combo with its icon.
 */
@SuppressWarnings("serial")
public class ComboRenderer extends JLabel implements ListCellRenderer {

   public ComboRenderer() {
      setOpaque(true);
   }

   @Override
   public Component getListCellRendererComponent(JList list, Object value, int index,
         boolean isSelected, boolean cellHasFocus) {
      // Swing passes -1 when painting the closed combo's own selected item, so the icon then comes
      // from the combo's selected index.
      int item = index >= 0 ? index : AnnotationDialog.getTypeCombo().getSelectedIndex();
      ImageIcon[] icons = AnnotationDialog.getIcons();
      // No icon is shown when the array is missing or the position falls outside it.
      setIcon(icons != null && item >= 0 && item < icons.length ? icons[item] : null);
      setText(value == null ? "" : value.toString());
      setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
      setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
      return this;
   }
}
