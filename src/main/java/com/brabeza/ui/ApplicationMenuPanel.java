/*
 * Builds the ribbon's application menu panel: a fixed column of flat buttons placed at absolute
 * positions, whose labels come from a string table decoded once in the static block and from
 * Messages lookups. The constructor must create the components before it applies the icon, the
 * labels and the font size, because those steps use the button fields. Most handlers do no work of
 * their own: they fetch a menu item through MainFrame.getMenus() and run its Action or its first
 * listener, so the panel mirrors the main menus. refreshLabels copies up to four list-menu entries
 * onto the four list buttons and widens the panel to fit their text.
 */
package com.brabeza.ui;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * getFocusHandler, called by the list-entry handlers, is not declared here, so it comes from
 * RibbonBase.
 */
public class ApplicationMenuPanel extends RibbonBase {

    private javax.swing.JButton placeholderButton;
    private javax.swing.JButton jButton3;
    /**
     * Public, unlike most of the buttons; like printButton, clearFilterButton and jButton5, it
     * starts disabled in initComponents.
     */
    public javax.swing.JButton saveAsButton;
    public javax.swing.JButton printButton;
    private javax.swing.JButton openButton;
    private javax.swing.JButton jButton4;
    public javax.swing.JButton clearFilterButton;
    private javax.swing.JButton firstItemButton;
    private javax.swing.JButton secondItemButton;
    private javax.swing.JButton thirdItemButton;
    private javax.swing.JButton fourthItemButton;
    public javax.swing.JButton jButton5;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JSeparator jSeparator10;
    private javax.swing.JSeparator jSeparator4;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator9;
    private javax.swing.JSeparator jSeparator6;
    /**
     * Filled once by the static block; the indexes used in this class run from 0 to 31, matching
     * the 32 entries of the encoded table.
     */
    private static final String[] TEXT;

    static {
        // UI strings are stored XOR-encoded with a repeating five-value key
        String[] encoded = {
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", ""
        };
        // Same length as the encoded table, so every index valid there is valid here.
        TEXT = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            // toCharArray returns a fresh array, so decoding it in place leaves the literal
            // untouched.
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int key;
                // Position 7 takes the key for 7 % 5 = 2, the same key as position 2.
                switch (position % 5) {
                    case 0:
                        key = 32;
                        break;
                    case 1:
                        key = 12;
                        break;
                    case 2:
                        key = 16;
                        break;
                    case 3:
                        key = 126;
                        break;
                    default:
                        key = 14;
                        break;
                }
                // XOR with the same key undoes itself, so one pass recovers each character, and
                // the result always fits in a char.
                chars[position] = (char) (chars[position] ^ key);
            }
            // Interning makes equal decoded strings share one instance.
            TEXT[index] = new String(chars).intern();
        }
    }

    /**
     * Replaces the icon set in initComponents with one loaded from the library directory, so it
     * must run after initComponents has created openButton.
     */
    private void applyIcon() {
        openButton.setIcon(new ImageIcon(UiUtils.getLibDir() + TEXT[0]));
    }

    /**
     * Several labels share TEXT[3] as a leading prefix, and saveAsButton and printButton share the
     * TEXT[9] lookup, differing only in their suffixes.
     */
    private void applyLabels() {
        // openButton gets a single leading space rather than the TEXT[3] prefix used below.
        openButton.setText(" " + Messages.getText(TEXT[4]));

        saveAsButton.setText(TEXT[3] + Messages.getText(TEXT[9]) + TEXT[7]);
        // setLabel is AbstractButton's deprecated alias of setText, so this label behaves like the
        // others.
        printButton.setLabel(TEXT[3] + Messages.getText(TEXT[9]) + TEXT[5]);

        jButton5.setText(TEXT[3] + Messages.getText(TEXT[2]));
        clearFilterButton.setLabel(TEXT[3] + Messages.getText(TEXT[1]));
        jButton3.setLabel(TEXT[3] + Messages.getText(TEXT[8]));
        jButton4.setLabel(TEXT[3] + Messages.getText(TEXT[6]));
    }

    /**
     * Order matters: initComponents creates every button, and applyIcon and applyLabels
     * dereference them, so calling either one first would throw NullPointerException.
     */
    public ApplicationMenuPanel() {
        initComponents();

        applyIcon();
        applyLabels();

        // The size is 16 by default and drops to 12 on Windows, when getLafState() returns 1, or
        // when the Messages text for TEXT[17] differs from TEXT[16]; any one condition is enough,
        // so on Windows the size is 12 whatever the other checks give.
        int size = 16;
        if (UiUtils.isWindowsOs() || UiUtils.getLafState() == 1) {
            size = 12;
        }
        if (!Messages.getText(TEXT[17]).equals(TEXT[16])) size = 12;

        // Passes the chosen size, together with this panel, to JFrameRibbonTest.applyFontSize;
        // initComponents set 14 and 16 point fonts before this.
        JFrameRibbonTest.applyFontSize(this, size);
    }

    /**
     * First writes a default label on each of the four list buttons, then asks the menus to
     * refresh their list entries and copies each entry's text over the default.
     */
    public void refreshLabels() {
        // Each default wraps the same TEXT[10] lookup between a per-button prefix (TEXT[11], 15,
        // 13 and 14) and the shared suffix TEXT[12].
        firstItemButton.setText(TEXT[11] + Messages.getText(TEXT[10]) + TEXT[12]);
        secondItemButton.setText(TEXT[15] + Messages.getText(TEXT[10]) + TEXT[12]);
        thirdItemButton.setText(TEXT[13] + Messages.getText(TEXT[10]) + TEXT[12]);
        fourthItemButton.setText(TEXT[14] + Messages.getText(TEXT[10]) + TEXT[12]);

        // Must come before the loop so that listMenuItems holds the current entries.
        MainFrame.getMenus().updateListMenuItems();
        FontMetrics fm = getFontMetrics(firstItemButton.getFont());
        // The width starts at 250 pixels, and each measured text wider than the current width sets
        // it to that text plus 50: widths 200, 300 and 320 leave 250, then give 350, and 320 stays
        // under 350, so the result is 350.
        int w = 250;
        // Any exception inside the loop is swallowed: buttons not yet reached keep the default
        // label set above, and the width found so far is still applied below.
        try {
            for (int i = 0; i < 4; i++) {
                int tw = fm.stringWidth(MainFrame.getMenus().listMenuItems[i].getText());
                if (tw > w) w = tw + 50;
                if (MainFrame.getMenus().listMenuItems[i] == null) break;
                // Indexes 0 to 3 map to the first to fourth list buttons in order.
                switch (i) {
                    case 0:
                        firstItemButton.setText(MainFrame.getMenus().listMenuItems[i].getText());
                        break;
                    case 1:
                        secondItemButton.setText(MainFrame.getMenus().listMenuItems[i].getText());
                        break;
                    case 2:
                        thirdItemButton.setText(MainFrame.getMenus().listMenuItems[i].getText());
                        break;
                    case 3:
                        fourthItemButton.setText(MainFrame.getMenus().listMenuItems[i].getText());
                        break;
                }
            }
        } catch (Exception ignored) {
        }
        // Only the width is replaced; the height stays the current preferred height.
        Dimension size = getPreferredSize();
        size.setSize(w, size.height);
        setPreferredSize(size);
    }

    /**
     * Each child is placed with AbsoluteConstraints(x, y, width, height): the buttons are 930 by
     * 30 and stacked 30 pixels apart, from y -2 (openButton) to y 300 (jButton3), and a width or
     * height of -1 uses the component's preferred size.
     */
    private void initComponents() {

        // Every field is created before any is configured, so the listeners built below receive a
        // panel whose buttons all exist.
        placeholderButton = new javax.swing.JButton();
        openButton = new RibbonButton();
        jSeparator9 = new javax.swing.JSeparator();
        saveAsButton = new RibbonButton();
        printButton = new RibbonButton();
        jButton5 = new RibbonButton();
        clearFilterButton = new RibbonButton();
        jSeparator1 = new javax.swing.JSeparator();
        jSeparator2 = new javax.swing.JSeparator();
        jSeparator10 = new javax.swing.JSeparator();
        jSeparator4 = new javax.swing.JSeparator();
        firstItemButton = new RibbonButton();
        secondItemButton = new RibbonButton();
        thirdItemButton = new RibbonButton();
        fourthItemButton = new RibbonButton();
        jButton3 = new RibbonButton();
        jButton4 = new RibbonButton();
        jSeparator6 = new javax.swing.JSeparator();

        // Disabled and not focusable; equal minimum, maximum and preferred sizes fix it at 57 by
        // 26.
        placeholderButton.setFont(new java.awt.Font(TEXT[30], java.awt.Font.PLAIN, 14));
        placeholderButton.setText(TEXT[27]);
        placeholderButton.setActionCommand("");
        placeholderButton.setContentAreaFilled(false);
        placeholderButton.setEnabled(false);
        placeholderButton.setFocusPainted(false);
        placeholderButton.setFocusable(false);
        placeholderButton.setHorizontalAlignment(SwingConstants.LEFT);
        placeholderButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        placeholderButton.setMaximumSize(new java.awt.Dimension(57, 26));
        placeholderButton.setMinimumSize(new java.awt.Dimension(57, 26));
        placeholderButton.setPreferredSize(new java.awt.Dimension(57, 26));
        placeholderButton.addActionListener(new PlaceholderButtonListener(this));

        // The minimum and maximum are 57 by 26 while the preferred size is 400 by 330;
        // refreshLabels later replaces the preferred width.
        setMaximumSize(new java.awt.Dimension(57, 26));
        setMinimumSize(new java.awt.Dimension(57, 26));
        setOpaque(false);
        setPreferredSize(new java.awt.Dimension(400, 330));
        // AbsoluteLayout puts each child at the exact position given to add, so moving a button
        // means changing its constraints, not the order of the add calls.
        setLayout(new AbsoluteLayout());

        openButton.setFont(new java.awt.Font(TEXT[30], java.awt.Font.PLAIN, 16));
        // applyIcon replaces this icon in the constructor with one whose path is prefixed by the
        // library directory.
        openButton.setIcon(new ImageIcon(TEXT[25]));
        openButton.setText(TEXT[22]);
        openButton.setBorderPainted(false);
        openButton.setContentAreaFilled(false);
        openButton.setFocusPainted(false);
        openButton.setFocusable(false);
        openButton.setHorizontalAlignment(SwingConstants.LEFT);
        openButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        openButton.addActionListener(new OpenButtonListener(this));
        // A y of -2 raises the first button 2 pixels above the panel's top edge.
        add(openButton, new AbsoluteConstraints(0, -2, 930, 30));

        // jSeparator9 sits at y 240, in the same row as clearFilterButton and jSeparator4.
        add(jSeparator9, new AbsoluteConstraints(0, 240, 930, -1));

        saveAsButton.setFont(new java.awt.Font(TEXT[30], java.awt.Font.PLAIN, 16));
        saveAsButton.setText(TEXT[28]);
        saveAsButton.setBorderPainted(false);
        saveAsButton.setContentAreaFilled(false);
        // saveAsButton, printButton, jButton5 and clearFilterButton start disabled; the open,
        // list, jButton3 and jButton4 buttons start enabled.
        saveAsButton.setEnabled(false);
        saveAsButton.setFocusPainted(false);
        saveAsButton.setFocusable(false);
        saveAsButton.setHorizontalAlignment(SwingConstants.LEFT);
        // A 1-pixel top and left margin here, against 0 on the open and list buttons, shifts these
        // labels by one pixel.
        saveAsButton.setMargin(new java.awt.Insets(1, 1, 0, 0));
        saveAsButton.setMaximumSize(new java.awt.Dimension(57, 26));
        saveAsButton.setMinimumSize(new java.awt.Dimension(57, 26));
        saveAsButton.setPreferredSize(new java.awt.Dimension(57, 26));
        saveAsButton.addActionListener(new SaveAsButtonListener(this));
        add(saveAsButton, new AbsoluteConstraints(0, 30, 930, 30));

        printButton.setFont(new java.awt.Font(TEXT[30], java.awt.Font.PLAIN, 16));
        printButton.setBorderPainted(false);
        printButton.setContentAreaFilled(false);
        printButton.setEnabled(false);
        printButton.setFocusPainted(false);
        printButton.setFocusable(false);
        printButton.setHorizontalAlignment(SwingConstants.LEFT);
        printButton.setLabel(TEXT[23]);
        printButton.setMargin(new java.awt.Insets(1, 1, 0, 0));
        printButton.setMaximumSize(new java.awt.Dimension(57, 26));
        printButton.setMinimumSize(new java.awt.Dimension(57, 26));
        printButton.setPreferredSize(new java.awt.Dimension(57, 26));
        printButton.addActionListener(new PrintButtonListener(this));
        add(printButton, new AbsoluteConstraints(0, 60, 930, 30));

        jButton5.setFont(new java.awt.Font(TEXT[30], java.awt.Font.PLAIN, 16));
        jButton5.setText(TEXT[29]);
        jButton5.setActionCommand("");
        jButton5.setBorderPainted(false);
        jButton5.setContentAreaFilled(false);
        jButton5.setEnabled(false);
        jButton5.setFocusPainted(false);
        jButton5.setFocusable(false);
        jButton5.setHorizontalAlignment(SwingConstants.LEFT);
        jButton5.setMargin(new java.awt.Insets(1, 1, 0, 0));
        jButton5.setMaximumSize(new java.awt.Dimension(57, 26));
        jButton5.setMinimumSize(new java.awt.Dimension(57, 26));
        jButton5.setPreferredSize(new java.awt.Dimension(57, 26));
        jButton5.addActionListener(new DetailsButtonListener(this));
        add(jButton5, new AbsoluteConstraints(0, 90, 930, 30));

        clearFilterButton.setFont(new java.awt.Font(TEXT[30], java.awt.Font.PLAIN, 16));
        clearFilterButton.setBorderPainted(false);
        clearFilterButton.setContentAreaFilled(false);
        clearFilterButton.setEnabled(false);
        clearFilterButton.setFocusPainted(false);
        clearFilterButton.setFocusable(false);
        clearFilterButton.setHorizontalAlignment(SwingConstants.LEFT);
        clearFilterButton.setLabel(TEXT[20]);
        clearFilterButton.setMargin(new java.awt.Insets(1, 1, 0, 0));
        clearFilterButton.setMaximumSize(new java.awt.Dimension(57, 26));
        clearFilterButton.setMinimumSize(new java.awt.Dimension(57, 26));
        clearFilterButton.setPreferredSize(new java.awt.Dimension(57, 26));
        clearFilterButton.addActionListener(new ClearFilterButtonListener(this));
        // Placed at y 240, below the four list buttons at 120 to 210.
        add(clearFilterButton, new AbsoluteConstraints(0, 240, 930, 30));
        // Separators at y 28, 120, 240, 270 and 300 split the column into groups; only jSeparator4
        // has an explicit size, 870 by 10.
        add(jSeparator1, new AbsoluteConstraints(0, 28, 930, -1));
        add(jSeparator2, new AbsoluteConstraints(0, 120, 930, -1));
        add(jSeparator10, new AbsoluteConstraints(0, 300, 930, -1));
        add(jSeparator4, new AbsoluteConstraints(0, 240, 870, 10));

        firstItemButton.setFont(new java.awt.Font(TEXT[30], java.awt.Font.PLAIN, 16));
        firstItemButton.setText(TEXT[26]);
        firstItemButton.setActionCommand("");
        firstItemButton.setBorderPainted(false);
        firstItemButton.setContentAreaFilled(false);
        firstItemButton.setFocusPainted(false);
        firstItemButton.setFocusable(false);
        firstItemButton.setHorizontalAlignment(SwingConstants.LEFT);
        firstItemButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        firstItemButton.setMaximumSize(new java.awt.Dimension(57, 26));
        firstItemButton.setMinimumSize(new java.awt.Dimension(57, 26));
        firstItemButton.setPreferredSize(new java.awt.Dimension(57, 26));
        firstItemButton.addActionListener(new FirstRecentFileListener(this));
        // The four list buttons fill y 120, 150, 180 and 210, and each handler reaches
        // listMenuItems by that button's own index.
        add(firstItemButton, new AbsoluteConstraints(0, 120, 930, 30));

        secondItemButton.setFont(new java.awt.Font(TEXT[30], java.awt.Font.PLAIN, 16));
        secondItemButton.setText(TEXT[18]);
        secondItemButton.setActionCommand("");
        secondItemButton.setBorderPainted(false);
        secondItemButton.setContentAreaFilled(false);
        secondItemButton.setFocusPainted(false);
        secondItemButton.setFocusable(false);
        secondItemButton.setHorizontalAlignment(SwingConstants.LEFT);
        secondItemButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        secondItemButton.setMaximumSize(new java.awt.Dimension(57, 26));
        secondItemButton.setMinimumSize(new java.awt.Dimension(57, 26));
        secondItemButton.setPreferredSize(new java.awt.Dimension(57, 26));
        secondItemButton.addActionListener(new SecondRecentFileListener(this));
        add(secondItemButton, new AbsoluteConstraints(0, 150, 930, 30));

        thirdItemButton.setFont(new java.awt.Font(TEXT[30], java.awt.Font.PLAIN, 16));
        thirdItemButton.setText(TEXT[24]);
        thirdItemButton.setActionCommand("");
        thirdItemButton.setBorderPainted(false);
        thirdItemButton.setContentAreaFilled(false);
        thirdItemButton.setFocusPainted(false);
        thirdItemButton.setFocusable(false);
        thirdItemButton.setHorizontalAlignment(SwingConstants.LEFT);
        thirdItemButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        thirdItemButton.setMaximumSize(new java.awt.Dimension(57, 26));
        thirdItemButton.setMinimumSize(new java.awt.Dimension(57, 26));
        thirdItemButton.setPreferredSize(new java.awt.Dimension(57, 26));
        thirdItemButton.addActionListener(new ThirdRecentFileListener(this));
        add(thirdItemButton, new AbsoluteConstraints(0, 180, 930, 30));

        fourthItemButton.setFont(new java.awt.Font(TEXT[30], java.awt.Font.PLAIN, 16));
        fourthItemButton.setText(TEXT[19]);
        fourthItemButton.setActionCommand("");
        fourthItemButton.setBorderPainted(false);
        fourthItemButton.setContentAreaFilled(false);
        fourthItemButton.setFocusPainted(false);
        fourthItemButton.setFocusable(false);
        fourthItemButton.setHorizontalAlignment(SwingConstants.LEFT);
        fourthItemButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        fourthItemButton.setMaximumSize(new java.awt.Dimension(57, 26));
        fourthItemButton.setMinimumSize(new java.awt.Dimension(57, 26));
        fourthItemButton.setPreferredSize(new java.awt.Dimension(57, 26));
        fourthItemButton.addActionListener(new FourthRecentFileListener(this));
        add(fourthItemButton, new AbsoluteConstraints(0, 210, 930, 30));

        jButton3.setFont(new java.awt.Font(TEXT[30], java.awt.Font.PLAIN, 16));
        jButton3.setBorderPainted(false);
        jButton3.setContentAreaFilled(false);
        jButton3.setFocusPainted(false);
        jButton3.setFocusable(false);
        jButton3.setHorizontalAlignment(SwingConstants.LEFT);
        jButton3.setLabel(TEXT[31]);
        jButton3.setMargin(new java.awt.Insets(1, 1, 0, 0));
        jButton3.setMaximumSize(new java.awt.Dimension(57, 26));
        jButton3.setMinimumSize(new java.awt.Dimension(57, 26));
        jButton3.setPreferredSize(new java.awt.Dimension(57, 26));
        jButton3.addActionListener(new ExitButtonListener(this));
        // jButton3 is the last row, at y 300, and runs the exit handler below.
        add(jButton3, new AbsoluteConstraints(0, 300, 930, 30));

        jButton4.setFont(new java.awt.Font(TEXT[30], java.awt.Font.PLAIN, 16));
        jButton4.setBorderPainted(false);
        jButton4.setContentAreaFilled(false);
        jButton4.setFocusPainted(false);
        jButton4.setFocusable(false);
        jButton4.setHorizontalAlignment(SwingConstants.LEFT);
        jButton4.setLabel(TEXT[21]);
        jButton4.setMargin(new java.awt.Insets(1, 1, 0, 0));
        jButton4.setMaximumSize(new java.awt.Dimension(57, 26));
        jButton4.setMinimumSize(new java.awt.Dimension(57, 26));
        jButton4.setPreferredSize(new java.awt.Dimension(57, 26));
        jButton4.addActionListener(new OptionsButtonListener(this));
        // jButton4 sits at y 270 and runs the footer menu item's action.
        add(jButton4, new AbsoluteConstraints(0, 270, 930, 30));
        add(jSeparator6, new AbsoluteConstraints(0, 270, 930, -1));
    }

    /**
     * Runs the first ActionListener registered on labelMenuItem with this event; the item needs at
     * least one listener, or the [0] index throws ArrayIndexOutOfBoundsException.
     */
    private void printButtonActionPerformed(ActionEvent evt) {
        MainFrame.getMenus().labelMenuItem.getActionListeners()[0].actionPerformed(evt);
    }

    private void placeholderButtonActionPerformed(ActionEvent evt) {

    }

    /**
     * Same pattern as the print handler, using titleMenuItem's first listener.
     */
    private void saveAsButtonActionPerformed(ActionEvent evt) {
        MainFrame.getMenus().titleMenuItem.getActionListeners()[0].actionPerformed(evt);
    }

    /**
     * Uses the item's Action rather than its listeners, so statusMenuItem must have an Action set
     * or this throws NullPointerException.
     */
    private void jButton5ActionPerformed(ActionEvent evt) {
        MainFrame.getMenus().statusMenuItem.getAction().actionPerformed(evt);
    }

    /**
     * Same Action-based forwarding, to thirdMenuItem.
     */
    private void clearFilterButtonActionPerformed(ActionEvent evt) {
        MainFrame.getMenus().thirdMenuItem.getAction().actionPerformed(evt);
    }

    /**
     * Same Action-based forwarding, to iconMenuItem.
     */
    private void openButtonActionPerformed(ActionEvent evt) {
        MainFrame.getMenus().iconMenuItem.getAction().actionPerformed(evt);
    }

    /**
     * Runs the fourth list entry's Action only when that entry exists, so a click on an empty slot
     * does nothing; afterwards the focus handler, if one is set, is told that focus was lost, with
     * a null event.
     */
    private void fourthItemButtonActionPerformed(ActionEvent evt) {
        if (MainFrame.getMenus().listMenuItems[3] != null) {
            MainFrame.getMenus().listMenuItems[3].getAction().actionPerformed(evt);
            if (getFocusHandler() != null)
                getFocusHandler().focusLost(null);
        }
    }

    /**
     * Same as the fourth-item handler, for entry 0.
     */
    private void firstItemButtonActionPerformed(ActionEvent evt) {
        if (MainFrame.getMenus().listMenuItems[0] != null) {
            MainFrame.getMenus().listMenuItems[0].getAction().actionPerformed(evt);
            if (getFocusHandler() != null)
                getFocusHandler().focusLost(null);
        }
    }

    /**
     * Same as the fourth-item handler, for entry 1.
     */
    private void secondItemButtonActionPerformed(ActionEvent evt) {
        if (MainFrame.getMenus().listMenuItems[1] != null) {
            MainFrame.getMenus().listMenuItems[1].getAction().actionPerformed(evt);
            if (getFocusHandler() != null)
                getFocusHandler().focusLost(null);
        }
    }

    /**
     * Same as the fourth-item handler, for entry 2.
     */
    private void thirdItemButtonActionPerformed(ActionEvent evt) {
        if (MainFrame.getMenus().listMenuItems[2] != null) {
            MainFrame.getMenus().listMenuItems[2].getAction().actionPerformed(evt);
            if (getFocusHandler() != null)
                getFocusHandler().focusLost(null);
        }
    }

    /**
     * Calls prepareExit first, then stops the AppController service only if it exists and is
     * running, then ends the JVM with status 0; the stop has to come before System.exit, which
     * does not return.
     */
    private void jButton3ActionPerformed(ActionEvent evt) {
        JFrameRibbonTest.prepareExit();

        if (AppController.service != null && AppController.service.isRunning())
            AppController.service.stop();
        System.exit(0);
    }

    /**
     * Same Action-based forwarding, to footerMenuItem.
     */
    private void jButton4ActionPerformed(ActionEvent evt) {
        MainFrame.getMenus().footerMenuItem.getAction().actionPerformed(evt);
    }

    /**
     * These static methods have package access and forward the event to the matching private
     * handler of the given panel, so other classes in this package can trigger a handler without
     * calling it directly.
     */
    static void onPlaceholderButton(ApplicationMenuPanel panel, ActionEvent evt) {
        panel.placeholderButtonActionPerformed(evt);
    }

    /**
     * Reaches openButtonActionPerformed on the given panel.
     */
    static void onOpenButton(ApplicationMenuPanel panel, ActionEvent evt) {
        panel.openButtonActionPerformed(evt);
    }

    static void onSaveAsButton(ApplicationMenuPanel panel, ActionEvent evt) {
        panel.saveAsButtonActionPerformed(evt);
    }

    static void onPrintButton(ApplicationMenuPanel panel, ActionEvent evt) {
        panel.printButtonActionPerformed(evt);
    }

    static void onJButton5(ApplicationMenuPanel panel, ActionEvent evt) {
        panel.jButton5ActionPerformed(evt);
    }

    static void onClearFilterButton(ApplicationMenuPanel panel, ActionEvent evt) {
        panel.clearFilterButtonActionPerformed(evt);
    }

    static void onFirstItemButton(ApplicationMenuPanel panel, ActionEvent evt) {
        panel.firstItemButtonActionPerformed(evt);
    }

    static void onSecondItemButton(ApplicationMenuPanel panel, ActionEvent evt) {
        panel.secondItemButtonActionPerformed(evt);
    }

    static void onThirdItemButton(ApplicationMenuPanel panel, ActionEvent evt) {
        panel.thirdItemButtonActionPerformed(evt);
    }

    static void onFourthItemButton(ApplicationMenuPanel panel, ActionEvent evt) {
        panel.fourthItemButtonActionPerformed(evt);
    }

    /**
     * Reaches the exit handler, so a call here ends the program.
     */
    static void onJButton3(ApplicationMenuPanel panel, ActionEvent evt) {
        panel.jButton3ActionPerformed(evt);
    }

    static void onJButton4(ApplicationMenuPanel panel, ActionEvent evt) {
        panel.jButton4ActionPerformed(evt);
    }

}
