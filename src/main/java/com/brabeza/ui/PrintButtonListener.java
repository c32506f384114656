/*
 * Hands each action event, with the ApplicationMenuPanel it was built for, to
 * ApplicationMenuPanel.onPrintButton.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintButtonListener implements ActionListener {
    final ApplicationMenuPanel owner;

    PrintButtonListener(ApplicationMenuPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        ApplicationMenuPanel.onPrintButton(owner, event);
    }
}
