/*
 * Renders table header cells so they take the header's own colors and font, show the cell value as
 * text, use a border looked up by key from UIManager, and report a fixed height. One instance
 * serves every cell: each call restyles and returns the same component, so nothing set for one
 * cell carries a guarantee into the next.
 */
package com.brabeza.ui;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

class HeaderCellRenderer extends DefaultTableCellRenderer {

    /**
     * Height in pixels that getPreferredSize reports, whatever height the text would need.
     */
    final int height;
    final MainFrame frame;

    HeaderCellRenderer(MainFrame frame, int height)
    {
        this.frame = frame;
        this.height = height;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int rowIndex, int columnIndex)
    {
        // Without a table or header, the colors and font left from the previous cell stay in
        // place, because the same component is reused.
        if (table != null) {

            JTableHeader header = table.getTableHeader();
            if (header != null) {
                setForeground(header.getForeground());
                setBackground(header.getBackground());
                setFont(header.getFont());
            }
        }

        setText((value == null) ? "" : value.toString());
        setBorder(UIManager.getBorder(strings));

        return this;
    }

    @Override
    public Dimension getPreferredSize()
    {
        // Keeps the width the text needs but replaces the height; with a height of 30, a natural
        // size of 80 by 18 becomes 80 by 30.
        Dimension d = super.getPreferredSize();
        return new Dimension(d.width, height);
    }

    /**
     * Key of the border looked up for every cell, set once by the static block below.
     */
    private static final String strings;

    // Decodes the obfuscated string constant
    static {
        char[] chars = "".toCharArray();
        int pos = 0;
        while (pos < chars.length) {
            int mask;
            switch (pos % 5) {
                case 0: mask = 86; break;
                case 1: mask = 40; break;
                case 2: mask = 35; break;
                case 3: mask = 108; break;
                default: mask = 65; break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
            pos++;
        }
        strings = new String(chars).intern();
    }
}
