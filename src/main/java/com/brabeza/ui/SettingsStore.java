/*
 * Serves application settings from a properties file, returning a value for each accepted key and
 * falling back to built-in defaults. A static initializer first fills an 82-entry string table
 * through a char-by-char XOR routine. It then uses the same routine to derive the file suffix,
 * path separator, host names and other shared static fields, and every later method reads its
 * keys, defaults and path pieces from that table. getValue accepts only keys on a fixed list,
 * loads the file lazily on the first accepted lookup, and stores a computed default for any key
 * the file lacks. The settings path joins a file name, which a system property can override, to
 * either a base directory or a fallback directory.
 */
package com.brabeza.ui;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

/**
 * All members are static, so the class holds one process-wide settings state; nothing in the class
 * creates an instance of it.
 */
public class SettingsStore {
    /**
     * Path separator used by getBasePath and getSettingsPath; the static initializer takes it
     * either from a named system property or from File.separator.
     */
    public static String fileSeparator;
    /**
     * Holds table entries 76, 78, 68 and 77, assigned only after strings is set; the same four are
     * accepted keys in isSupportedKey and have no branch in getDefaultValue, so each gets the
     * final empty-string default.
     */
    public static String[] prefixes;
    /**
     * Text from Messages.getText, returned by getDefaultValue as the default for key strings[18].
     */
    public static String hostName;
    /**
     * Text from Messages.getText, returned as the default for key strings[26].
     */
    public static String secondaryHostName;
    /**
     * Text from Messages.getText, returned as the default for key strings[63].
     */
    public static String tertiaryHostName;
    /**
     * Integer.toString(0), that is "0", returned as the default for key strings[41].
     */
    public static String zeroValue;
    /**
     * Stays null until the first accepted lookup in resolveValue creates and loads it; after that
     * it also keeps the defaults written by applyDefault.
     */
    private static Properties properties;
    private static boolean ready;
    private static Vector<Item> pendingItems;
    private static Map<String, Vector<Item>> itemsByKey;
    // base name of the settings file in the fallback directory
    private static String tag;
    // suffix appended to the settings file name
    private static String ext;
    public static boolean debugEnabled = false;
    /**
     * Lookup table of 82 entries filled once by the static initializer; every key, default, file
     * name and property name below is an index into it, so the indexes must stay in step with the
     * order in which the table is filled.
     */
    private static String[] strings;

    static {
        // The outer loop is a state machine: each pass runs the current seed through the XOR
        // routines, stores the result at index, then sets the next index and step. Trace: step
        // starts at -1, so the default branch stores slot 0 and moves to step 0; case n stores
        // slot n+1 and moves to step n+1; case 80 stores slot 81, so each of the 82 slots is
        // written exactly once and in order.
        String[] table = new String[82];
        String[] target = table;
        int index = 0;
        String seed = "";
        int step = -1;

        // The label lets inner step 4 leave both loops at once; the block of case 80 has no break
        // of its own, so that labelled break is what keeps control from falling into the default
        // case below and restarting at slot 1.
        decoding: while (true) {
            // Both helpers work on the same char array, so the order matters: the one-char
            // adjustment in toXorChars happens before the five-key cycle in fromXorChars.
            String value = fromXorChars(toXorChars(seed));
            switch (step) {
                case 0:
                    target[index] = value;
                    target = table;
                    index = 2;
                    seed = "";
                    step = 1;
                    continue;
                case 1:
                    target[index] = value;
                    target = table;
                    index = 3;
                    seed = "";
                    step = 2;
                    continue;
                case 2:
                    target[index] = value;
                    target = table;
                    index = 4;
                    seed = "";
                    step = 3;
                    continue;
                case 3:
                    target[index] = value;
                    target = table;
                    index = 5;
                    seed = "";
                    step = 4;
                    continue;
                case 4:
                    target[index] = value;
                    target = table;
                    index = 6;
                    seed = "";
                    step = 5;
                    continue;
                case 5:
                    target[index] = value;
                    target = table;
                    index = 7;
                    seed = "";
                    step = 6;
                    continue;
                case 6:
                    target[index] = value;
                    target = table;
                    index = 8;
                    seed = "";
                    step = 7;
                    continue;
                case 7:
                    target[index] = value;
                    target = table;
                    index = 9;
                    seed = "";
                    step = 8;
                    continue;
                case 8:
                    target[index] = value;
                    target = table;
                    index = 10;
                    seed = "";
                    step = 9;
                    continue;
                case 9:
                    target[index] = value;
                    target = table;
                    index = 11;
                    seed = "";
                    step = 10;
                    continue;
                case 10:
                    target[index] = value;
                    target = table;
                    index = 12;
                    seed = "";
                    step = 11;
                    continue;
                case 11:
                    target[index] = value;
                    target = table;
                    index = 13;
                    seed = "";
                    step = 12;
                    continue;
                case 12:
                    target[index] = value;
                    target = table;
                    index = 14;
                    seed = "";
                    step = 13;
                    continue;
                case 13:
                    target[index] = value;
                    target = table;
                    index = 15;
                    seed = "";
                    step = 14;
                    continue;
                case 14:
                    target[index] = value;
                    target = table;
                    index = 16;
                    seed = "";
                    step = 15;
                    continue;
                case 15:
                    target[index] = value;
                    target = table;
                    index = 17;
                    seed = "";
                    step = 16;
                    continue;
                case 16:
                    target[index] = value;
                    target = table;
                    index = 18;
                    seed = "";
                    step = 17;
                    continue;
                case 17:
                    target[index] = value;
                    target = table;
                    index = 19;
                    seed = "";
                    step = 18;
                    continue;
                case 18:
                    target[index] = value;
                    target = table;
                    index = 20;
                    seed = "";
                    step = 19;
                    continue;
                case 19:
                    target[index] = value;
                    target = table;
                    index = 21;
                    seed = "";
                    step = 20;
                    continue;
                case 20:
                    target[index] = value;
                    target = table;
                    index = 22;
                    seed = "";
                    step = 21;
                    continue;
                case 21:
                    target[index] = value;
                    target = table;
                    index = 23;
                    seed = "";
                    step = 22;
                    continue;
                case 22:
                    target[index] = value;
                    target = table;
                    index = 24;
                    seed = "";
                    step = 23;
                    continue;
                case 23:
                    target[index] = value;
                    target = table;
                    index = 25;
                    seed = "";
                    step = 24;
                    continue;
                case 24:
                    target[index] = value;
                    target = table;
                    index = 26;
                    seed = "";
                    step = 25;
                    continue;
                case 25:
                    target[index] = value;
                    target = table;
                    index = 27;
                    seed = "";
                    step = 26;
                    continue;
                case 26:
                    target[index] = value;
                    target = table;
                    index = 28;
                    seed = "";
                    step = 27;
                    continue;
                case 27:
                    target[index] = value;
                    target = table;
                    index = 29;
                    seed = "";
                    step = 28;
                    continue;
                case 28:
                    target[index] = value;
                    target = table;
                    index = 30;
                    seed = "";
                    step = 29;
                    continue;
                case 29:
                    target[index] = value;
                    target = table;
                    index = 31;
                    seed = "";
                    step = 30;
                    continue;
                case 30:
                    target[index] = value;
                    target = table;
                    index = 32;
                    seed = "";
                    step = 31;
                    continue;
                case 31:
                    target[index] = value;
                    target = table;
                    index = 33;
                    seed = "";
                    step = 32;
                    continue;
                case 32:
                    target[index] = value;
                    target = table;
                    index = 34;
                    seed = "";
                    step = 33;
                    continue;
                case 33:
                    target[index] = value;
                    target = table;
                    index = 35;
                    seed = "";
                    step = 34;
                    continue;
                case 34:
                    target[index] = value;
                    target = table;
                    index = 36;
                    seed = "";
                    step = 35;
                    continue;
                case 35:
                    target[index] = value;
                    target = table;
                    index = 37;
                    seed = "";
                    step = 36;
                    continue;
                case 36:
                    target[index] = value;
                    target = table;
                    index = 38;
                    seed = "";
                    step = 37;
                    continue;
                case 37:
                    target[index] = value;
                    target = table;
                    index = 39;
                    seed = "";
                    step = 38;
                    continue;
                case 38:
                    target[index] = value;
                    target = table;
                    index = 40;
                    seed = "";
                    step = 39;
                    continue;
                case 39:
                    target[index] = value;
                    target = table;
                    index = 41;
                    seed = "";
                    step = 40;
                    continue;
                case 40:
                    target[index] = value;
                    target = table;
                    index = 42;
                    seed = "";
                    step = 41;
                    continue;
                case 41:
                    target[index] = value;
                    target = table;
                    index = 43;
                    seed = "";
                    step = 42;
                    continue;
                case 42:
                    target[index] = value;
                    target = table;
                    index = 44;
                    seed = "";
                    step = 43;
                    continue;
                case 43:
                    target[index] = value;
                    target = table;
                    index = 45;
                    seed = "";
                    step = 44;
                    continue;
                case 44:
                    target[index] = value;
                    target = table;
                    index = 46;
                    seed = "";
                    step = 45;
                    continue;
                case 45:
                    target[index] = value;
                    target = table;
                    index = 47;
                    seed = "";
                    step = 46;
                    continue;
                case 46:
                    target[index] = value;
                    target = table;
                    index = 48;
                    seed = "";
                    step = 47;
                    continue;
                case 47:
                    target[index] = value;
                    target = table;
                    index = 49;
                    seed = "";
                    step = 48;
                    continue;
                case 48:
                    target[index] = value;
                    target = table;
                    index = 50;
                    seed = "";
                    step = 49;
                    continue;
                case 49:
                    target[index] = value;
                    target = table;
                    index = 51;
                    seed = "";
                    step = 50;
                    continue;
                case 50:
                    target[index] = value;
                    target = table;
                    index = 52;
                    seed = "";
                    step = 51;
                    continue;
                case 51:
                    target[index] = value;
                    target = table;
                    index = 53;
                    seed = "";
                    step = 52;
                    continue;
                case 52:
                    target[index] = value;
                    target = table;
                    index = 54;
                    seed = "";
                    step = 53;
                    continue;
                case 53:
                    target[index] = value;
                    target = table;
                    index = 55;
                    seed = "";
                    step = 54;
                    continue;
                case 54:
                    target[index] = value;
                    target = table;
                    index = 56;
                    seed = "";
                    step = 55;
                    continue;
                case 55:
                    target[index] = value;
                    target = table;
                    index = 57;
                    seed = "";
                    step = 56;
                    continue;
                case 56:
                    target[index] = value;
                    target = table;
                    index = 58;
                    seed = "";
                    step = 57;
                    continue;
                case 57:
                    target[index] = value;
                    target = table;
                    index = 59;
                    seed = "";
                    step = 58;
                    continue;
                case 58:
                    target[index] = value;
                    target = table;
                    index = 60;
                    seed = "";
                    step = 59;
                    continue;
                case 59:
                    target[index] = value;
                    target = table;
                    index = 61;
                    seed = "";
                    step = 60;
                    continue;
                case 60:
                    target[index] = value;
                    target = table;
                    index = 62;
                    seed = "";
                    step = 61;
                    continue;
                case 61:
                    target[index] = value;
                    target = table;
                    index = 63;
                    seed = "";
                    step = 62;
                    continue;
                case 62:
                    target[index] = value;
                    target = table;
                    index = 64;
                    seed = "";
                    step = 63;
                    continue;
                case 63:
                    target[index] = value;
                    target = table;
                    index = 65;
                    seed = "";
                    step = 64;
                    continue;
                case 64:
                    target[index] = value;
                    target = table;
                    index = 66;
                    seed = "";
                    step = 65;
                    continue;
                case 65:
                    target[index] = value;
                    target = table;
                    index = 67;
                    seed = "";
                    step = 66;
                    continue;
                case 66:
                    target[index] = value;
                    target = table;
                    index = 68;
                    seed = "";
                    step = 67;
                    continue;
                case 67:
                    target[index] = value;
                    target = table;
                    index = 69;
                    seed = "";
                    step = 68;
                    continue;
                case 68:
                    target[index] = value;
                    target = table;
                    index = 70;
                    seed = "";
                    step = 69;
                    continue;
                case 69:
                    target[index] = value;
                    target = table;
                    index = 71;
                    seed = "";
                    step = 70;
                    continue;
                case 70:
                    target[index] = value;
                    target = table;
                    index = 72;
                    seed = "";
                    step = 71;
                    continue;
                case 71:
                    target[index] = value;
                    target = table;
                    index = 73;
                    seed = "";
                    step = 72;
                    continue;
                case 72:
                    target[index] = value;
                    target = table;
                    index = 74;
                    seed = "";
                    step = 73;
                    continue;
                case 73:
                    target[index] = value;
                    target = table;
                    index = 75;
                    seed = "";
                    step = 74;
                    continue;
                case 74:
                    target[index] = value;
                    target = table;
                    index = 76;
                    seed = "";
                    step = 75;
                    continue;
                case 75:
                    target[index] = value;
                    target = table;
                    index = 77;
                    seed = "";
                    step = 76;
                    continue;
                case 76:
                    target[index] = value;
                    target = table;
                    index = 78;
                    seed = "";
                    step = 77;
                    continue;
                case 77:
                    target[index] = value;
                    target = table;
                    index = 79;
                    seed = "";
                    step = 78;
                    continue;
                case 78:
                    target[index] = value;
                    target = table;
                    index = 80;
                    seed = "";
                    step = 79;
                    continue;
                case 79:
                    target[index] = value;
                    target = table;
                    index = 81;
                    seed = "";
                    step = 80;
                    continue;
                // The table must be published to strings before the inner loop runs, because inner
                // step 1 builds prefixes by reading strings.
                case 80: {
                    target[index] = value;
                    strings = table;

                    // Leaving properties null here is what makes the first resolveValue call
                    // create it and load the settings file.
                    properties = null;
                    ready = false;

                    String innerSeed = "";
                    int innerStep = -1;

                    // Second state machine, this time for single fields: the default branch (step
                    // -1) sets tag, step 0 sets ext, step 1 sets the separator and prefixes, and
                    // steps 2 to 4 set the three host names; step 4 also creates the remaining
                    // shared objects and exits.
                    while (true) {
                        String decoded = fromXorChars(toXorChars(innerSeed));
                        switch (innerStep) {
                            case 0:
                                ext = decoded;

                                innerSeed = "";
                                innerStep = 1;
                                continue;
                            case 1:
                                // An empty result selects the platform File.separator; otherwise
                                // the value comes from the system property with that name, and it
                                // is null if that property is unset.
                                fileSeparator = decoded.isEmpty() ? java.io.File.separator : System.getProperty(decoded);

                                // Indexes into strings directly, which is why the assignment at
                                // the start of case 80 has to come first.
                                prefixes = new String[]{
                                        SettingsStore.strings[76],
                                        SettingsStore.strings[78],
                                        SettingsStore.strings[68],
                                        SettingsStore.strings[77]
                                };

                                innerSeed = "";
                                innerStep = 2;
                                continue;
                            case 2:
                                hostName = Messages.getText(decoded);

                                innerSeed = "";
                                innerStep = 3;
                                continue;
                            case 3:
                                secondaryHostName = Messages.getText(decoded);

                                innerSeed = "";
                                innerStep = 4;
                                continue;
                            case 4:
                                tertiaryHostName = Messages.getText(decoded);

                                zeroValue = Integer.toString(0);
                                pendingItems = new Vector<>();
                                itemsByKey = new HashMap<>();
                                // Ends the whole static initializer; every shared field has been
                                // assigned by this point.
                                break decoding;
                            default:
                                tag = decoded;

                                innerSeed = "";
                                innerStep = 0;
                        }
                    }
                }
                // Reached only on the first pass, with step -1: stores slot 0 and starts the chain
                // at case 0.
                default:
                    target[index] = value;
                    target = table;
                    index = 1;
                    seed = "";
                    step = 0;
                    continue;
            }
        }
    }

    /**
     * Public entry point that never throws. Any failure in resolveValue, including an unsupported
     * key or a null key (a NullPointerException from equals), is logged with the key appended and
     * turned into an empty string, so callers cannot tell a failure from an empty setting.
     */
    public static String getValue(String key) {
        try {
            return resolveValue(key);
        } catch (Exception ex) {
            AppLogger.logError(Messages.getText(strings[6]) + strings[7] + key);
            return "";
        }
    }

    /**
     * Requires a supported key. The first accepted call creates properties and loads the file, and
     * later calls reuse it; keys missing from the file get their default stored, so each default
     * is computed at most once per key.
     */
    private static String resolveValue(String key) throws Exception {
        // Rejecting first means an unknown key neither triggers the file load nor gets stored in
        // properties.
        if (!isSupportedKey(key)) {
            StringBuffer buffer = new StringBuffer(Messages.getText(strings[81]));
            buffer.append(key);
            throw new Exception(buffer.toString());
        }

        // Creating the object before loading means properties is non-null even when loading fails,
        // so the file is not read again on later calls.
        if (properties == null) {
            properties = new Properties();

            // An IOException, such as a missing file, is dropped and leaves properties empty or
            // partly filled; lookups then fall back to defaults.
            try {
                loadSettings();
            } catch (IOException ignored) {
            }
        }

        // Uses containsKey rather than a null check, so a key that the file sets to an empty value
        // is kept and not replaced by the default.
        if (!properties.containsKey(key)) {
            applyDefault(key);
        }

        // By this point the key is present, either from the file or from applyDefault.
        return properties.getProperty(key);
    }

    /**
     * Whitelist check using exact, case-sensitive String.equals against table entries; any single
     * match returns true. A null key throws NullPointerException, which getValue catches.
     */
    private static boolean isSupportedKey(String key) {
        return key.equals(strings[70]) || key.equals(strings[71]) || key.equals(strings[74]) || key.equals(strings[41])
                || key.equals(strings[25]) || key.equals(strings[62]) || key.equals(strings[23])
                || key.equals(strings[79]) || key.equals(strings[80]) || key.equals(strings[66])
                || key.equals(strings[73]) || key.equals(strings[69]) || key.equals(strings[48])
                || key.equals(strings[65]) || key.equals(strings[22]) || key.equals(strings[27])
                || key.equals(strings[8]) || key.equals(strings[26]) || key.equals(strings[42])
                || key.equals(strings[34]) || key.equals(strings[63]) || key.equals(strings[18])
                || key.equals(strings[76]) || key.equals(strings[78]) || key.equals(strings[68])
                || key.equals(strings[77]) || key.equals(strings[28]) || key.equals(strings[24])
                || key.equals(strings[29]) || key.equals(strings[57]) || key.equals(strings[14])
                || key.equals(strings[55]) || key.equals(strings[53]) || key.equals(strings[15])
                || key.equals(strings[10]) || key.equals(strings[50]) || key.equals(strings[43])
                || key.equals(strings[59]) || key.equals(strings[36]) || key.equals(strings[20])
                || key.equals(strings[16]) || key.equals(strings[58]) || key.equals(strings[21])
                || key.equals(strings[31]) || key.equals(strings[51]) || key.equals(strings[39])
                || key.equals(strings[17]) || key.equals(strings[75]) || key.equals(strings[35])
                || key.equals(strings[67]) || key.equals(strings[72]) || key.equals(strings[47])
                || key.equals(strings[11]) || key.equals(strings[40]) || key.equals(strings[33]);
    }

    /**
     * Ordered chain of exact matches in which the first matching branch wins; any key without a
     * branch, including supported keys such as the four in prefixes, falls through to the empty
     * string. Being public, it also answers for keys that isSupportedKey would reject, and it
     * throws NullPointerException on a null key because nothing here catches it.
     */
    public static String getDefaultValue(String key) {
        if (key.equals(strings[25]) || key.equals(strings[48])) {
            return "";
        }

        if (key.equals(strings[17])) {
            return strings[52];
        }

        if (key.equals(strings[47])) {
            return "";
        }

        if (key.equals(strings[41])) {
            return zeroValue;
        }

        if (key.equals(strings[23])) {
            return strings[45];
        }

        // Derived rather than stored: the pattern comes from DefaultDateFormats.getDefaultPattern
        // applied to slot 45, the same entry that is the literal default for strings[23].
        if (key.equals(strings[62])) {
            return DefaultDateFormats.getDefaultPattern(strings[45]);
        }

        if (key.equals(strings[65]) || key.equals(strings[42]) || key.equals(strings[11])
                || key.equals(strings[40])) {
            return "";
        }

        if (key.equals(strings[22])) {
            return strings[32];
        }

        // The three host-name defaults come from fields filled through Messages.getText at class
        // load, so they reflect whatever text that call returned at that time.
        if (key.equals(strings[26])) {
            return secondaryHostName;
        }

        if (key.equals(strings[63])) {
            return tertiaryHostName;
        }

        if (key.equals(strings[27]) || key.equals(strings[8])) {
            return "";
        }

        if (key.equals(strings[18])) {
            return hostName;
        }

        // Three keys alternate with three others: strings[15], [50] and [59] default to slot 60,
        // while strings[10], [43] and [36] default to slot 13.
        if (key.equals(strings[15])) {
            return strings[60];
        }

        if (key.equals(strings[10])) {
            return strings[13];
        }

        if (key.equals(strings[50])) {
            return strings[60];
        }

        if (key.equals(strings[43])) {
            return strings[13];
        }

        if (key.equals(strings[59])) {
            return strings[60];
        }

        if (key.equals(strings[36])) {
            return strings[13];
        }

        if (key.equals(strings[28])) {
            return strings[12];
        }

        if (key.equals(strings[24])) {
            return strings[61];
        }

        // strings[29] and strings[57] share the same default, slot 64.
        if (key.equals(strings[29])) {
            return strings[64];
        }

        if (key.equals(strings[57])) {
            return strings[64];
        }

        if (key.equals(strings[14])) {
            return strings[9];
        }

        if (key.equals(strings[55])) {
            return strings[19];
        }

        if (key.equals(strings[53])) {
            return "";
        }

        if (key.equals(strings[20])) {
            return strings[30];
        }

        if (key.equals(strings[16])) {
            return strings[37];
        }

        if (key.equals(strings[58])) {
            return strings[56];
        }

        if (key.equals(strings[21])) {
            return strings[46];
        }

        if (key.equals(strings[31])) {
            return strings[44];
        }

        if (key.equals(strings[51])) {
            return strings[38];
        }

        if (key.equals(strings[34])) {
            return "";
        }

        if (key.equals(strings[39])) {
            return "";
        }

        if (key.equals(strings[35])) {
            return strings[49];
        }

        if (key.equals(strings[33])) {
            return strings[54];
        }

        // Reached by every key that has no branch above.
        return "";
    }

    /**
     * Stores the default in properties so later lookups find it without recomputing it. Requires
     * properties to be non-null; in this class only resolveValue calls it, and only after creating
     * properties. Properties rejects null values, so a null default throws NullPointerException,
     * which getValue catches.
     */
    static void applyDefault(String key) {
        properties.setProperty(key, getDefaultValue(key));
    }

    /**
     * Resolves the path with the existence check on, moves the file named by slot 2 into place
     * when the target is missing, then loads it; try-with-resources closes the stream even when
     * load throws.
     */
    private static void loadSettings() throws IOException {
        String path = getSettingsPath(true);

        File file = new File(path);
        // The boolean from renameTo is ignored: if the move fails or no file exists at slot 2,
        // opening the path below throws an IOException, which resolveValue swallows.
        if (!file.exists()) {
            File legacyFile = new File(strings[2]);
            if (legacyFile.exists()) {
                legacyFile.renameTo(file);
            }
        }

        // When getSettingsPath returned the empty string because neither candidate file exists,
        // this constructor throws FileNotFoundException, so nothing is loaded from disk.
        try (FileInputStream in = new FileInputStream(path)) {
            properties.load(in);
        }
    }

    /**
     * Drops only the plain space character, so tabs and other whitespace stay; for example "My
     * App" becomes "MyApp".
     */
    private static String removeSpaces(String text) {
        StringBuffer buffer = new StringBuffer();
        int length = text.length();

        for (int i = 0; i < length; i++) {
            char ch = text.charAt(i);
            if (ch != ' ') {
                buffer.append(ch);
            }
        }

        return buffer.toString();
    }

    /**
     * Builds the path as a directory, then the file name with spaces removed, then ext. The name
     * defaults to slot 3 and can be overridden by the system property named in slot 4. With
     * checkExists true it returns the empty string when neither this path nor tempPath + tag + ext
     * exists; with false it returns the built path unconditionally.
     */
    public static String getSettingsPath(boolean checkExists) {
        String fileName = SettingsStore.strings[3];

        try {
            // The catch covers exceptions such as a SecurityException from a security manager; the
            // name then keeps the slot 3 default.
            String prop = System.getProperty(SettingsStore.strings[4], fileName);
            fileName = prop;
        } catch (Exception ignored) {
        }

        String basePath = getBasePath();
        // Fallback directory made of slot 5 plus the separator. It serves as the base when
        // getBasePath yields the empty string and as the location of the tag + ext file checked
        // below.
        String tempPath = SettingsStore.strings[5] + SettingsStore.fileSeparator;
        // Example: a name "Main Settings" with ext ".properties" gives "MainSettings.properties".
        String fileExtension = removeSpaces(fileName) + ext;

        // Only a base path equal to the empty string selects tempPath; any other base, even one
        // that does not exist on disk, is used as it is.
        String path = (basePath.equals("") ? tempPath : basePath) + fileExtension;
        File file = new File(path);

        // The fallback file only decides whether the primary path is returned, and its own path is
        // never returned, so a caller can receive a path that does not exist yet; loadSettings
        // then tries to move the slot 2 file onto it.
        if (checkExists && !file.exists()) {
            File legacyFile = new File(tempPath + tag + ext);
            if (!legacyFile.exists()) {
                return "";
            }
        }

        return path;
    }

    /**
     * Joins the system property named in slot 1, the separator, slot 0 and a trailing separator,
     * so a file name can be appended directly. If the property is unset, string concatenation
     * inserts the text "null".
     */
    public static String getBasePath() {
        return System.getProperty(strings[1]) + fileSeparator + strings[0] + fileSeparator;
    }

    /**
     * Alters only a one-char input, whose single char is XORed with 0x0C; arrays of length 0, or
     * of 2 or more, return unchanged at the first check, so the loop body runs once. It changes
     * and returns the same array that toCharArray produced.
     */
    private static char[] toXorChars(String encoded) {
        char[] chars = encoded.toCharArray();

        char[] array = chars;
        int length;
        do {
            length = array.length;
            if (length >= 2 || length == 0) {
                return chars;
            }
        } while (length == 0);

        array[0] = (char) (array[0] ^ '\f');
        return chars;
    }

    /**
     * XORs each char in place with a key chosen by its index mod 5, so the key repeats every five
     * chars. It then builds a String from the array and interns it, so equal results share one
     * instance.
     */
    private static String fromXorChars(char[] chars) {
        int length = chars.length;
        int index = 0;
        int end = length;
        char[] current = chars;

        // XOR every char with a key that cycles over five values
        String decoded = null;
        // For a one-char array the first length check is skipped. Trace: end is 1, char 0 is
        // transformed at index 0, and at index 1 the check 1 <= 1 ends the loop.
        boolean skipFirstCheck = end == 1;

        do {
            if (!skipFirstCheck && end <= index) {
                decoded = new String(current);
                break;
            }

            skipFirstCheck = false;

            // Example: index 7 gives 7 % 5 = 2, the third key, and index 5 wraps back to the
            // first.
            int keyIndex = index % 5;
            char key = '\f';

            switch (keyIndex) {
                case 0:
                    key = 'X';
                    break;
                case 1:
                    key = '/';
                    break;
                case 2:
                    key = '^';
                    break;
                case 3:
                    key = 'E';
                    break;
                default:
                    key = '\f';
                    break;
            }

            // Writes back into the caller's array, so after the call the input array holds the
            // transformed chars.
            current[index] = (char) (current[index] ^ key);
            index++;
        } while (end != 0);

        // The loop exits only through the break above, which sets decoded before leaving.
        return decoded.intern();
    }
}
