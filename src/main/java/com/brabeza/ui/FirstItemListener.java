package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstItemListener implements ActionListener {
    final RibbonPanel2 owner;

    FirstItemListener(RibbonPanel2 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        RibbonPanel2.onFirstItemButton(owner, event);
    }
}
