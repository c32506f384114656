/*
 * Describes one file type through the FileNameValidator base class. The constructor limits the
 * accepted extensions to a single entry, and getDescription looks up a localized label. Both
 * values come from the static strings array, which the static block fills before any instance is
 * created: entry 0 is the message key and entry 1 is the extension.
 */
package com.brabeza.ui;

/**
 * File type descriptor for date range files.
 */
public class DateRangeDescriptor extends FileNameValidator {
    private static final String [] strings;

    public DateRangeDescriptor() {
        // Replaces the inherited extensions field with a one-element array, so strings[1] is the
        // only extension accepted.
        extensions = new String[] {strings[1]};
    }

    @Override
    public String getDescription() {
        // strings[0] is a key passed to Messages.getText, not the displayed text itself.
        return Messages.getText(strings[0]);
    }

    static {

        // Each slot is built by XORing every character of a source string with a key chosen by
        // index mod 5; both slots use the same five key values.
        final String [] stringArray = new String[2];

        final String string_0 = "".intern();

        final StringBuffer buffer_0 = new StringBuffer(string_0.length());

        int next_0 = 0;

        for (int i = 0; i < string_0.length(); i++) {

            char ch = string_0.charAt(i);

            switch (i % 5) {

                case 0:

                    next_0 = 103;

                    break;

                case 1:

                    next_0 = 47;

                    break;

                case 2:

                    next_0 = 80;

                    break;

                case 3:

                    next_0 = 30;

                    break;

                default:

                    next_0 = 88;

                    break;
            }

            ch ^= next_0;

            buffer_0.append(ch);
        }

        stringArray[0] = buffer_0.toString().intern();

        final String string_1 = "".intern();

        final StringBuffer buffer_1 = new StringBuffer(string_1.length());

        int next_1 = 0;

        for (int i = 0; i < string_1.length(); i++) {

            char ch = string_1.charAt(i);

            switch (i % 5) {

                case 0:

                    next_1 = 103;

                    break;

                case 1:

                    next_1 = 47;

                    break;

                case 2:

                    next_1 = 80;

                    break;

                case 3:

                    next_1 = 30;

                    break;

                default:

                    next_1 = 88;

                    break;
            }

            ch ^= next_1;

            buffer_1.append(ch);
        }

        stringArray[1] = buffer_1.toString().intern();

        // Assigned only after both slots are filled, so the static field never refers to a partly
        // built array.
        strings=stringArray;

    }
}
