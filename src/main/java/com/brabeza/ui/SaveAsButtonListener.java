/*
 * Forwards a button's action event to ApplicationMenuPanel.onSaveAsButton, together with the menu
 * panel this listener was created for.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveAsButtonListener implements ActionListener {
    final ApplicationMenuPanel owner;

    SaveAsButtonListener(ApplicationMenuPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        ApplicationMenuPanel.onSaveAsButton(owner, event);
    }
}
