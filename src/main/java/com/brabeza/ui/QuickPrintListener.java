/*
 * Hands each action event, with the RibbonChrome it was built for, to the static
 * RibbonChrome.runPrintButtonAction method.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QuickPrintListener implements ActionListener {
    final RibbonChrome owner;

    QuickPrintListener(RibbonChrome owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        RibbonChrome.runPrintButtonAction(owner, event);
    }
}
