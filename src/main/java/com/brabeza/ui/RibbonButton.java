/*
 * Paints a rounded gradient highlight behind the button's normal painting while it is enabled and
 * hovered or pressed; pressing uses deeper orange tones.
 */
package com.brabeza.ui;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.ButtonModel;
import javax.swing.JButton;

/** A flat ribbon button: no border, a soft highlight under the mouse or when pressed */
public class RibbonButton extends JButton {

    public RibbonButton() {
        super();
        // Rollover must be on for the model to report hovering, which paintComponent checks.
        setRolloverEnabled(true);
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        ButtonModel model = getModel();
        if (isEnabled() && isRolloverEnabled() && (model.isRollover() || model.isPressed())) {
            // Painting on a copy keeps antialiasing and paint changes away from the superclass
            // painting; the copy is disposed afterwards.
            Graphics2D g2 = (Graphics2D) graphics.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            Color top = model.isPressed() ? new Color(255, 223, 160) : new Color(255, 252, 230);
            Color bottom = model.isPressed() ? new Color(255, 196, 110) : new Color(255, 231, 160);
            g2.setPaint(new GradientPaint(0, 0, top, 0, getHeight(), bottom));
            // Width and height minus one keep the rounded outline inside the component's bounds.
            g2.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 4, 4);
            g2.setColor(new Color(219, 190, 120));
            g2.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 4, 4);
            g2.dispose();
        }
        // The superclass paints the text and icon over the highlight.
        super.paintComponent(graphics);
    }
}
