package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintListener implements ActionListener {
    final RibbonPanel4 owner;

    PrintListener(RibbonPanel4 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        RibbonPanel4.printPages(owner, event);
    }
}
