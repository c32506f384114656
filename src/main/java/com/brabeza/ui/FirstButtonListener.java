package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstButtonListener implements ActionListener {
    final ApplicationMenuPanel owner;

    FirstButtonListener(ApplicationMenuPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        ApplicationMenuPanel.onPlaceholderButton(owner, event);
    }
}
