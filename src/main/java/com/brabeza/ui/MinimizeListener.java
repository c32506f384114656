/*
 * Passes each action event to RibbonChrome.minimizeWindow together with the chrome this listener
 * was made for.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MinimizeListener implements ActionListener {
    final RibbonChrome owner;

    MinimizeListener(RibbonChrome owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        RibbonChrome.minimizeWindow(owner, event);
    }
}
