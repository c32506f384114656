/*
 * Handles a back action by passing the event and its owning RibbonChrome to RibbonChrome.goBack.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackListener implements ActionListener {
    final RibbonChrome owner;

    BackListener(RibbonChrome owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        RibbonChrome.goBack(owner, event);
    }
}
