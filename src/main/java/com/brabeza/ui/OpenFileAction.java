/*
 * Handles a file chooser's action events. On the approve command it records the chosen absolute
 * path in the shared MainFrame.fileName, runs it through the frame's validateFileName, and starts
 * a background load. Any other command releases the frame's pending document.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

class OpenFileAction extends AbstractAction {
    private static final String command;

    static {
        command = unmaskString("");
    }

    final FileDialogHandler owner;

    OpenFileAction(FileDialogHandler owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Compares against APPROVE_SELECTION when the static command is empty; the event source is
        // cast to JFileChooser, so only a chooser may fire this action.
        if (e.getActionCommand().equals(command.isEmpty() ? JFileChooser.APPROVE_SELECTION : command)) {
            MainFrame.fileName = ((JFileChooser) e.getSource()).getSelectedFile().getAbsolutePath();
            MainFrame.fileName = owner.frame.validateFileName(MainFrame.fileName);

            // When validation yields null, a DelayedTask is scheduled on the shared timer 100 ms
            // later, and the background load below runs only when Messages.flag is non-zero.
            if (null == MainFrame.fileName) {
                MainFrame.loadTimer.schedule(new DelayedTask(owner.frame), 100L);
                if (Messages.flag == 0) {
                    return;
                }
            }
            owner.frame.loadFileInBackground();
        } else {
            owner.frame.pendingDocument.release();
        }
    }

    // Decodes an obfuscated literal by XORing each character with a rotating five-value key.
    private static String unmaskString(String source) {
        char[] dec = source.toCharArray();
        if (dec.length == 0) return "";
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 33;
                    break;
                case 1:
                    key = 96;
                    break;
                case 2:
                    key = 43;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 6;
                    break;
            }
            dec[index] = (char) (dec[index] ^ key);
            index++;
        } while (index < dec.length);
        return String.valueOf(dec).intern();
    }
}
