package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolsListener implements ActionListener {
    final RibbonChrome owner;

    ToolsListener(RibbonChrome owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        RibbonChrome.runPrintButtonAction(owner, event);
    }
}
