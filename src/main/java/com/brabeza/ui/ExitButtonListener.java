/*
 * Passes each click to ApplicationMenuPanel.onJButton3 along with the owning panel, which the
 * static handler needs in order to act on that instance.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitButtonListener implements ActionListener {
    final ApplicationMenuPanel owner;

    ExitButtonListener(ApplicationMenuPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        ApplicationMenuPanel.onJButton3(owner, event);
    }
}
