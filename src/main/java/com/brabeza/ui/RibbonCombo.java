package com.brabeza.ui;

import javax.swing.JButton;
import javax.swing.JComboBox;

/**
 * A combo box of the ribbon page. Its arrow button, a borderless button of the
 * page, opens and closes the list (the page's showXxxPopup handlers).
 */
public class RibbonCombo extends JComboBox {
    final RibbonPanel owner;
    final JButton arrowButton;

    public RibbonCombo(RibbonPanel owner, JButton arrowButton) {
        super();
        this.owner = owner;
        this.arrowButton = arrowButton;
    }
}
