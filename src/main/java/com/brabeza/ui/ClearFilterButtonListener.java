/*
 * Forwards clear-filter button clicks to ApplicationMenuPanel's static handler, passing the panel
 * this listener was built for along with the event.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearFilterButtonListener implements ActionListener {
    final ApplicationMenuPanel owner;

    ClearFilterButtonListener(ApplicationMenuPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        ApplicationMenuPanel.onClearFilterButton(owner, event);
    }
}
