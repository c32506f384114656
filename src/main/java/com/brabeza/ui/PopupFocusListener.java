/*
 * Gaining the focus does nothing; every focus loss hides the window it was given and then disposes
 * it, whichever component takes the focus next.
 */
package com.brabeza.ui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JWindow;

/** Closes a ribbon popup window when it loses the focus */
class PopupFocusListener implements FocusListener {
    final RibbonItem owner;
    final JWindow window;

    PopupFocusListener(RibbonItem owner, JWindow window) {
        this.owner = owner;
        this.window = window;
    }

    public void focusGained(FocusEvent event) {
    }

    public void focusLost(FocusEvent event) {
        window.setVisible(false);
        window.dispose();
    }
}
