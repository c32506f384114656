package com.brabeza.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Highlights a ribbon launcher under the mouse and opens its popup on a click */
class LauncherMouseHandler extends MouseAdapter {
    final RibbonItem owner;

    LauncherMouseHandler(RibbonItem owner) {
        this.owner = owner;
    }

    @Override
    public void mouseEntered(MouseEvent event) {
        owner.handleMouseEnter(event);
    }

    @Override
    public void mouseExited(MouseEvent event) {
        owner.handleMouseExit(event);
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        owner.handleMouseClick(event);
    }
}
