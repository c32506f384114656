package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondItemListener implements ActionListener {
    final RibbonPanel2 owner;

    SecondItemListener(RibbonPanel2 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        RibbonPanel2.onSecondItemButton(owner, event);
    }
}
