/*
 * Holds a first text, a second text and an integer id, and returns one of the texts for an order
 * code. lookup gives the first text for one code, the second for another and a fixed combined text
 * for any other code. The codes and the combined text are built once when the class loads, with
 * two of the combined parts passed through StringTools.convert. usable is a separate helper that
 * swaps a pattern without letters for the system's short date pattern.
 */
package com.brabeza.ui;

public class KeyedText
{
    private String firstText = "";
    private String secondText = "";
    private static final String combinedText;
    private int index = 0;
    private static final String[] strings;

    static
    {
        // Both statics are filled here before any lookup call can use them.
        strings = new String[] { decode(prepare("")), decode(prepare("")) };

        combinedText = decode(prepare(""))
            + StringTools.convert(decode(prepare("")))
            + decode(prepare(""))
            + StringTools.convert(decode(prepare("")))
            + decode(prepare(""));
    }

    KeyedText(String pattern, String alt, int id)
    {
        firstText = pattern;
        secondText = alt;
        index = id;
    }

    int getId()
    {
        return index;
    }

    /** The pattern, or the system's short date pattern when it holds no pattern letter to show a date with. */
    static String usable(String pattern)
    {
        for (char c : pattern.toCharArray())
        {
            // Any letter counts, so "dd/MM" is kept while "//" or an empty pattern gets the system
            // pattern.
            if (Character.isLetter(c))
            {
                return pattern;
            }
        }
        java.text.DateFormat format = java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT);
        // getDateInstance need not return a SimpleDateFormat; in that case the input pattern is
        // returned unchanged.
        return (format instanceof java.text.SimpleDateFormat) ? ((java.text.SimpleDateFormat) format).toPattern() : pattern;
    }

    /**
     * equals is called on orderCode, so a null code throws NullPointerException instead of getting
     * the combined text.
     */
    String lookup(String orderCode)
    {
        if (orderCode.equals(strings[1]))
        {
            return firstText;
        }
        else if (orderCode.equals(strings[0]))
        {
            return secondText;
        }

        return combinedText;
    }

    // A single-character text gets an extra mask on its only character.
    private static char[] prepare(String text)
    {
        char[] chars = text.toCharArray();

        // Only a one-character text is altered before the shared mask in decode.
        if (chars.length == 1)
        {
            chars[0] ^= 0x69;
        }

        return chars;
    }

    // Removes the rotating five-value XOR mask.
    private static String decode(char[] chars)
    {
        for (int i = 0; i < chars.length; i++)
        {
            int key;

            switch (i % 5)
            {
                case 0:
                    key = 20;
                    break;
                case 1:
                    key = 121;
                    break;
                case 2:
                    key = 72;
                    break;
                case 3:
                    key = 44;
                    break;
                default:
                    key = 105;
                    break;
            }

            // The key repeats every five characters, and the array from prepare is changed in
            // place.
            chars[i] = (char) (chars[i] ^ key);
        }

        return new String(chars).intern();
    }
}
