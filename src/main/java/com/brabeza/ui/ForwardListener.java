/*
 * Routes each action event and its owning RibbonChrome to the static RibbonChrome.goForward
 * handler.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardListener implements ActionListener {
    final RibbonChrome owner;

    ForwardListener(RibbonChrome owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        RibbonChrome.goForward(owner, event);
    }
}
