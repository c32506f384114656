package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchFieldListener implements ActionListener {
    final RibbonPanel4 owner;

    SearchFieldListener(RibbonPanel4 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        RibbonPanel4.runSearch(owner, event);
    }
}
