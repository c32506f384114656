/*
 * Formats an amount and a unit as display text: update rounds the amount to two decimals and
 * appends a localized unit label looked up through Messages.getText with a key from a seven-entry
 * table. Every constructor runs update, and the DurationValue constructor falls back to zero days
 * on null and otherwise keeps the value's own text when that text is non-null. getText substitutes
 * a localized label for empty text at a zero amount, while toString returns the raw text.
 */
package com.brabeza.ui;

import com.brabeza.DurationUnit;
import com.brabeza.DurationValue;

public class Duration {
    double amount = 0.0;
    String text = "";

    /**
     * Seven message keys built once at class load: update maps units to indices 0 to 4 and 6 and
     * tests index 5 as a suffix, and getText reuses index 6, so reordering or resizing this table
     * affects both methods.
     */
    private static final String[] strings;

    static {
        String[] decoded = new String[7];
        decoded[0] = unmaskString("");
        decoded[1] = unmaskString("");
        decoded[2] = unmaskString("");
        decoded[3] = unmaskString("");
        decoded[4] = unmaskString("");
        decoded[5] = unmaskString("");
        decoded[6] = unmaskString("");
        strings = decoded;
    }

    public Duration(double amount, DurationUnit unit) {
        update(amount, unit);

    }

    public Duration(DurationUnit unit) {
        update(0.0, unit);
        // Cleared after update, so this constructor starts with empty text and a zero amount,
        // which makes getText return its placeholder label.
        text = "";
    }

    public Duration(DurationValue duration) {
        if (null ==duration) {
            update(0.0, DurationUnit.DAYS);
            return;
        }
        update(duration.getAmount(), duration.getUnit());
        String text = duration.getText();

        if (null != text) {
            this.text = text;
        }
    }

    private void update(double amount, DurationUnit unit) {
        this.amount = amount;
        String unitText = "";

        // Maps the first six enum positions to keys; any later constant leaves unitText empty, and
        // a null unit throws NullPointerException at ordinal().
        switch (unit.ordinal() + 1) {
            case 1:
                unitText = Messages.getText(strings[1]); break;
            case 2:
                unitText = Messages.getText(strings[0]); break;
            case 3:
                unitText = Messages.getText(strings[6]); break;
            case 4:
                unitText = Messages.getText(strings[4]); break;
            case 5:
                unitText = Messages.getText(strings[2]); break;
            case 6:
                unitText = Messages.getText(strings[3]); break;
            default:
                break;
        }

        // Round formatted number to 2 decimal places
        this.amount *= 100.0;
        // Example: 1.236 becomes 123.6, rounds to 124, then divides back to 1.24; Math.round
        // returns a long, which widens back to double here.
        this.amount = Math.round(this.amount);
        this.amount /= 100.0;

        text = Double.toString(this.amount);

        // Removes exactly two trailing characters whatever the suffix's length, and only when the
        // suffix is non-empty.
        if (strings[5].length() > 0 && text.endsWith(strings[5])) {
            text = text.substring(0, text.length() - 2);
        }

        text = text + unitText;
    }

    public double getAmount() { return amount; }

    public String getText() {
        if (text.isEmpty() && 0.0 == amount) {
            return "" + Messages.getText(strings[6]);
        }
        else {
            return text;
        }
    }

    @Override
    public String toString() {
        return text;
    }

    // Decodes an obfuscated literal by XORing each character with a rotating five-value key.
    private static String unmaskString(String source) {
        char[] array = source.toCharArray();
        int index = 0;
        if (array.length > 0) do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 60;
                    break;
                case 1:
                    key = 68;
                    break;
                case 2:
                    key = 103;
                    break;
                case 3:
                    key = 47;
                    break;
                default:
                    key = 102;
                    break;
            }
            array[index] = (char) (array[index] ^ key);
            index++;
        } while (index < array.length);
        return String.valueOf(array).intern();
    }
}
