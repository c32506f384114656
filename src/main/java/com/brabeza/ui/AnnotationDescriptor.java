/*
 * File-name filter, built on FileNameValidator, that accepts five extensions taken from its string
 * table and describes itself with a localized text from Messages.
 */
package com.brabeza.ui;

public class AnnotationDescriptor extends FileNameValidator
{
    public AnnotationDescriptor() {
        // Extensions are installed in table order 4, 1, 0, 3, 2, while entry 5 is kept for the
        // description key.
        super.extensions = new String[] { AnnotationDescriptor.strings[4], AnnotationDescriptor.strings[1], AnnotationDescriptor.strings[0], AnnotationDescriptor.strings[3], AnnotationDescriptor.strings[2] };
    }
    
    @Override
    public String getDescription() {
        // The description is looked up on every call, so it follows the current Messages text.
        return Messages.getText(AnnotationDescriptor.strings[5]);
    }
    
    private static final String[] strings;

    static {
        strings = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
    }

    // Reverses the XOR masking of the string table.
    private static String decode(final String encoded) {
        // Keys cycle through 87, 109, 81, 1 and 88 by index % 5. For example, index 6 gives 6 % 5
        // = 1, so the key is 109.
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 87;
                    break;
                case 1:
                    key = 109;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 1;
                    break;
                default:
                    key = 88;
                    break;
            }
            chars[index] = (char)(chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
