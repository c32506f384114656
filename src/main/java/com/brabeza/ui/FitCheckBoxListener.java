/*
 * Routes each action event and its owning RibbonChrome to the static RibbonChrome.applyFit
 * handler.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FitCheckBoxListener implements ActionListener {
    final RibbonChrome owner;

    FitCheckBoxListener(RibbonChrome owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        RibbonChrome.applyFit(owner, event);
    }
}
