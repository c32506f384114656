package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LandscapeListener implements ActionListener {
    final RibbonPanel4 owner;

    LandscapeListener(RibbonPanel4 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        RibbonPanel4.setLandscape(owner, event);
    }
}
