/*
 * Keeps a table of date-format entries keyed by the integer values of DateFormatType and turns
 * them into SimpleDateFormat output. Each entry is a KeyedText holding a main pattern and an
 * alternative, and callers pick one by passing an order code to the entry's lookup. The static
 * initializer builds every pattern, many by joining pieces of the shared literals array with the
 * separator preference. initFormats re-reads that separator and rebuilds only the separator-built
 * entries, so those patterns stay as first built until it runs. The public helpers read
 * preferences on every call and build a new SimpleDateFormat each time.
 */
package com.brabeza.ui;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import com.brabeza.DateFormatType;
import com.brabeza.DateOrder;

public class DateFormats {
	/**
	 * Entries keyed by DateFormatType value; put on an existing id replaces its entry, which is
	 * how initFormats refreshes patterns in place.
	 */
	private static HashMap<Integer, KeyedText> formatsById = new HashMap<Integer, KeyedText>();

	/**
	 * Read once at class load; a later change to the preference only reaches the patterns after
	 * initFormats runs.
	 */
	private static String separator = Preferences.dateSeparatorOption().getValue();
	
	/**
	 * Building blocks for the separator-joined patterns, indexed 0 to 9; entries 7, 8 and 9 also
	 * act as order codes in findMatchingFormat and orderFor.
	 */
	private static final String[] literals = { decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode("") };

	/**
	 * Each id is final and set once in the static block; the pattern fields are not final because
	 * initFormats reassigns some of them.
	 */
	public static final int dmyHmId;
	public static String dmyHmPattern;
	public static String dmyHmReversedPattern;
	public static final int dmyId;
	public static String dmyPattern;
	public static String dmyReversedPattern;
	
	// date text formats
	public static final int dMMMMyHmId;
	public static String dMMMMyHmPattern;
	public static String dMMMMyHmAlt;
	public static final int dMMMMyId;
	public static String dMMMMyPattern;
	public static String dMMMMyAlt;
	public static final int dMMMHmId;
	public static String dMMMHmPattern;
	public static String dMMMHmAlt;
	public static final int dMMMyId;
	public static String dMMMyPattern;
	public static String dMMMyAlt;

	public static final int dMMMMId;
	public static String dMMMMPattern;
	public static String dMMMMAlt;
	public static final int dMMMId;
	public static String dMMMPattern;
	public static String dMMMAlt;

	public static final int eeedmyHmId;
	public static String eeedmyHmPattern;
	public static String eeedmyHmAlt;
	public static final int eeedmyId;
	public static String eeedmyPattern;
	public static String eeedmyAlt;

	public static final int eeedMMMyId;
	public static String eeedMMMyPattern;
	public static String eeedMMMyAlt;

	public static final int eeeHmId;
	public static String eeeHmPattern;

	public static final int dmId;
	public static String dmPattern;
	public static String dmAlt;

	public static final int dId;
	public static String dPattern;

	public static final int HmId;
	public static String HmPattern;
	
	public static final int eeedMMMId;
	public static String eeedMMMPattern;
	public static String eeedMMMAlt;
	public static final int eeedmId;
	public static String eeedmPattern;
	public static String eeedmAlt;
	
	public static final int eeedId;
	public static String eeedPattern;
	
	// numeric formats
	public static final int dmYId;
	public static String dmYPattern;
	public static String dmYAlt;
	public static final int YMDId;
	public static String YMDPattern;

	private static final int defaultId;

	static {
		// Static initializers run in textual order, so separator and literals, declared above,
		// already hold values when this block reads them.
		dmyHmId = DateFormatType.DD_MM_YY_HH_MM.getValue();
		// The reversed form swaps the positions of literals[5] and literals[6]; with separator "/"
		// the main form is literals[6] + "/" + literals[5] + "/" + literals[1].
		dmyHmPattern = literals[6] + separator + literals[5] + separator + literals[1];
		dmyHmReversedPattern = literals[5] + separator + literals[6] + separator + literals[1];
		dmyId = DateFormatType.DD_MM_YY.getValue();
		dmyPattern = literals[6] + separator + literals[5] + separator + literals[4];
		dmyReversedPattern = literals[5] + separator + literals[6] + separator + literals[4];
		dMMMMyHmId = DateFormatType.DD_MMMMM_YYYY_HH_MM.getValue();
		dMMMMyHmPattern = decode("");
		dMMMMyHmAlt = decode("");
		dMMMMyId = DateFormatType.DD_MMMMM_YYYY.getValue();
		dMMMMyPattern = decode("");
		dMMMMyAlt = decode("");
		dMMMHmId = DateFormatType.DD_MMM_HH_MM.getValue();
		dMMMHmPattern = decode("");
		dMMMHmAlt = decode("");
		dMMMyId = DateFormatType.DD_MMM_YY.getValue();
		dMMMyPattern = decode("");
		dMMMyAlt = decode("");
		dMMMMId = DateFormatType.DD_MMMMM.getValue();
		dMMMMPattern = decode("");
		dMMMMAlt = decode("");
		dMMMId = DateFormatType.DD_MMM.getValue();
		dMMMPattern = decode("");
		dMMMAlt = decode("");
		eeedmyHmId = DateFormatType.EEE_DD_MM_YY_HH_MM.getValue();
		eeedmyHmPattern = literals[2] + separator + literals[5] + separator + literals[1];
		eeedmyHmAlt = literals[0] + separator + literals[6] + separator + literals[1];
		eeedmyId = DateFormatType.EEE_DD_MM_YY.getValue();
		eeedmyPattern = literals[2] + separator + literals[5] + separator + literals[4];
		eeedmyAlt = literals[0] + separator + literals[6] + separator + literals[4];
		eeedMMMyId = DateFormatType.EEE_DD_MMM_YY.getValue();
		eeedMMMyPattern = decode("");
		eeedMMMyAlt = decode("");
		eeeHmId = DateFormatType.EEE_HH_MM.getValue();
		eeeHmPattern = decode("");
		dmId = DateFormatType.DD_MM.getValue();
		dmPattern = literals[6] + separator + literals[5];
		dmAlt = literals[5] + separator + literals[6];
		dId = DateFormatType.DD.getValue();
		dPattern = literals[6];
		HmId = DateFormatType.HH_MM.getValue();
		HmPattern = decode("");
		eeedMMMId = DateFormatType.EEE_DD_MMM.getValue();
		eeedMMMPattern = decode("");
		eeedMMMAlt = decode("");
		eeedmId = DateFormatType.EEE_DD_MM.getValue();
		eeedmPattern = literals[2] + separator + literals[5];
		eeedmAlt = literals[0] + separator + literals[6];
		eeedId = DateFormatType.EEE_DD.getValue();
		eeedPattern = literals[2];
		dmYId = DateFormatType.DD_MM_YYYY.getValue();
		dmYPattern = literals[6] + separator + literals[5] + separator + literals[3];
		dmYAlt = literals[5] + separator + literals[6] + separator + literals[3];
		YMDId = DateFormatType.YYYY_MM_DD.getValue();
		YMDPattern = literals[3] + separator + literals[5] + separator + literals[6];
		// getDefaultPattern uses this entry as the fallback format.
		defaultId = dmyId;
		// Ids that have no alternative form (eeeHm, d, Hm, eeed, YMD) are stored with the same
		// pattern in both slots.
		formatsById.put(dmyHmId, new KeyedText(dmyHmPattern, dmyHmReversedPattern, dmyHmId));
		formatsById.put(dmyId, new KeyedText(dmyPattern, dmyReversedPattern, dmyId));
		formatsById.put(dMMMMyHmId, new KeyedText(dMMMMyHmPattern, dMMMMyHmAlt, dMMMMyHmId));
		formatsById.put(dMMMMyId, new KeyedText(dMMMMyPattern, dMMMMyAlt, dMMMMyId));
		formatsById.put(dMMMHmId, new KeyedText(dMMMHmPattern, dMMMHmAlt, dMMMHmId));
		formatsById.put(dMMMyId, new KeyedText(dMMMyPattern, dMMMyAlt, dMMMyId));
		formatsById.put(dMMMMId, new KeyedText(dMMMMPattern, dMMMMAlt, dMMMMId));
		formatsById.put(dMMMId, new KeyedText(dMMMPattern, dMMMAlt, dMMMId));
		formatsById.put(eeedmyHmId, new KeyedText(eeedmyHmPattern, eeedmyHmAlt, eeedmyHmId));
		formatsById.put(eeedmyId, new KeyedText(eeedmyPattern, eeedmyAlt, eeedmyId));
		formatsById.put(eeedMMMyId, new KeyedText(eeedMMMyPattern, eeedMMMyAlt, eeedMMMyId));
		formatsById.put(eeeHmId, new KeyedText(eeeHmPattern, eeeHmPattern, eeeHmId));
		formatsById.put(dmId, new KeyedText(dmPattern, dmAlt, dmId));
		formatsById.put(dId, new KeyedText(dPattern, dPattern, dId));
		formatsById.put(HmId, new KeyedText(HmPattern, HmPattern, HmId));
		formatsById.put(eeedMMMId, new KeyedText(eeedMMMPattern, eeedMMMAlt, eeedMMMId));
		formatsById.put(eeedmId, new KeyedText(eeedmPattern, eeedmAlt, eeedmId));
		formatsById.put(eeedId, new KeyedText(eeedPattern, eeedPattern, eeedId));
		formatsById.put(dmYId, new KeyedText(dmYPattern, dmYAlt, dmYId));
		formatsById.put(YMDId, new KeyedText(YMDPattern, YMDPattern, YMDId));
	}
	
	/* rebuilds the patterns that depend on the current date separator */
	static void initFormats() { 
		final boolean dbg = Flags.debugMode;
		// Re-read so the patterns rebuilt below use the current separator.
		separator = Preferences.dateSeparatorOption().getValue();
		
		// Only the patterns built from literals and the separator are rebuilt; the other entries
		// keep the values set at class load.
		dmyHmPattern = literals[6] + separator 
			+ literals[5] + separator 
			+ literals[1];
		dmyHmReversedPattern = literals[5] + separator 
			+ literals[6] + separator 
			+ literals[1];
		formatsById.put(dmyHmId, new KeyedText(dmyHmPattern, dmyHmReversedPattern, dmyHmId));
		
		dmyPattern = literals[6] + separator 
			+ literals[5] + separator 
			+ literals[4];		
		dmyReversedPattern = literals[5] + separator
			+ literals[6] + separator
			+ literals[4];
		formatsById.put(dmyId, new KeyedText(dmyPattern, dmyReversedPattern, dmyId));

		eeedmyHmPattern = literals[2] + separator 
			+ literals[5] + separator 
			+ literals[1];		
		eeedmyHmAlt = literals[0] + separator
			+ literals[6] + separator
			+ literals[1];
		formatsById.put(eeedmyHmId, new KeyedText(eeedmyHmPattern, eeedmyHmAlt, eeedmyHmId));
		
		eeedmyPattern = literals[2] + separator 
			+ literals[5] + separator 
			+ literals[4];
		eeedmyAlt = literals[0] + separator
			+ literals[6] + separator
			+ literals[4];
		formatsById.put(eeedmyId, new KeyedText(eeedmyPattern, eeedmyAlt, eeedmyId));
		
		dmPattern = literals[6] + separator + literals[5];
		dmAlt = literals[5] + separator + literals[6];
		formatsById.put(dmId, new KeyedText(dmPattern, dmAlt, dmId));
		
		eeedmPattern = literals[2] + separator 
			+ literals[5];
		eeedmAlt = literals[0] + separator 
			+ literals[6];
		formatsById.put(eeedmId, new KeyedText(eeedmPattern, eeedmAlt, eeedmId));
		
		dmYPattern = literals[6] + separator 
			+ literals[5] + separator 
			+ literals[3];
		dmYAlt = literals[5] + separator 
			+ literals[6] + separator 
			+ literals[3];
		formatsById.put(dmYId, new KeyedText(dmYPattern, dmYAlt, dmYId));
		
		YMDPattern = literals[3] + separator + literals[5] + separator + literals[6];
		formatsById.put(YMDId, new KeyedText(YMDPattern, YMDPattern, YMDId));
		
		if (MainFrame.debugMode) Flags.debugMode = !dbg;
	}

	static String formatPattern(int id, String orderCode) {
		// An unknown id does not fail: it falls back to dmyPattern as it is, without any
		// order-code lookup, and both paths then go through KeyedText.usable.
		KeyedText entry = formatsById.get(id);
		return KeyedText.usable((null != entry) ? entry.lookup(orderCode) : dmyPattern);
	}
	
	/**
	 * formats the date with every registered pattern
	 */
	static Vector<String> formatAll(Date date, String orderCode) {
		final boolean dbg = Flags.debugMode;
		// Rebuilds the patterns first so every string uses the current separator; HashMap
		// iteration order is not defined, so the result order does not follow the ids.
		initFormats();
		Vector<String> formatted = new Vector<String>();
		KeyedText entry;
		for (Iterator<KeyedText> it = formatsById.values().iterator(); it.hasNext();) {			
			entry = it.next();
			if (dbg) return formatted;
			formatted.add(formatWith(date, entry, orderCode));
			if (dbg) break;
		}
		return formatted;
	}
	
	private static String formatWith(Date date, KeyedText entry, String orderCode) {
		// Uses a new SimpleDateFormat per call, so no formatter instance is shared between calls
		// or threads.
		return (new SimpleDateFormat(entry.lookup(orderCode))).format(date);
	}

	static int findMatchingFormat() {
		final boolean dbg = Flags.debugMode;
		KeyedText entry;
		// Stays -1 when no entry matches the stored pattern.
		int id = -1;
		String javaDatePattern = Preferences.datePatternOption().getValue();
		boolean result = false;
		for (Iterator<KeyedText> it = formatsById.values().iterator(); it.hasNext();) {
			entry = it.next();
			// The stored pattern is compared with each entry's result for the order codes
			// literals[8], literals[9] and literals[7]. The first match wins, and because
			// iteration order is not fixed, the id chosen is not fixed when two entries produce
			// the same pattern.
			result = javaDatePattern.equals(entry.lookup(literals[8]));
			if (dbg) return result ? 1 : 0;
			if (result || javaDatePattern.equals(entry.lookup(literals[9])) || javaDatePattern.equals(entry.lookup(literals[7]))) {
				id = entry.getId();
				break;
			}
			if (dbg) break;
		} // end for		
		return id;
	}

	/* get default pattern for the system */
	static String getDefaultPattern(String orderCode) {
		// Relies on the defaultId entry that the static block always puts in the map.
		return KeyedText.usable(formatsById.get(defaultId).lookup(orderCode));
	}

	public static String formatDateTime(Date date) {
		// Uses the stored pattern preference as it is, without going through the entry table.
		String pattern = Preferences.datePatternOption().getValue();
		return (new SimpleDateFormat(pattern)).format(date);
	}
	
	public static String formatDate(Date date) {
		// The format-type preference supplies the order code that picks between the dmy entry's
		// two patterns.
		String orderCode = Preferences.dateFormatTypeOption().getValue();
		return (new SimpleDateFormat(formatPattern(dmyId, orderCode))).format(date);
	}
	
	public static String formatDayMonth(Date date) {
		String orderCode = Preferences.dateFormatTypeOption().getValue();
		return (new SimpleDateFormat(formatPattern(dmId, orderCode))).format(date);
	}
	
	public static SimpleDateFormat getDefaultFormat() {
		String orderCode = Preferences.dateFormatTypeOption().getValue();
		return new SimpleDateFormat(formatPattern(dmyId, orderCode));
	}

	public static String formatDefault(Date date) {
		return getDefaultFormat().format(date);
	}

	/**
	 * Maps literals[9] to DMY and literals[7] to MDY; any other code, literals[8] included, gives
	 * YMD, and a null code throws NullPointerException from equals.
	 */
	public static DateOrder orderFor(String orderCode) {
		if (orderCode.equals(literals[9]))
			return DateOrder.DMY;
		if (orderCode.equals(literals[7]))
			return DateOrder.MDY;
		return DateOrder.YMD;
	}

	// restores an obfuscated string literal
	private static String decode(String s) {
		// Each char is XORed with a key chosen by its position mod 5 (60, 118, 39, 96, 57). A
		// one-char input is first XORed with 0x39 as well, so its char gets both XORs. The result
		// is interned, so equal results share one instance.
		char[] cs = s.toCharArray();
		if (cs.length == 1) {
			cs[0] ^= 0x39;
		}
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 60;
				break;
			case 1:
				key = 118;
				break;
			case 2:
				key = 39;
				break;
			case 3:
				key = 96;
				break;
			default:
				key = 57;
				break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}
}
