/*
 * Passes an action event to RibbonChrome.onSearchButton, along with the ribbon chrome this
 * listener was made for.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchListener implements ActionListener {
    final RibbonChrome owner;

    SearchListener(RibbonChrome owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        RibbonChrome.onSearchButton(owner, event);
    }
}
