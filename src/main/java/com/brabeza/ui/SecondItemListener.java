package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondItemListener implements ActionListener {
    final ApplicationMenuPanel owner;

    SecondItemListener(ApplicationMenuPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        ApplicationMenuPanel.onSecondItemButton(owner, event);
    }
}
