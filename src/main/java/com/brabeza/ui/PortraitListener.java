package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PortraitListener implements ActionListener {
    final RibbonPanel4 owner;

    PortraitListener(RibbonPanel4 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        RibbonPanel4.setPortrait(owner, event);
    }
}
