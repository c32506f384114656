/*
 * Passes a field's action event to RibbonChrome.runSearch, along with the ribbon chrome this
 * listener was created for.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchFieldListener implements ActionListener {
    final RibbonChrome owner;

    SearchFieldListener(RibbonChrome owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        RibbonChrome.runSearch(owner, event);
    }
}
