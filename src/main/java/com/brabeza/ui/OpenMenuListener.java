package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenMenuListener implements ActionListener {
    final RibbonPanel4 owner;

    OpenMenuListener(RibbonPanel4 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        RibbonPanel4.showMenuPopup(owner, event);
    }
}
