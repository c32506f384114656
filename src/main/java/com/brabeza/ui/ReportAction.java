/*
 * On every action event, builds a string from a localized message, two fixed table entries and the
 * settings file path with its spaces encoded, then passes it to UiUtils.validateDefault.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ReportAction extends AbstractAction {
    /**
     * Three entries filled once at class load; actionPerformed appends index 2 (resolved through
     * Messages.getText), then index 1, then index 0, and finally the path.
     */
    private static final String[] strings;

    static {
        String[] decoded = new String[3];
        decoded[0] = unmaskString("");
        decoded[1] = unmaskString("");
        decoded[2] = unmaskString("");
        strings = decoded;
    }

    final AppController owner;

    ReportAction(AppController owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A new buffer is made for each event, so no text carries over between invocations.
        final StringBuffer sb = new StringBuffer();

        sb.append(Messages.getText(strings[2])).append(strings[1]);
        String settingsPath = UiUtils.encodeSpaces(UiUtils.getSettingsFilePath());
        sb.append(strings[0]).append(settingsPath);
        UiUtils.validateDefault(sb.toString());
    }

    // Decodes an obfuscated literal by XORing each character with a rotating five-value key.
    private static String unmaskString(String source) {
        char[] array = source.toCharArray();
        int index = 0;
        if (array.length == 0) {
            return "";
        }
        // Each character is XORed with the key chosen by its index modulo 5, so the sixth
        // character reuses the first key, and applying the method twice restores the input.
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 60;
                    break;
                case 1:
                    key = 17;
                    break;
                case 2:
                    key = 18;
                    break;
                case 3:
                    key = 28;
                    break;
                default:
                    key = 117;
                    break;
            }
            array[index] = (char) (array[index] ^ key);
            index++;
        } while (index < array.length);
        return String.valueOf(array).intern();
    }
}
