/*
 * Passes each action event to ApplicationMenuPanel.onJButton4 together with the menu panel this
 * listener was made for.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionsButtonListener implements ActionListener {
    final ApplicationMenuPanel owner;

    OptionsButtonListener(ApplicationMenuPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        ApplicationMenuPanel.onJButton4(owner, event);
    }
}
