package com.brabeza.ui;

import java.awt.Graphics;

import javax.swing.JPanel;

/** The content of a ribbon popup window, painted by its launcher */
class PopupContentPane extends JPanel {
    final RibbonItem owner;

    PopupContentPane(RibbonItem owner) {
        this.owner = owner;
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        owner.paintPopupBackground(graphics);
    }
}
