package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IconButtonListener implements ActionListener {
    final RibbonPanel2 owner;

    IconButtonListener(RibbonPanel2 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        RibbonPanel2.onIconButton(owner, event);
    }
}
