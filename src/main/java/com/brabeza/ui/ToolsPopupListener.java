/*
 * Hands each action event, with the RibbonChrome given at construction, to the static
 * RibbonChrome.showToolsPopup.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolsPopupListener implements ActionListener {
    final RibbonChrome owner;

    ToolsPopupListener(RibbonChrome owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        RibbonChrome.showToolsPopup(owner, event);
    }
}
