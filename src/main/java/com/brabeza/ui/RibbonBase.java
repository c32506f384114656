package com.brabeza.ui;

import java.awt.event.FocusListener;

import javax.swing.JPanel;

/**
 * A panel of the ribbon: a group of the ribbon page, or a panel shown in a
 * popup window. A group and its collapsed launcher (a RibbonItem) know each other.
 */
public class RibbonBase extends JPanel {
    // Always false
    public static boolean flag = false;
    public static boolean controlFlag = false;

    // The launcher of this panel, or the panel this launcher shows
    protected RibbonBase item = null;

    protected boolean popupMode = false;

    private FocusListener popupListener = null;

    public RibbonBase() {
        super();
    }

    /** Sets the collapsed launcher of a ribbon group */
    public void addItem(RibbonItem item) {
        setItem(item);
    }

    /** Joins this panel and the launcher that shows it in a popup */
    public void setItem(RibbonItem item) {
        this.item = item;
        item.item = this;
    }

    /** The panel a launcher shows in its popup */
    public RibbonBase getPopupPanel() {
        return item;
    }

    public void setPopupMode(boolean popupMode) {
        this.popupMode = popupMode;
    }

    public void setPopupListener(PopupFocusListener listener) {
        popupListener = listener;
    }

    /** The listener that closes the popup this panel is shown in */
    public FocusListener getFocusHandler() {
        return popupListener;
    }
}
