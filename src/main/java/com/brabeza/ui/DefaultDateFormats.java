/*
 * Builds, once when the class loads, a table of date format texts keyed by DateFormatType values,
 * each entry a KeyedText holding a short and a long text. The static block reads the separator
 * from SettingsStore, turns each literal into text in two steps, unmaskChars then unmaskString,
 * joins multi-part texts with the separator, and registers every pair in formatsByKey.
 * getDefaultPattern is the only reader of formatsByKey and reads just the fallbackKey entry.
 */
package com.brabeza.ui;

import java.util.HashMap;

import com.brabeza.DateFormatType;

/** The date formats of DateFormats, their separator read straight from the settings store: they give
 *  the default of the date pattern setting while the settings are still being read. */
public class DefaultDateFormats {
    /**
     * Initialised before the static block runs, because it comes first in the source.
     */
    private static HashMap<Integer, KeyedText> formatsByKey = new HashMap<>();
    /**
     * Read once at class load; later changes to the setting do not reach the texts built here.
     */
    private static String separator;

    /**
     * Each key field is a blank final set once in the static block to a DateFormatType value; the
     * short and long fields beside it are public and non-final, but reassigning them later does
     * not change the Strings already passed to KeyedText.
     */
    public static final int keyDdMmYyHhMm;
    public static String shortDdMmYyHhMm;
    public static String longDdMmYyHhMm;

    public static final int keyDdMmYy;
    public static String shortDdMmYy;
    public static String longDdMmYy;

    public static final int keyDdMmmmmYyyyHhMm;
    public static String shortDdMmmmmYyyyHhMm;
    public static String longDdMmmmmYyyyHhMm;

    public static final int keyDdMmmmmYyyy;
    public static String shortDdMmmmmYyyy;
    public static String longDdMmmmmYyyy;

    public static final int keyDdMmmHhMm;
    public static String shortDdMmmHhMm;
    public static String longDdMmmHhMm;

    public static final int keyDdMmmYy;
    public static String shortDdMmmYy;
    public static String longDdMmmYy;

    public static final int keyDdMmmmm;
    public static String shortDdMmmmm;
    public static String longDdMmmmm;

    public static final int keyDdMmm;
    public static String shortDdMmm;
    public static String longDdMmm;

    public static final int keyEeeDdMmYyHhMm;
    public static String shortEeeDdMmYyHhMm;
    public static String longEeeDdMmYyHhMm;

    public static final int keyEeeDdMmYy;
    public static String shortEeeDdMmYy;
    public static String longEeeDdMmYy;

    public static final int keyEeeDdMmmYy;
    public static String shortEeeDdMmmYy;
    public static String longEeeDdMmmYy;

    public static final int keyEeeHhMm;
    public static String shortEeeHhMm;

    public static final int keyDdMm;
    public static String shortDdMm;
    public static String longDdMm;

    public static final int keyDd;
    public static String shortDd;

    public static final int keyHhMm;
    public static String shortHhMm;

    public static final int keyEeeDdMmm;
    public static String shortEeeDdMmm;
    public static String longEeeDdMmm;

    public static final int keyEeeDdMm;
    public static String shortEeeDdMm;
    public static String longEeeDdMm;

    public static final int keyEeeDd;
    public static String shortEeeDd;

    public static final int keyDdMmYyyy;
    public static String shortDdMmYyyy;
    public static String longDdMmYyyy;

    public static final int keyYyyyMmDd;

    /**
     * Built like a three-part text but never put into formatsByKey.
     */
    public static String fallbackLabel;
    /**
     * The key whose entry getDefaultPattern reads.
     */
    private static final int fallbackKey;

    static {
        // Multi-part patterns are assembled from their decoded parts joined by the configured separator.
        separator = SettingsStore.getValue(unmaskString(unmaskChars("")));
        // Order matters: the separator must be read before any joined text is built, and every key
        // must be set before the puts at the end.
        keyDdMmYyHhMm = DateFormatType.DD_MM_YY_HH_MM.getValue();
        // Parts are joined as part, separator, part, separator, part: with separator "." and parts
        // "p", "q", "r" the result is "p.q.r"; a null separator would be joined as the text null.
        shortDdMmYyHhMm = unmaskString(unmaskChars("")) + separator + unmaskString(unmaskChars("")) + separator
                + unmaskString(unmaskChars(""));
        longDdMmYyHhMm = unmaskString(unmaskChars("")) + separator + unmaskString(unmaskChars("")) + separator
                + unmaskString(unmaskChars(""));
        keyDdMmYy = DateFormatType.DD_MM_YY.getValue();
        shortDdMmYy = unmaskString(unmaskChars("")) + separator + unmaskString(unmaskChars("")) + separator
                + unmaskString(unmaskChars(""));
        longDdMmYy = unmaskString(unmaskChars("")) + separator + unmaskString(unmaskChars("")) + separator
                + unmaskString(unmaskChars(""));
        keyDdMmmmmYyyyHhMm = DateFormatType.DD_MMMMM_YYYY_HH_MM.getValue();
        shortDdMmmmmYyyyHhMm = unmaskString(unmaskChars(""));
        longDdMmmmmYyyyHhMm = unmaskString(unmaskChars(""));
        keyDdMmmmmYyyy = DateFormatType.DD_MMMMM_YYYY.getValue();
        shortDdMmmmmYyyy = unmaskString(unmaskChars(""));
        longDdMmmmmYyyy = unmaskString(unmaskChars(""));
        keyDdMmmHhMm = DateFormatType.DD_MMM_HH_MM.getValue();
        shortDdMmmHhMm = unmaskString(unmaskChars(""));
        longDdMmmHhMm = unmaskString(unmaskChars(""));
        keyDdMmmYy = DateFormatType.DD_MMM_YY.getValue();
        shortDdMmmYy = unmaskString(unmaskChars(""));
        longDdMmmYy = unmaskString(unmaskChars(""));
        keyDdMmmmm = DateFormatType.DD_MMMMM.getValue();
        shortDdMmmmm = unmaskString(unmaskChars(""));
        longDdMmmmm = unmaskString(unmaskChars(""));
        keyDdMmm = DateFormatType.DD_MMM.getValue();
        shortDdMmm = unmaskString(unmaskChars(""));
        longDdMmm = unmaskString(unmaskChars(""));
        keyEeeDdMmYyHhMm = DateFormatType.EEE_DD_MM_YY_HH_MM.getValue();
        shortEeeDdMmYyHhMm = unmaskString(unmaskChars("")) + separator + unmaskString(unmaskChars("")) + separator
                + unmaskString(unmaskChars(""));
        longEeeDdMmYyHhMm = unmaskString(unmaskChars("")) + separator + unmaskString(unmaskChars("")) + separator
                + unmaskString(unmaskChars(""));
        keyEeeDdMmYy = DateFormatType.EEE_DD_MM_YY.getValue();
        shortEeeDdMmYy = unmaskString(unmaskChars("")) + separator + unmaskString(unmaskChars("")) + separator
                + unmaskString(unmaskChars(""));
        longEeeDdMmYy = unmaskString(unmaskChars("")) + separator + unmaskString(unmaskChars("")) + separator
                + unmaskString(unmaskChars(""));
        keyEeeDdMmmYy = DateFormatType.EEE_DD_MMM_YY.getValue();
        shortEeeDdMmmYy = unmaskString(unmaskChars(""));
        longEeeDdMmmYy = unmaskString(unmaskChars(""));
        keyEeeHhMm = DateFormatType.EEE_HH_MM.getValue();
        shortEeeHhMm = unmaskString(unmaskChars(""));
        keyDdMm = DateFormatType.DD_MM.getValue();
        shortDdMm = unmaskString(unmaskChars("")) + separator + unmaskString(unmaskChars(""));
        longDdMm = unmaskString(unmaskChars("")) + separator + unmaskString(unmaskChars(""));
        keyDd = DateFormatType.DD.getValue();
        shortDd = unmaskString(unmaskChars(""));
        keyHhMm = DateFormatType.HH_MM.getValue();
        shortHhMm = unmaskString(unmaskChars(""));
        keyEeeDdMmm = DateFormatType.EEE_DD_MMM.getValue();
        shortEeeDdMmm = unmaskString(unmaskChars(""));
        longEeeDdMmm = unmaskString(unmaskChars(""));
        keyEeeDdMm = DateFormatType.EEE_DD_MM.getValue();
        shortEeeDdMm = unmaskString(unmaskChars("")) + separator + unmaskString(unmaskChars(""));
        longEeeDdMm = unmaskString(unmaskChars("")) + separator + unmaskString(unmaskChars(""));
        keyEeeDd = DateFormatType.EEE_DD.getValue();
        shortEeeDd = unmaskString(unmaskChars(""));
        keyDdMmYyyy = DateFormatType.DD_MM_YYYY.getValue();
        shortDdMmYyyy = unmaskString(unmaskChars("")) + separator + unmaskString(unmaskChars("")) + separator
                + unmaskString(unmaskChars(""));
        longDdMmYyyy = unmaskString(unmaskChars("")) + separator + unmaskString(unmaskChars("")) + separator
                + unmaskString(unmaskChars(""));
        keyYyyyMmDd = DateFormatType.YYYY_MM_DD.getValue();
        fallbackLabel = unmaskString(unmaskChars("")) + separator + unmaskString(unmaskChars("")) + separator
                + unmaskString(unmaskChars(""));
        // Assigned after keyDdMmYy so it copies that key's final value.
        fallbackKey = keyDdMmYy;

        // A HashMap put under a key already present replaces the earlier entry, so two
        // DateFormatType values that are equal would leave only the later pair.
        formatsByKey.put(keyDdMmYyHhMm, new KeyedText(shortDdMmYyHhMm, longDdMmYyHhMm, keyDdMmYyHhMm));
        formatsByKey.put(keyDdMmYy, new KeyedText(shortDdMmYy, longDdMmYy, keyDdMmYy));
        formatsByKey.put(keyDdMmmmmYyyyHhMm, new KeyedText(shortDdMmmmmYyyyHhMm, longDdMmmmmYyyyHhMm, keyDdMmmmmYyyyHhMm));
        formatsByKey.put(keyDdMmmmmYyyy, new KeyedText(shortDdMmmmmYyyy, longDdMmmmmYyyy, keyDdMmmmmYyyy));
        formatsByKey.put(keyDdMmmHhMm, new KeyedText(shortDdMmmHhMm, longDdMmmHhMm, keyDdMmmHhMm));
        formatsByKey.put(keyDdMmmYy, new KeyedText(shortDdMmmYy, longDdMmmYy, keyDdMmmYy));
        formatsByKey.put(keyDdMmmmm, new KeyedText(shortDdMmmmm, longDdMmmmm, keyDdMmmmm));
        formatsByKey.put(keyDdMmm, new KeyedText(shortDdMmm, longDdMmm, keyDdMmm));
        formatsByKey.put(keyEeeDdMmYyHhMm, new KeyedText(shortEeeDdMmYyHhMm, longEeeDdMmYyHhMm, keyEeeDdMmYyHhMm));
        formatsByKey.put(keyEeeDdMmYy, new KeyedText(shortEeeDdMmYy, longEeeDdMmYy, keyEeeDdMmYy));
        formatsByKey.put(keyEeeDdMmmYy, new KeyedText(shortEeeDdMmmYy, longEeeDdMmmYy, keyEeeDdMmmYy));
        // Formats with only a short text, here and for keyDd, keyHhMm and keyEeeDd, pass it as
        // both texts of the entry.
        formatsByKey.put(keyEeeHhMm, new KeyedText(shortEeeHhMm, shortEeeHhMm, keyEeeHhMm));
        formatsByKey.put(keyDdMm, new KeyedText(shortDdMm, longDdMm, keyDdMm));
        formatsByKey.put(keyDd, new KeyedText(shortDd, shortDd, keyDd));
        formatsByKey.put(keyHhMm, new KeyedText(shortHhMm, shortHhMm, keyHhMm));
        formatsByKey.put(keyEeeDdMmm, new KeyedText(shortEeeDdMmm, longEeeDdMmm, keyEeeDdMmm));
        formatsByKey.put(keyEeeDdMm, new KeyedText(shortEeeDdMm, longEeeDdMm, keyEeeDdMm));
        formatsByKey.put(keyEeeDd, new KeyedText(shortEeeDd, shortEeeDd, keyEeeDd));
        formatsByKey.put(keyDdMmYyyy, new KeyedText(shortDdMmYyyy, longDdMmYyyy, keyDdMmYyyy));
        // The keyYyyyMmDd entry reuses the DdMmYyyy texts and carries keyDdMmYyyy as its key.
        formatsByKey.put(keyYyyyMmDd, new KeyedText(shortDdMmYyyy, longDdMmYyyy, keyDdMmYyyy));
    }

    // First decoding step of an obfuscated literal: a single character is flipped on its own.
    private static char[] unmaskChars(String value) {
        char[] chars = value.toCharArray();
        // An empty input is returned as it is.
        if (chars.length == 0) return chars;
        int length;
        do {
            length = chars.length;
            // Arrays of two or more characters come back unchanged; the loop never repeats, since
            // a zero length has already returned above.
            if (length >= 2) {
                return chars;
            }
        } while (length == 0);
        // Only a one-character array reaches this point, and its character is XORed with 0x28: a
        // value of 65 becomes 105.
        chars[0] ^= 0x28;
        return chars;
    }

    // Second decoding step: every character is XORed with a rotating five-value key.
    private static String unmaskString(char[] value) {
        // Returning early keeps the do-while below from reading value[0] of an empty array.
        if (value.length == 0) return "";
        int index = 0;
        do {
            int key;
            // The key cycles through five values by position: index 6 gives 6 % 5 = 1, so key 116,
            // and a character of 120 becomes 120 ^ 116 = 12.
            switch (index % 5) {
                case 0:
                    key = 115;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 113;
                    break;
                case 3:
                    key = 76;
                    break;
                default:
                    key = 40;
                    break;
            }
            // Works in place, so the caller's array is overwritten.
            value[index] = (char) (value[index] ^ key);
            index++;
        } while (index < value.length);
        // Interned, so equal texts share one String instance.
        return String.valueOf(value).intern();
    }

    static String getDefaultPattern(String orderCode) {
        // Reads the fallbackKey entry whatever orderCode is; that entry always exists because
        // keyDdMmYy is put in the static block, and orderCode only chooses within it through
        // KeyedText.lookup before usable is applied.
        return KeyedText.usable(formatsByKey.get(fallbackKey).lookup(orderCode));

    }
}
