package com.brabeza.ui;

import java.awt.Graphics;

import javax.swing.JPanel;

/** The icon and title of a ribbon launcher, highlighted under the mouse */
class IconPanel extends JPanel {
    final RibbonItem owner;

    IconPanel(RibbonItem owner) {
        this.owner = owner;
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        owner.paintBackground(graphics);
    }
}
