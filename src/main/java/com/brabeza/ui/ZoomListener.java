package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZoomListener implements ActionListener {
    final RibbonPanel4 owner;

    ZoomListener(RibbonPanel4 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        RibbonPanel4.toggleMaximize(owner, event);
    }
}
