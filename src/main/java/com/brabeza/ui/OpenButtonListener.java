/*
 * Passes each action event to ApplicationMenuPanel.onOpenButton together with the menu panel this
 * listener was made for.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenButtonListener implements ActionListener {
    final ApplicationMenuPanel owner;

    OpenButtonListener(ApplicationMenuPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        ApplicationMenuPanel.onOpenButton(owner, event);
    }
}
