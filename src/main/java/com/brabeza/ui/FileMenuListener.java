package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FileMenuListener implements ActionListener {
    final RibbonChrome owner;

    FileMenuListener(RibbonChrome owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        RibbonChrome.runMenuButtonAction(owner, event);
    }
}
