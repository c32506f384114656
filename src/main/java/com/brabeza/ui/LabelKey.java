/*
 * A LabelBase subtype whose constructor also calls setOption(alignment, 4) when the alignment is
 * 1. It holds a static table of ten display names, each a decoded key passed through
 * Messages.getText when the class loads. resolve turns an index into that table into a
 * LabelBase.lookup result.
 */
package com.brabeza.ui;

public class LabelKey extends LabelBase {
    public LabelKey(String text, int type, int valid, int alignment) {
        super(text, type, valid, alignment);
        // Only alignment 1 has a case, so no other alignment gets an extra option.
        switch (alignment) {
            case 1:
                setOption(alignment, 4);
        }
    }

    /**
     * Entries are built in order at class load, so indexes run from 0 to 9. resolve throws
     * ArrayIndexOutOfBoundsException for any other index.
     */
    public static final String[] nameTable = {

            Messages.getText(decode("")),
            Messages.getText(decode("")),
            Messages.getText(decode("")),

            Messages.getText(decode("")),
            Messages.getText(decode("")),
            Messages.getText(decode("")),

            Messages.getText(decode("")),
            Messages.getText(decode("")),
            Messages.getText(decode("")),
            Messages.getText(decode(""))
    };

    public static int resolve(int i) {
        return LabelBase.lookup(LabelKey.nameTable[i]);
    }

    public static int instanceCount = 0;

    // restores a masked string constant
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // Each character is XORed with a mask chosen by its position modulo 5, so positions 0,
            // 5 and 10 share one mask. Applying the same XOR again restores the input.
            switch (i % 5) {
                case 0:
                    mask = 84;
                    break;
                case 1:
                    mask = 15;
                    break;
                case 2:
                    mask = 32;
                    break;
                case 3:
                    mask = 62;
                    break;
                default:
                    mask = 121;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
