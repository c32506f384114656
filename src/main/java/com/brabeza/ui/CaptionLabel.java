/*
 * Shows a label's text turned a quarter-turn anticlockwise so that it reads from bottom to top.
 * The preferred size swaps width and height, and painting rotates a copy of the graphics and
 * centres the text in the label.
 */
package com.brabeza.ui;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;

/** The name of the current view, written upwards in the strip left of the view */
class CaptionLabel extends JLabel {
    final RibbonChrome owner;

    CaptionLabel(RibbonChrome owner) {
        this.owner = owner;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        // The width and height swap because the text is drawn sideways: a label that would be 120
        // by 16 lying flat asks for 16 by 120.
        return new Dimension(size.height, size.width);
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        // Painting on a copy keeps the rotation from leaking into the caller's graphics, and
        // dispose releases the copy.
        Graphics2D g2 = (Graphics2D) graphics.create();
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2.setFont(getFont());
        g2.setColor(getForeground());
        FontMetrics metrics = g2.getFontMetrics();
        String text = getText() == null ? "" : getText();
        g2.rotate(-Math.PI / 2);
        // After the -90 degree rotation the x axis points up the screen, so x is negative: a
        // height of 100 and a text width of 40 give x = -70, which draws the text from 70 up to 30
        // pixels below the top, centred.
        int x = -(getHeight() + metrics.stringWidth(text)) / 2;
        // Puts the middle of the glyphs' ascent-to-descent span at the centre of the label's
        // width.
        int y = (getWidth() + metrics.getAscent() - metrics.getDescent()) / 2;
        g2.drawString(text, x, y);
        g2.dispose();
    }
}
