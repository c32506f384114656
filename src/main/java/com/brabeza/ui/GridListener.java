package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GridListener implements ActionListener {
    final RibbonChrome owner;

    GridListener(RibbonChrome owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        RibbonChrome.applyOption(owner, event);
    }
}
