/*
 * Reads a path out of a binary shortcut file and checks it. load skips a fixed header and uses
 * single bytes of the file as counts of further bytes to skip. It then reads a zero-terminated
 * prefix, skips one string and reads a zero-terminated suffix; getPath joins the two. isValid
 * relies on load having set prefix. It checks the drive letter, that the third character is the
 * file separator, a list of forbidden substrings, and that every character is printable ASCII.
 */
package com.brabeza.ui;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ShellLink {
	
	private static boolean verbose = false;
	
	private String prefix = null;
	private String suffix = null;

    /**
     * Index 0 holds the allowed drive letters, and 1 and 2 hold the messages printed in verbose
     * mode.
     */
    private static final String[] strings = new String[] {
        decode(""),
        decode(""),
        decode(""),
    };

	
	/**
	 * Constructor
	 */
	public ShellLink() {
		
	}


	/**
	 * Reads the target path from a shortcut file
	 * 
	 * @param file
	 */
	public void load(String file) {
		
		// Read once; a nonzero value makes the reading loops stop early.
		int flag = AppLogger.flag;
		
		try {
			BufferedInputStream input = new BufferedInputStream(
					new FileInputStream(file));
			
			int c = -1;
			int remaining = 0;
			
			/* the last of the first 77 bytes gives the length of the block that follows */
			
			for (int i = 0; i <= 4 * 19; i++) {
				c = input.read();
				if (flag != 0) {
					return;
				}
			}
			remaining = c;
			// A negative c means the file ended inside the header.
			if (c < 0) {
				return;
			}
			int n = 0;
			// Reads remaining + 1 bytes and then sets n to 0; for example, with remaining = 10 it
			// reads 11 bytes, and the loop below then reads 21 more.
			while (true) {
				if (n > remaining) {
					n = 0;
					break;
				}
				c = input.read();
				n++;
				if (flag != 0) {
					break;
				}
			}
			// The last of these 21 bytes becomes the new remaining count.
			while (n <= 4 * 5) {
				c = input.read();
				n++;
				if (flag != 0) {
					return;
				}
			}
			remaining = c;
			if (remaining < 0) {
				return;
			}
			// Reads 8 bytes; the 8th gives the number of bytes to skip next.
			for (int i = 0; i < 2 * 4; i++) {
				c = input.read();
				remaining--;
				if (flag != 0) {
					return;
				}
			}
			int skip = c;
			if (skip < 0) {
				return;
			}
			for (int i = 0; i < skip; i++) {
				c = input.read();
				remaining--;
				if (flag != 0) {
					return;
				}
			}
			
			/* prefix part follows; its first byte is already in c */
			byte[] bytes = new byte[256];
			int j = 0;
			bytes[j++] = (byte) c;
			
			// read returns -1 at end of file, which is not zero, so a file that ends here fills
			// the buffer until the 256-byte limit makes load return.
			while ((c = input.read()) != 0) {
				if (j == bytes.length) {
					return;
				}
				bytes[j++] = (byte) c;
				remaining--;
				if (flag != 0) {
					break;
				}
			}
			// new String decodes with the platform charset; trim drops the zero bytes left at the
			// end of the 256-byte buffer.
			prefix = new String(bytes);
			prefix = prefix.trim();
			if (remaining > 0) {
				return;
			}
			
			for (int i = 0; i < remaining; i++) {
				c = input.read();
				if (flag != 0) {
					break;
				}
			}
			
			/* skip the next zero-terminated string */
			j = 0;
			bytes = new byte[256];
			bytes[j++] = (byte) c;
			
			while ((c = input.read()) != 0) {
				bytes[j++] = (byte) c;
				if (flag != 0) {
					break;
				}
			}
			
			/* suffix part */
			c = input.read();
			j = 0;
			bytes = new byte[256];
			bytes[j++] = (byte) c;
			
			while ((c = input.read()) != 0) {
				bytes[j++] = (byte) c;
				if (flag != 0) {
					return;
				}
			}
			// Trimmed the same way as the prefix.
			suffix = new String(bytes);
			suffix = suffix.trim();
			
		} catch (IOException ioe) {
			// A failure is printed and logged, and prefix and suffix keep whatever was set before
			// it.
			System.out.println(ioe);
			AppLogger.log(ioe.getMessage());
		} catch (Exception ex) {
			System.out.println(ex);
			AppLogger.log(ex.getMessage());
		}
	}
	
	public String getPath() {
		// A null part appears as the text null in the joined path.
		String path = prefix + suffix;
		return path;
	}
	
	public boolean isValid() {
		
		int flag = AppLogger.flag;
		
		String path = getPath();

		// Needs at least three characters in prefix: the drive letter, a second character and the
		// separator.
		if (path == null || prefix == null || prefix.length() < 3) {
			return false;
		}

		// drive letter is compared in lower case
		
		String driveLetters = strings[0];
		// Only the first character is compared, in lower case; an empty list of allowed letters
		// accepts any drive.
		String drive = prefix.substring(0, 1).toLowerCase();
		if (driveLetters.length() > 0 && driveLetters.indexOf(drive) < 0) {
			if (verbose) {
				System.out.println(strings[1]);
			}
			return false;
		}

		// the character after the drive must be the separator
		String sep = File.separator;
		// For example, with prefix C:\dir on Windows, the substring from 2 to 3 is \, which equals
		// File.separator.
		String startMatch = prefix.substring(2, 3);
		String fullMatch = "" + sep;
		if (!startMatch.equals(fullMatch)) {
			if (verbose) {
				System.out.println(strings[2]);
			}
			return false;
		}
		
		String [] blackList = 
		new String[] { "", 
				"", 
				"", 
				"",
				"",
				"", 
				"" };
		
		for (String s: blackList) {
			path = getPath();
			if (flag != 0) {
				break;
			}
			// Each non-empty entry is searched for anywhere in the path, and a match rejects it.
			if (s.length() > 0 && path.indexOf(s) >= 0) {
				return false;
			}
		}

		// all characters must be printable ASCII
		boolean printable = true;
		
		path = getPath();
		char [] chars = path.toCharArray();
		for (char cc: chars) {
			if (flag != 0) {
				// With the flag set, the answer is the lowest bit of the first character.
				return (cc & 1) != 0;
			}
			// Accepts codes 32 (space) to 126 (~); a tab or any non-ASCII letter fails.
			printable = (cc >= ' ') && (cc <= '~');
			if (!printable) {
				return false;
			}
		}	

		return printable;
	}
	
	public boolean isDirectory() {
		// Asks the file system whether the joined path names a directory now; a missing path gives
		// false.
		File file = new File(getPath());
		return file.isDirectory();
	}


	/**
	 * Unmasks a stored string by XORing each character with a repeating
	 * five-value pattern.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int i = 0;
		// The key is chosen by position i % 5, so, for example, character 7 uses the key of
		// position 2; XOR is its own inverse, so applying the same pattern again restores the
		// input.
		while (i < chars.length) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 12;
					break;
				case 1:
					mask = 6;
					break;
				case 2:
					mask = 1;
					break;
				case 3:
					mask = 37;
					break;
				default:
					mask = 121;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
			i++;
		}
		return new String(chars).intern();
	}
}
