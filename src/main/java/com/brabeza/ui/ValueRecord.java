/*
 * Holds five strings set through plain getters and setters, and toString joins them, each after
 * its own entry from labels.
 */
package com.brabeza.ui;

public class ValueRecord {
	public String getFirst() {
		return first;
	}

	public void setFirst(String first) {
		this.first = first;
	}

	public String getSecond() {
		return second;
	}

	public void setSecond(String second) {
		this.second = second;
	}

	public String getThird() {
		return third;
	}

	public void setThird(String third) {
		this.third = third;
	}

	public String getFourth() {
		return fourth;
	}

	public void setFourth(String fourth) {
		this.fourth = fourth;
	}

	public String getFifth() {
		return fifth;
	}

	public void setFifth(String fifth) {
		this.fifth = fifth;
	}

	private String first;
	private String second;
	private String third;
	private String fourth;
	private String fifth;
	
	private static final String[] labels = { decode(""), decode(""), decode(""), decode(""), decode("") };
	
	public ValueRecord() {}
	
	@Override
	public String toString() {
		// The labels are used in the order 3, 0, 1, 4, 2. String concatenation shows a field that
		// was never set as "null".
		StringBuffer sb = new StringBuffer();
		sb.append( labels[3] + first );
		sb.append( labels[0] + second );
		sb.append( labels[1] + third );
		sb.append( labels[4] + fourth );
		sb.append( labels[2] + fifth );
		return sb.toString();
	}

	// restores an obfuscated string literal
	private static String decode(String s) {
		// Each char is XORed with a key chosen by its position mod 5 (18, 52, 41, 8, 118), and the
		// result is interned.
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 18;
				break;
			case 1:
				key = 52;
				break;
			case 2:
				key = 41;
				break;
			case 3:
				key = 8;
				break;
			default:
				key = 118;
				break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}
}
