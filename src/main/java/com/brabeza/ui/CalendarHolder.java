/*
 * Keeps a start and an end calendar that are reset to the current moment in one time zone shared
 * by the class. The zone id is built once in the static initializer, before any instance exists.
 * Each refresh call replaces its calendar with a new instance instead of changing the old one.
 */
package com.brabeza.ui;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Holds a start and an end calendar in a fixed time zone.
 */
public class CalendarHolder {

    /**
     * Set only in the static block below; the instance field initializer on the next line reads
     * it, and that can happen only after class initialization.
     */
    private static final String timeZoneId;
    TimeZone timeZone = TimeZone.getTimeZone(timeZoneId);

    Calendar startCalendar;
    Calendar endCalendar;

    public void refreshStart() {
        this.startCalendar = Calendar.getInstance(timeZone);
    }

    public void refreshEnd() {
        this.endCalendar = Calendar.getInstance(timeZone);
    }
    static {

        final String string = "".intern();

        final StringBuffer buffer = new StringBuffer(string.length());


        int next = 0;

        // Each character is XORed with a key that repeats every five positions: index 7 gives 7 %
        // 5 = 2, so that character is XORed with 21.
        for (int i = 0; i < string.length(); i++) {

            char ch = string.charAt(i);

            switch (i % 5) {

                case 0:

                    next = 46;

                    break;

                case 1:

                    next = 116;

                    break;

                case 2:

                    next = 21;

                    break;

                case 3:

                    next = 21;

                    break;

                default:

                    next = 123;

                    break;
            }

            ch ^= next;

            buffer.append(ch);
        }

        timeZoneId = buffer.toString().intern();
    }

}
