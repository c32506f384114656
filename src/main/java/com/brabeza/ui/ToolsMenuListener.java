package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolsMenuListener implements ActionListener {
    final RibbonChrome owner;

    ToolsMenuListener(RibbonChrome owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        RibbonChrome.runToolsButtonAction(owner, event);
    }
}
