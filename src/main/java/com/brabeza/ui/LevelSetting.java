package com.brabeza.ui;

public class LevelSetting extends ColumnDefinition {
	public static final String[] lookupKeys;

	static {
		// the keys are stored masked, unmasked and then translated when the class is loaded
		String[] encoded = { "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[9];
		for (int index = 0; index < encoded.length; index++) {
			char[] buf = encoded[index].toCharArray();
			int i = 0;
			while (i < buf.length) {
				switch (i % 5) {
					case 0:
						buf[i] ^= 'W';
						break;
					case 1:
						buf[i] ^= 'y';
						break;
					case 2:
						buf[i] ^= '\024';
						break;
					case 3:
						buf[i] ^= '(';
						break;
					default:
						buf[i] ^= 'h';
						break;
				}
				i++;
			}
			decoded[index] = Messages.getText(new String(buf).intern());
		}
		lookupKeys = decoded;
	}

	public LevelSetting(String name, int precision, int newLevel, int action) {
		super(name, precision, newLevel, action);

		switch (action) {
			case 1: {
				setDisplayMode(action, 1);
				if (!OutlineTableModel.flowFlag)
					return;
			}
			case 4:
			case 5: {
				setDisplayMode(action, 2);
				return;
			}
		}
	}

	public static int lookupIndex(int mode) {
		String name = lookupKeys[mode];
		// empty names can't tell the columns apart: take the column's own definition then
		if (name.isEmpty())
			return OutlineTableModel.actionOf(mode);
		return ColumnDefinition.findIndex(name);
	}
}
