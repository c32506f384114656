package com.brabeza.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

/**
 * The border of the ribbon's body: lines of their own colour on each side; the
 * top line is as thick as given (0: none), the others one pixel.
 */
class RibbonBorder implements Border {
    final RibbonChrome owner;
    private final int top;
    private final Color topColor;
    private final Color leftColor;
    private final Color bottomColor;
    private final Color rightColor;

    RibbonBorder(RibbonChrome owner, int top, Color topColor, Color leftColor, Color bottomColor, Color rightColor) {
        this.owner = owner;
        this.top = top;
        this.topColor = topColor;
        this.leftColor = leftColor;
        this.bottomColor = bottomColor;
        this.rightColor = rightColor;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        g.setColor(topColor);
        g.fillRect(x, y, width, top);
        g.setColor(leftColor);
        g.fillRect(x, y + top, 1, height - top);
        g.setColor(rightColor);
        g.fillRect(x + width - 1, y + top, 1, height - top);
        g.setColor(bottomColor);
        g.fillRect(x, y + height - 1, width, 1);
    }

    public Insets getBorderInsets(Component c) {
        return new Insets(top, 1, 1, 1);
    }

    public boolean isBorderOpaque() {
        return true;
    }
}
