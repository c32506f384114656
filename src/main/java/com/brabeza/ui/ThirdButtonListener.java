package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ThirdButtonListener implements ActionListener {
    final RibbonPanel2 owner;

    ThirdButtonListener(RibbonPanel2 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        RibbonPanel2.onThirdButton(owner, event);
    }
}
