package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LabelButtonListener implements ActionListener {
    final ApplicationMenuPanel owner;

    LabelButtonListener(ApplicationMenuPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        ApplicationMenuPanel.onPrintButton(owner, event);
    }
}
