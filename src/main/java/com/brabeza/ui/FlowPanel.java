package com.brabeza.ui;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * A panel of a preferred size that lays out its children in a row or column (BoxLayout axis),
 * or flowing (FlowLayout alignment and gap).
 */
public class FlowPanel extends JPanel {

   public FlowPanel(Dimension size, int axis) {
      setLayout(new BoxLayout(this, axis));
      setPreferredSize(size);
   }

   public FlowPanel(Dimension size, int alignment, int gap) {
      super(new FlowLayout(alignment, gap, gap));
      setPreferredSize(size);
   }
}
