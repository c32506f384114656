package com.brabeza.ui;

import java.awt.GridBagLayout;

/** The layout of the ribbon's title bar */
class TitleBarLayout extends GridBagLayout {
    final RibbonChrome owner;

    TitleBarLayout(RibbonChrome owner) {
        this.owner = owner;
    }
}
