/*
 * Hands each click, together with the owning ApplicationMenuPanel, to that class's static
 * onFirstItemButton handler, which acts on the given instance.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstRecentFileListener implements ActionListener {
    final ApplicationMenuPanel owner;

    FirstRecentFileListener(ApplicationMenuPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        ApplicationMenuPanel.onFirstItemButton(owner, event);
    }
}
