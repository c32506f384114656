/*
 * Passes each action event, together with the panel it was built for, to the panel's static
 * handler for its third item.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ThirdRecentFileListener implements ActionListener {
    final ApplicationMenuPanel owner;

    ThirdRecentFileListener(ApplicationMenuPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        ApplicationMenuPanel.onThirdItemButton(owner, event);
    }
}
