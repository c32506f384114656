/*
 * Accepts a text field's contents only when they are empty or parse as a double that is not
 * negative, and logs a warning from one message key otherwise. Depending on a flag in
 * ColumnDefinition, a valid number may also be cleared from the field, and an empty field is
 * written back as empty.
 */
package com.brabeza.ui;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Provides input verification of text box 
 */

public class NonNegativeDoubleVerifier extends InputVerifier
{
    public NonNegativeDoubleVerifier()
    {
        super();
    }

    @Override
    public boolean verify(JComponent field)
    {
        JTextField textField = (JTextField) field;
        String txt = textField.getText();
        // Stays 0.0 for empty input, so the sign check below passes and empty text is accepted.
        double d = 0.0D;
        try {
            if (txt.length() > 0) {
                d = Double.parseDouble(txt);
                // When the shared flag is set, a valid number is removed from the field after
                // checking; the result still depends only on its sign.
                if (ColumnDefinition.clearAfterParse)
                    textField.setText("");
            }
            else {
                textField.setText("");
            }

        } catch (NumberFormatException except) {
            AppLogger.warn(Messages.getText(message));
            return false;
        }
        // Parsed values such as "-2.5" are rejected here, while "0" passes.
        if (d < 0.0)
        {
            AppLogger.warn(Messages.getText(message));
            return false;
        }
        return true;
    }

    /**
     * Single message key used for both rejections, set once by the static block below.
     */
    private static final String message;

    // Decodes the encoded string constant
    static {
        char[] chars = "".toCharArray();
        int pos = 0;
        if (chars.length > 0) do {
            int mask;
            switch (pos % 5) {
                case 0: mask = 44; break;
                case 1: mask = 56; break;
                case 2: mask = 63; break;
                case 3: mask = 54; break;
                default: mask = 46; break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
            pos++;
        } while (pos < chars.length);
        message = new String(chars).intern();
    }
}
