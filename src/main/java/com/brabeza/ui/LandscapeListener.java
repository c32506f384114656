/*
 * Passes each action event to RibbonChrome.setLandscape together with the chrome this listener was
 * made for.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LandscapeListener implements ActionListener {
    final RibbonChrome owner;

    LandscapeListener(RibbonChrome owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        RibbonChrome.setLandscape(owner, event);
    }
}
