/*
 * Passes each click to ApplicationMenuPanel.onJButton5 along with the panel it was made for, so
 * the static handler knows which instance to act on.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DetailsButtonListener implements ActionListener {
    final ApplicationMenuPanel owner;

    DetailsButtonListener(ApplicationMenuPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        ApplicationMenuPanel.onJButton5(owner, event);
    }
}
