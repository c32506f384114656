package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FourthItemListener implements ActionListener {
    final RibbonPanel2 owner;

    FourthItemListener(RibbonPanel2 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        RibbonPanel2.onFourthItemButton(owner, event);
    }
}
