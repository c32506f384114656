package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolsListener implements ActionListener {
    final RibbonPanel4 owner;

    ToolsListener(RibbonPanel4 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        RibbonPanel4.runPrintButtonAction(owner, event);
    }
}
