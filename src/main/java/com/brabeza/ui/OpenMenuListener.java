/*
 * Passes each action event to RibbonChrome.showMenuPopup together with the chrome this listener
 * was made for.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenMenuListener implements ActionListener {
    final RibbonChrome owner;

    OpenMenuListener(RibbonChrome owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        RibbonChrome.showMenuPopup(owner, event);
    }
}
