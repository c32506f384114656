package com.brabeza.ui;

import java.awt.GridBagLayout;

/** The layout of the ribbon's title bar */
class RibbonLayout extends GridBagLayout {
    final RibbonChrome owner;

    RibbonLayout(RibbonChrome owner) {
        this.owner = owner;
    }
}
