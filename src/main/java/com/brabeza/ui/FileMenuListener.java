package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FileMenuListener implements ActionListener {
    final RibbonPanel4 owner;

    FileMenuListener(RibbonPanel4 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        RibbonPanel4.runMenuButtonAction(owner, event);
    }
}
