package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MinimizeListener implements ActionListener {
    final RibbonPanel4 owner;

    MinimizeListener(RibbonPanel4 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        RibbonPanel4.minimizeWindow(owner, event);
    }
}
