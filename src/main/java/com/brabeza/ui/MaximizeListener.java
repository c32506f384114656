/*
 * Passes each action event to RibbonChrome.toggleMaximize together with the chrome this listener
 * was made for.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MaximizeListener implements ActionListener {
    final RibbonChrome owner;

    MaximizeListener(RibbonChrome owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        RibbonChrome.toggleMaximize(owner, event);
    }
}
