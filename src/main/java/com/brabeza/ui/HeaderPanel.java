package com.brabeza.ui;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
 * The header of the ribbon window: quick-access buttons, title and window
 * buttons. As the window is undecorated, it is moved by dragging the header
 * and maximized or restored by a double click.
 */
class HeaderPanel extends JPanel {
    final RibbonChrome owner;
    private Point pressed = null;

    HeaderPanel(RibbonChrome owner) {
        this.owner = owner;
        MouseAdapter handler = new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent event) {
                HeaderPanel.this.owner.handleMouseClick(event);
            }

            @Override
            public void mousePressed(MouseEvent event) {
                pressed = event.getPoint();
            }

            @Override
            public void mouseDragged(MouseEvent event) {
                Point location = MainFrame.instance.getLocation();
                MainFrame.instance.setLocation(location.x + event.getX() - pressed.x,
                        location.y + event.getY() - pressed.y);
            }
        };
        addMouseListener(handler);
        addMouseMotionListener(handler);
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        owner.paintHeader(graphics);
    }
}
