package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StatusButtonListener implements ActionListener {
    final ApplicationMenuPanel owner;

    StatusButtonListener(ApplicationMenuPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        ApplicationMenuPanel.onJButton5(owner, event);
    }
}
