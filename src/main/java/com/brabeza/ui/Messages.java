/*
 * Looks up localized text in a resource bundle whose base name is strings[3]. It also formats
 * Boolean and count labels, matches true-text and checks for an English locale. getText fetches
 * the bundle on each call. For the TRANSCODED locale it re-reads the value's ISO-8859-1 bytes in
 * the charset strings[6]. A missing key with a non-empty name yields empty text; any other bundle
 * failure shows an error and exits.
 */
package com.brabeza.ui;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * This class is the base of Language Support.
 */

public class Messages {
	/**
	 * Filled with three entries in the static block.
	 */
	public static Vector<String> values;
	public static final String fileSeparator;
	public static int flag = 0;

	private final static String[] strings = {
		new String(xorChars("")).intern(),
		new String(xorChars("")).intern(),
		new String(xorChars("")).intern(),
		new String(xorChars("")).intern(),
		new String(xorChars("")).intern(),
		new String(xorChars("")).intern(),
		new String(xorChars("")).intern(),
		new String(xorChars("")).intern(),
		new String(xorChars("")).intern(),
		new String(xorChars("")).intern(),
		new String(xorChars("")).intern(),
		new String(xorChars("")).intern()
	};

	static {
		values = new Vector<String>();
		values.add("");
		values.add("");
		values.add("");
		String separatorKey = new String(xorChars("")).intern();
		// When the key is empty the platform file separator is used; otherwise the value is the
		// system property named by the key.
		fileSeparator = separatorKey.isEmpty() ? File.separator : System.getProperty(separatorKey);
	};		
	
   /**
	* Returns the localized text for a Boolean value
	*/
	public static String boolText(Boolean val) {
		// True maps to the text of key strings[1], false to that of strings[11].
		return val.booleanValue() ? Messages.getText(strings[1]) : Messages.getText(strings[11]);
	}
	/**
	* Checks if input string is the text for true, in the localized or the default form
	*/
	public static boolean isTrueText(String s) {
		String tValue = s.toLowerCase();
		// Both sides are lowercased, so "TRUE" and "true" match either the localized text of
		// strings[1] or strings[0] itself.
		return (tValue.equals(Messages.getText(strings[1]).toLowerCase()) || tValue.equals(strings[0].toLowerCase()));
	}
	
	public static String getText(String str) {
		try {
			
			ResourceBundle rb = ResourceBundle.getBundle(strings[3]);
			String value = rb.getString(str);
			if (value == null) return "";
			// the text of this locale is decoded again with its own charset
			Locale currLocale = rb.getLocale();
			if (currLocale.equals(Locales.TRANSCODED)) {
				try {
					// If the charset is unsupported, the error is logged with the language and the
					// value is returned as read.
					value = new String(value.getBytes(StandardCharsets.ISO_8859_1), strings[6]);
				} catch (UnsupportedEncodingException e) {
					AppLogger.log(strings[5] + currLocale.getLanguage()); 
				}
			}
			return value;
			
		} catch (MissingResourceException mre) {
			// a key the bundle lacks (the ribbon's tools menu keys) is skipped
			if (!"".equals(mre.getKey())) return "";
			JOptionPane.showMessageDialog(null, strings[2] + mre.getMessage(), strings[4], JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}
		
		return "";
	}
	
	public static boolean isEnglish() {
		try {
			ResourceBundle rb = ResourceBundle.getBundle(strings[3]);
			Locale lc = rb.getLocale();
			// Returns true only when the loaded bundle's locale equals Locales.ENGLISH; a missing
			// bundle shows an error and exits.
			return lc.equals(Locales.ENGLISH);
		} catch (MissingResourceException mre) {
			JOptionPane.showMessageDialog(null, strings[2] + mre.getMessage(), strings[4], JOptionPane.ERROR_MESSAGE);
			System.exit(0);			
		}
		
		return true;
	}
	
	/**
	* Finds the index of the string within the array
	*/
	public static int indexOf(String[] arr, String s) 
	{
		// A null array or string, or no match, gives -1; otherwise the first equal index is
		// returned.
		if (null == arr || null == s) return -1;
		
		for (int i = 0; i < arr.length; ++i)
			if (arr[i].equals(s)) {
				return i;
			}
		
		return -1;
	}
	
	public static String formatCount(int count, int i) {
		String ret = "";
		// For example, count 2 with i 7 gives the text of strings[8] followed by " 7"; 0, negative
		// counts and counts above 3 use strings[10].
		switch (count) {
			case 1: ret = getText(strings[7]); break;
			case 2: ret = getText(strings[8]); break;
			case 3: ret = getText(strings[9]); break;
			default: ret = getText(strings[10]); break;
		}
		ret = ret + " " + Integer.toString(i);
		return ret;
	}
	
	/**
	 * Uses the same scheme as in AnnotationDialog, with keys P, 0x16, s, w and &, and a one-char
	 * input first XORed with 0x26.
	 */
	private static char[] xorChars(String text) {
		char[] arr = text.toCharArray();
		int i = 0, length = arr.length;
		
		if (length == 1)
			arr[0] ^= 0x26;
		for (i = 0; i < length; ++i) { 
			char key = ' ';
			switch (i % 5) {
				case 0: key = 'P'; break;
				case 1: key = 0x16; break;
				case 2: key = 's'; break;
				case 3: key = 'w'; break;
				default: key = '&'; break;
			}
			
			arr[i] ^= key;
		}
		
		return arr;
	}

}
