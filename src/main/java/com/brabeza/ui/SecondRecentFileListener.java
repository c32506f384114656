/*
 * Forwards a button's action event to ApplicationMenuPanel.onSecondItemButton, together with the
 * menu panel this listener was created for.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondRecentFileListener implements ActionListener {
    final ApplicationMenuPanel owner;

    SecondRecentFileListener(ApplicationMenuPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        ApplicationMenuPanel.onSecondItemButton(owner, event);
    }
}
