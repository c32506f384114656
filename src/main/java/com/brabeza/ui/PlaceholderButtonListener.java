/*
 * Forwards each action event, with the panel it was built for, to the static
 * ApplicationMenuPanel.onPlaceholderButton handler.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PlaceholderButtonListener implements ActionListener {
    final ApplicationMenuPanel owner;

    PlaceholderButtonListener(ApplicationMenuPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        ApplicationMenuPanel.onPlaceholderButton(owner, event);
    }
}
