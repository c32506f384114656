package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewListener implements ActionListener {
    final RibbonPanel4 owner;

    ViewListener(RibbonPanel4 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        RibbonPanel4.exitApplication(owner, event);
    }
}
