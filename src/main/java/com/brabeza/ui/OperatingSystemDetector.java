/*
 * Identifies the host platform once, at construction, and caches the result for getPlatform. The
 * system property named by table entry 5 is read and tested by substring against entries 0 to 4.
 * The tests run in fixed priority: two Vista patterns, then Windows, Mac and Linux, with Unix as
 * the fallback.
 */
package com.brabeza.ui;

public class OperatingSystemDetector
{
    private OperatingSystem platform;
    
    public OperatingSystemDetector() {
        this.platform = this.detectPlatform();
    }
    
    private OperatingSystem detectPlatform() {
        // An empty property-name entry skips the lookup, leaving an empty string that no non-empty
        // name can contain, so detection ends at Unix.
        final String operatingSystem = OperatingSystemDetector.strings[5].isEmpty() ? "" : System.getProperty(OperatingSystemDetector.strings[5]);
        // All five substring tests are computed up front; the branches below only decide which
        // match wins.
        final boolean vistaMatch = names(operatingSystem, OperatingSystemDetector.strings[1]);
        final boolean vistaAltMatch = names(operatingSystem, OperatingSystemDetector.strings[0]);
        final boolean windowsMatch = names(operatingSystem, OperatingSystemDetector.strings[2]);
        final boolean macMatch = names(operatingSystem, OperatingSystemDetector.strings[4]);
        final boolean linuxMatch = names(operatingSystem, OperatingSystemDetector.strings[3]);
        OperatingSystem detected;
        // The Vista patterns are checked before the general Windows one, so a name matching both
        // maps to WindowsVista. Each match returns at once unless RuntimeFlags.debug is set.
        if (vistaMatch) {
            detected = OperatingSystem.WindowsVista;
            if (!RuntimeFlags.debug) {
                return detected;
            }
        }
        if (vistaAltMatch) {
            detected = OperatingSystem.WindowsVista;
            if (!RuntimeFlags.debug) {
                return detected;
            }
        }
        if (windowsMatch) {
            detected = OperatingSystem.Windows;
            if (!RuntimeFlags.debug) {
                return detected;
            }
        }
        if (macMatch) {
            detected = OperatingSystem.Mac;
            if (!RuntimeFlags.debug) {
                return detected;
            }
        }
        if (linuxMatch) {
            detected = OperatingSystem.Linux;
            if (!RuntimeFlags.debug) {
                return detected;
            }
        }
        // This is reached when no test matched, or when debug mode stopped every earlier return.
        detected = OperatingSystem.Unix;
        return detected;
    }
    
    // an empty name names no platform
    private static boolean names(final String operatingSystem, final String name) {
        // The empty-name guard is needed because contains("") is true for every string.
        return !name.isEmpty() && operatingSystem.contains(name);
    }

    public OperatingSystem getPlatform() {
        return this.platform;
    }
    
    private static final String[] strings;

    static {
        // Entries 0 and 1 are the Vista patterns, 2 is Windows, 3 is Linux, 4 is Mac, and 5 is the
        // property name.
        strings = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
    }

    // Reverses the XOR masking of the string table.
    private static String decode(final String encoded) {
        // Keys cycle through 81, 5, 7, 127 and 10 by index % 5. For example, index 3 gives the key
        // 127.
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 81;
                    break;
                case 1:
                    key = 5;
                    break;
                case 2:
                    key = 7;
                    break;
                case 3:
                    key = 127;
                    break;
                default:
                    key = 10;
                    break;
            }
            chars[index] = (char)(chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
