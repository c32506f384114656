package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TitleButtonListener implements ActionListener {
    final ApplicationMenuPanel owner;

    TitleButtonListener(ApplicationMenuPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        ApplicationMenuPanel.onSaveAsButton(owner, event);
    }
}
