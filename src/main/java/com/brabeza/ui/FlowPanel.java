/*
 * Builds form panels from short add calls: each addX method creates a standard Swing control, adds
 * it in layout order and returns it so the caller can keep a handle. The constructor fixes the
 * layout, and setContent later swaps that layout for a BorderLayout, which changes how
 * addSeparator orients its line.
 */
package com.brabeza.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/**
 * A panel of a preferred size that lays out its children in a row or column (BoxLayout axis),
 * or flowing (FlowLayout alignment and gap).
 */
public class FlowPanel extends JPanel {

   /**
    * The BoxLayout is bound to this panel, so axis must be a BoxLayout constant such as X_AXIS for
    * a row or Y_AXIS for a column.
    */
   public FlowPanel(Dimension size, int axis) {
      setLayout(new BoxLayout(this, axis));
      setPreferredSize(size);
   }

   public FlowPanel(Dimension size, int alignment, int gap) {
      super(new FlowLayout(alignment, gap, gap));
      setPreferredSize(size);
   }

   public void addComponent(Component component) {
      add(component);
   }

   public void addComponents(Component[] components) {
      for (Component component : components) {
         add(component);
      }
   }

   public void addSpacer(Component spacer) {
      add(spacer);
   }

   /** Shows only the given component, filling the panel. */
   public void setContent(Component content) {
      removeAll();
      // After the switch to BorderLayout, a later add without a constraint also goes to the
      // centre.
      setLayout(new BorderLayout());
      add(content, BorderLayout.CENTER);
      // revalidate lays the panel out again, because its children changed after it may already be
      // showing.
      revalidate();
   }

   public JLabel addText(String text) {
      JLabel label = new JLabel(text);
      add(label);
      return label;
   }

   public JLabel addLabel(String text) {
      return addText(text);
   }

   public void addStyledLabel(StyledLabel label) {
      add(label);
   }

   public JLabel addIconLabel(String text, ImageIcon icon) {
      JLabel label = new JLabel(text, icon, SwingConstants.LEFT);
      add(label);
      return label;
   }

   public void addSeparator() {
      // A row built on X_AXIS gets a vertical line; a column, a FlowLayout or a panel after
      // setContent gets a horizontal one.
      boolean row = getLayout() instanceof BoxLayout && ((BoxLayout) getLayout()).getAxis() == BoxLayout.X_AXIS;
      add(new JSeparator(row ? SwingConstants.VERTICAL : SwingConstants.HORIZONTAL));
   }

   /** A radio button whose action command is its label. */
   public JRadioButton addRadioButton(String label, boolean selected) {
      JRadioButton button = new JRadioButton(label, selected);
      // A listener shared by a group of buttons can then tell them apart through getActionCommand.
      button.setActionCommand(label);
      add(button);
      return button;
   }

   public JCheckBox addCheckBox(String label, boolean selected) {
      JCheckBox box = new JCheckBox(label, selected);
      add(box);
      return box;
   }

   public JComboBox addComboBox(Vector<String> items, String selected) {
      JComboBox<String> combo = new JComboBox<String>(items);
      combo.setSelectedItem(selected);
      // Capping the maximum at the preferred size, measured after the items are added, keeps
      // BoxLayout from stretching the combo to fill the row.
      combo.setMaximumSize(combo.getPreferredSize());
      add(combo);
      return combo;
   }

   /** An amount field that accepts whole numbers from min to max. */
   public AmountField addAmountField(String text, int min, int max, int columns) {
      AmountField field = new AmountField(text, columns);
      field.setInputVerifier(new IntRangeVerifier(min, max));
      add(field);
      return field;
   }
}
