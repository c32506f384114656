package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ThirdItemListener implements ActionListener {
    final ApplicationMenuPanel owner;

    ThirdItemListener(ApplicationMenuPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        ApplicationMenuPanel.onThirdItemButton(owner, event);
    }
}
