/*
 * Draws outline-table cells: selection background, bold rows where column 8 holds TRUE, dates and
 * Duration values as text, and in column 1 a tooltip, a node-type icon and a left indent of 15
 * pixels per level. Icons load once at class load from the icon directory; the three fonts are
 * static and rebuilt from the renderer's font by each constructor, so all instances share the last
 * set built. OutlineTableModel.flowFlag changes several of these choices.
 */
package com.brabeza.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class TreeTableCellRenderer extends DefaultTableCellRenderer {
	private Color normalBackground = Color.white;
	private Color selectedBackground = new Color(220, 220, 255);
	private SimpleDateFormat dateFormat = null;
	OutlineTableModel model = null;
	public static final ImageIcon folderIcon;
	public static final ImageIcon leafIcon;
	public static final ImageIcon groupIcon;
	private static Font plainFont;
	private static Font boldFont;
	private static Font italicFont;
	private static final String[] strings;

	static {
		// the texts are stored masked and unmasked when the class is loaded
		String[] encoded = { "", "", "", "", "" };
		String[] decoded = new String[5];
		for (int index = 0; index < encoded.length; index++) {
			char[] buf = encoded[index].toCharArray();
			int i = 0;
			while (i < buf.length) {
				switch (i % 5) {
					case 0:
						buf[i] ^= '%';
						break;
					case 1:
						buf[i] ^= '\021';
						break;
					case 2:
						buf[i] ^= '0';
						break;
					case 3:
						buf[i] ^= '/';
						break;
					default:
						buf[i] ^= ')';
						break;
				}
				i++;
			}
			decoded[index] = new String(buf).intern();
		}
		strings = decoded;
		folderIcon = new ImageIcon(UiUtils.getIconDir() + strings[4]);
		leafIcon = new ImageIcon(UiUtils.getIconDir() + strings[2]);
		groupIcon = new ImageIcon(UiUtils.getIconDir() + strings[3]);
		plainFont = null;
		boldFont = null;
		italicFont = null;
	}

	public TreeTableCellRenderer(OutlineTableModel model) {
		this.model = model;
		String fontName = getFont().getName();
		int fontSize = getFont().getSize();
		// The fonts keep the renderer's own family and size; only the style differs.
		plainFont = new Font(fontName, Font.PLAIN, fontSize);
		boldFont = new Font(fontName, Font.BOLD, fontSize);
		italicFont = new Font(fontName, Font.ITALIC, fontSize);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int rowNumber, int columnNumber) {
		boolean flow = OutlineTableModel.flowFlag;
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, rowNumber, columnNumber);
		// The same component paints every cell, so icon and tooltip left from the previous cell
		// are cleared first.
		setIcon(null);
		setToolTipText(null);
		if (isSelected) {
			setBackground(selectedBackground);
			if (flow)
				setBackground(normalBackground);
		} else {
			setBackground(normalBackground);
		}
		// Column 8 marks bold rows; with flowFlag set they stay plain.
		if (model.getValueAt(rowNumber, 8).equals(Boolean.TRUE)) {
			setFont(boldFont);
			if (flow)
				setFont(plainFont);
		} else {
			setFont(plainFont);
		}
		setHorizontalAlignment(model.getColumnInfo(columnNumber).alignment);
		if (1 != columnNumber) {
			String className = null;
			if (value != null && value.getClass() != null) {
				className = value.getClass().getName();
			}
			if (className != null) {
				if (value instanceof java.util.Date) {
					String dateTimeFormat = Preferences.datePatternOption().getValue();
					// A new format for each date cell, so a changed date pattern preference shows
					// up at the next paint.
					dateFormat = new SimpleDateFormat(dateTimeFormat);
					setText(dateFormat.format(value));
					if (!flow)
						return this;
				}
				if (value instanceof Duration) {
					setText(((Duration) value).getText());
				}
			}
			return this;
		}
		// Column 1 must hold a String or null; the tooltip gets the trimmed text.
		String s = (String) model.getValueAt(rowNumber, 1);
		if (s != null) {
			setToolTipText(s.trim());
		}
		switch (model.getNodeType(rowNumber)) {
			case 0:
				break;
			case 1: {
				setIcon(groupIcon);
				if (flow)
					break;
				// Indent grows 15 pixels per level, e.g. level 3 gives a 45-pixel left border.
				setBorder(BorderFactory.createEmptyBorder(0, model.getIndentLevel(rowNumber) * 15, 0, 0));
				return this;
			}
			case 2: {
				setFont(italicFont);
				setIcon(folderIcon);
				setBorder(BorderFactory.createEmptyBorder(0, model.getIndentLevel(rowNumber) * 15, 0, 0));
				return this;
			}
			case 3: {
				setIcon(folderIcon);
				setBorder(BorderFactory.createEmptyBorder(0, model.getIndentLevel(rowNumber) * 15, 0, 0));
				return this;
			}
			default: {
				setBorder(BorderFactory.createEmptyBorder(0, model.getIndentLevel(rowNumber) * 15, 0, 0));
				return this;
			}
		}
		// Reached for node type 0, and for type 1 with flowFlag set; without the flag the row gets
		// the leaf icon and indent, with it an italic folder.
		setIcon(leafIcon);
		if (!flow) {
			setBorder(BorderFactory.createEmptyBorder(0, model.getIndentLevel(rowNumber) * 15, 0, 0));
			return this;
		}
		setFont(italicFont);
		setIcon(folderIcon);
		setBorder(BorderFactory.createEmptyBorder(0, model.getIndentLevel(rowNumber) * 15, 0, 0));
		return this;
	}
}
