package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ThirdItemListener implements ActionListener {
    final RibbonPanel2 owner;

    ThirdItemListener(RibbonPanel2 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        RibbonPanel2.onThirdItemButton(owner, event);
    }
}
