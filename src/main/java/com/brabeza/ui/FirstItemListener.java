package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstItemListener implements ActionListener {
    final ApplicationMenuPanel owner;

    FirstItemListener(ApplicationMenuPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        ApplicationMenuPanel.onFirstItemButton(owner, event);
    }
}
