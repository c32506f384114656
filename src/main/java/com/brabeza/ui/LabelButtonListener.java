package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LabelButtonListener implements ActionListener {
    final RibbonPanel2 owner;

    LabelButtonListener(RibbonPanel2 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        RibbonPanel2.onLabelButton(owner, event);
    }
}
