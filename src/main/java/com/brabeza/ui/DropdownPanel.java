package com.brabeza.ui;

/** The panel of the ribbon's second drop-down, shown below its button by its launcher */
public class DropdownPanel extends RibbonBase {
    public RibbonItem dropdownItem = null;

    public DropdownPanel() {
        super();
    }

    public void setDropdownItem(RibbonItem item) {
        dropdownItem = item;
        setItem(item);
    }
}
