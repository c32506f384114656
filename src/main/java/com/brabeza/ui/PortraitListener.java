/*
 * Hands each action event, with the chrome it was built for, to the static
 * RibbonChrome.setPortrait handler.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PortraitListener implements ActionListener {
    final RibbonChrome owner;

    PortraitListener(RibbonChrome owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        RibbonChrome.setPortrait(owner, event);
    }
}
