package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondButtonListener implements ActionListener {
    final RibbonPanel2 owner;

    SecondButtonListener(RibbonPanel2 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        RibbonPanel2.onJButton3(owner, event);
    }
}
