package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StatusButtonListener implements ActionListener {
    final RibbonPanel2 owner;

    StatusButtonListener(RibbonPanel2 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        RibbonPanel2.onJButton5(owner, event);
    }
}
