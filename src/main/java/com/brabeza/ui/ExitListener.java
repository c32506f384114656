/*
 * Routes each action event, together with its owning chrome, to the static
 * RibbonChrome.exitApplication handler.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitListener implements ActionListener {
    final RibbonChrome owner;

    ExitListener(RibbonChrome owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        RibbonChrome.exitApplication(owner, event);
    }
}
