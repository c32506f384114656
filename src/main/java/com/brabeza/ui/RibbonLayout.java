package com.brabeza.ui;

import java.awt.GridBagLayout;

/** The layout of the ribbon's title bar */
class RibbonLayout extends GridBagLayout {
    final RibbonPanel4 owner;

    RibbonLayout(RibbonPanel4 owner) {
        this.owner = owner;
    }
}
