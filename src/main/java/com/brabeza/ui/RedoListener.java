package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RedoListener implements ActionListener {
    final RibbonPanel4 owner;

    RedoListener(RibbonPanel4 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        RibbonPanel4.showToolsPopup(owner, event);
    }
}
