/*
 * Handles a file chooser's action event: on the approve command it stores the selected file's
 * absolute path, as returned by the controller's validateFileName, in MainFrame.pendingFileName,
 * and when that result is null it schedules a DelayedTask on MainFrame.loadTimer 100 ms later. In
 * every other case the pending name ends up as an empty string.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

class ChooseFileAction extends AbstractAction {

    private static final String actionCommand;

    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 11;
                    break;
                case 1:
                    chars[i] ^= 102;
                    break;
                case 2:
                    chars[i] ^= 16;
                    break;
                case 3:
                    chars[i] ^= 42;
                    break;
                default:
                    chars[i] ^= 40;
                    break;
            }
        }
        actionCommand = new String(chars).intern();
    }

    final AppWindow owner;

    ChooseFileAction(AppWindow owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // If the key-derived command is empty, the chooser's standard approve-selection command is
        // matched instead.
        if (e.getActionCommand().equals(actionCommand.isEmpty() ? JFileChooser.APPROVE_SELECTION : actionCommand)) {
            JFileChooser fileChooser = (JFileChooser) e.getSource();
            MainFrame.pendingFileName = fileChooser.getSelectedFile().getAbsolutePath();
            MainFrame.pendingFileName = owner.controller.validateFileName(MainFrame.pendingFileName);

            if (MainFrame.pendingFileName == null) {
                MainFrame.loadTimer.schedule(new DelayedTask(owner.controller), 100L);
            }
            // With Messages.flag nonzero, an approved selection falls through and the pending name
            // is still cleared.
            if (Messages.flag == 0) {
                return;
            }
        }
        MainFrame.pendingFileName = "";
    }
}
