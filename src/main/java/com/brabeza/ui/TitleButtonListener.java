package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TitleButtonListener implements ActionListener {
    final RibbonPanel2 owner;

    TitleButtonListener(RibbonPanel2 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        RibbonPanel2.onTitleButton(owner, event);
    }
}
