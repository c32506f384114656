package com.brabeza.ui;

import java.awt.Graphics;

import javax.swing.JPanel;

/** The strip above the ribbon page, painted by the ribbon chrome */
class TabBar extends JPanel {
    final RibbonChrome owner;

    TabBar(RibbonChrome owner) {
        this.owner = owner;
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        owner.paintTabBar(graphics);
    }
}
