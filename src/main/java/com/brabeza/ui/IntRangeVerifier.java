/*
 * Checks that a text field holds a whole number within an inclusive range before focus may leave
 * it. An empty field passes. A non-number is rejected with a warning. An out-of-range number is
 * clamped to the nearer bound in the field and rejected with a warning that quotes both bounds.
 */
package com.brabeza.ui;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class IntRangeVerifier extends InputVerifier
{
    int min;
    int max;

    public IntRangeVerifier(int min, int max)
    {
        this.min = min;
        this.max = max;
    }

    @Override
    public boolean verify(JComponent c)
    {
        // The verified component must be a JTextField, otherwise the cast throws.
        JTextField field = (JTextField) c;
        String txt = field.getText();
        if (txt.length() == 0)
            return true;
        else
        try {
            int value = Integer.parseInt(txt);
            // Both bounds are inclusive. With min 1 and max 10, "15" becomes "10" and "-3" becomes
            // "1", and false is still returned, so the field keeps focus on this attempt.
            if (value < min || value > max) {
                StringBuffer sb = new StringBuffer(Messages.getText(strings[1]));
                sb.append(min);
                sb.append("");
                sb.append(max);
                field.setText(Integer.toString(value < min ? min : max));
                AppLogger.warn(sb.toString());
                return false;
            }
        } catch (NumberFormatException except) {
            AppLogger.warn(Messages.getText(strings[0]));
            return false;
        }
        return true;
    }

    /**
     * Message keys, set once by the static block below: index 0 for non-numbers, index 1 placed
     * before the bounds in the range warning.
     */
    private static final String strings[];

    // Decodes the encoded string constants
    static {
        String[] encoded = {"", ""};
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int pos = 0;
            if (chars.length > 0) do {
                int mask;
                switch (pos % 5) {
                    case 0: mask = 98; break;
                    case 1: mask = 126; break;
                    case 2: mask = 63; break;
                    case 3: mask = 5; break;
                    default: mask = 82; break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
                pos++;
            } while (pos < chars.length);
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }
}
