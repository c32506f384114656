/*
 * A JLabel whose preferred, minimum and maximum sizes are all set to one size, so layouts neither
 * grow nor shrink it.
 */
package com.brabeza.ui;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;

/**
 * A label of a fixed size, optionally with its own font.
 */
@SuppressWarnings("serial")
public class StyledLabel extends JLabel {

   public StyledLabel(int width, int height) {
      fixSize(new Dimension(width, height));
   }

   public StyledLabel(String text, Dimension size, Font font) {
      super(text);
      fixSize(size);
      // A null font keeps the look-and-feel's label font.
      if (font != null) {
         setFont(font);
      }
   }

   private void fixSize(Dimension size) {
      setPreferredSize(size);
      setMinimumSize(size);
      setMaximumSize(size);
   }
}
