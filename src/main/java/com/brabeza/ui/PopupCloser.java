package com.brabeza.ui;

import java.util.TimerTask;

import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/** Closes a ribbon popup window once, on the event thread */
class PopupCloser extends TimerTask {
    final JWindow window;

    PopupCloser(JWindow window) {
        this.window = window;
    }

    public void run() {
        cancel();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                window.setVisible(false);
                window.dispose();
            }
        });
    }
}
