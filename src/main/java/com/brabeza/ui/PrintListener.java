/*
 * Hands each action event, with the RibbonChrome it was built for, to the static
 * RibbonChrome.printPages method.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintListener implements ActionListener {
    final RibbonChrome owner;

    PrintListener(RibbonChrome owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        RibbonChrome.printPages(owner, event);
    }
}
