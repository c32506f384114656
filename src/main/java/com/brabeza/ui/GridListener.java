package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GridListener implements ActionListener {
    final RibbonPanel4 owner;

    GridListener(RibbonPanel4 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        RibbonPanel4.applyOption(owner, event);
    }
}
