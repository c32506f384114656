package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolsMenuListener implements ActionListener {
    final RibbonPanel4 owner;

    ToolsMenuListener(RibbonPanel4 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        RibbonPanel4.runToolsButtonAction(owner, event);
    }
}
