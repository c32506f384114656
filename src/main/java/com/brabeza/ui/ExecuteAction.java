/*
 * When fired, looks up a message text through Messages.getText with a key derived at class load
 * and hands it to UiUtils.validateDefault; the event's contents are ignored.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ExecuteAction extends AbstractAction {

    private static final String helpKey;

    static {
        // Each character of the literal is XORed with a key chosen by its index modulo 5, and the
        // result is interned.
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 105;
                    break;
                case 1:
                    chars[i] ^= 31;
                    break;
                case 2:
                    chars[i] ^= 43;
                    break;
                case 3:
                    chars[i] ^= 84;
                    break;
                default:
                    chars[i] ^= 92;
                    break;
            }
        }
        helpKey = new String(chars).intern();
    }

    final AppController owner;

    ExecuteAction(AppController controller) {
        this.owner = controller;
    }

    public void actionPerformed(ActionEvent e) {
        UiUtils.validateDefault(Messages.getText(helpKey));
    }
}
