package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FooterButtonListener implements ActionListener {
    final RibbonPanel2 owner;

    FooterButtonListener(RibbonPanel2 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        RibbonPanel2.onJButton4(owner, event);
    }
}
