/*
 * Hands each click, together with the owning ApplicationMenuPanel, to that class's static
 * onFourthItemButton handler, which acts on the given instance.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FourthRecentFileListener implements ActionListener {
    final ApplicationMenuPanel owner;

    FourthRecentFileListener(ApplicationMenuPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        ApplicationMenuPanel.onFourthItemButton(owner, event);
    }
}
