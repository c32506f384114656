/*
 * Builds the tools panel of the ribbon: six flat buttons stacked at fixed positions, each
 * forwarding its click to the matching item of the main frame's menus so both paths share one
 * handler. Label texts come from a static table filled once at class load. The constructor builds
 * the components first and then replaces the placeholder texts with a prefix plus a localized
 * message, so initComponents must run before updateButtonText. Font size depends on the platform,
 * the look-and-feel state and the current messages.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class ToolsMenuPanel extends RibbonBase {

    private JButton helpButton;
    private JButton fifthButton;
    public JButton secondButton;
    public JButton clearFilterButton;
    private JButton topButton;
    public JButton fourthButton;
    private JSeparator bottomSeparator;
    private JSeparator upperSeparator;
    private JSeparator lowerSeparator;

    /**
     * Sixteen entries: the font name, placeholder texts, a common prefix, message keys and two
     * values used by the font-size check.
     */
    private static final String labels[];

    static {


        String[] v;

        // The table is filled once, in the static initializer, before any panel exists, so all
        // instances share the same strings.
        v = new String[16];

        v[0] = decode("<=CS{");
        v[1] = decode("5<CS{");

        v[2] = decode("v:cfg");
        v[3] = decode("/6cpmx^|t;0");
        v[4] = decode("rr@Bp");
        v[5] = decode("gfh");
        v[6] = decode("C");

        v[7] = decode("~%C");
        v[8] = decode("Q&");
        v[9] = decode("5WqVmdd");
        v[10] = decode("\\zUfy{~{usxgiw");


        v[11] = decode("?~]y|{");
        v[12] = decode("uy|0");
        v[13] = decode("dt|z{w0");

        v[14] = decode("zv");
        v[15] = decode("++");
        labels = v;

    }

    // the label texts are stored scrambled and restored once when the class loads
    private static String decode(String text) {
        // Each character is XORed with a key chosen by its index mod 5, so the result has the same
        // length as the input; the string is interned before it is returned.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 127;
                    break;
                case 1:
                    key = 28;
                    break;
                case 2:
                    key = 80;
                    break;
                case 3:
                    key = 6;
                    break;
                default:
                    key = 110;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Each text is labels[9] followed by the localized message for one key; this replaces the
     * placeholder set in initComponents.
     */
    private void updateButtonText() {
        topButton.setText(labels[9] + Messages.getText(labels[11]));
        secondButton.setText(labels[9] + Messages.getText(labels[12]));
        clearFilterButton.setText(labels[9] + Messages.getText(labels[14]));
        fourthButton.setText(labels[9] + Messages.getText(labels[10]));
        fifthButton.setText(labels[9] + Messages.getText(labels[13]));
        helpButton.setText(labels[9] + Messages.getText(labels[15]));
    }

    public ToolsMenuPanel() {
        super();
        // The buttons are created here, so calling updateButtonText any earlier would fail on null
        // fields.
        initComponents();
        updateButtonText();
        // 12 points on Windows or when the look-and-feel state is 1, otherwise 16; for example a
        // state other than 1 off Windows gives 16 until the next check.
        int fontSize = (UiUtils.isWindowsOs() || UiUtils.getLafState() == 1) ? 12 : 16;
        // When the localized message for labels[1] differs from labels[0], the size drops back to
        // 12 whatever the platform.
        if (!Messages.getText(labels[1]).equals(labels[0])) {
            fontSize = 12;
        }
        JFrameRibbonTest.applyFontSize(this, fontSize);
    }

    /**
     * Intentionally empty: the panel has nothing to refresh when its tab is shown.
     */
    public void onActivate() { }

    private void initComponents() {

        topButton = new RibbonButton();
        upperSeparator = new JSeparator();
        secondButton = new RibbonButton();
        clearFilterButton = new RibbonButton();
        fourthButton = new RibbonButton();
        bottomSeparator = new JSeparator();
        fifthButton = new RibbonButton();
        helpButton = new RibbonButton();
        lowerSeparator = new JSeparator();

        // The AbsoluteLayout places children at the pixel boxes given in their constraints, so the
        // stacking below is set by those numbers and not by the size hints.
        setMaximumSize(new java.awt.Dimension(57, 26));
        setMinimumSize(new java.awt.Dimension(57, 26));
        setOpaque(false);
        setPreferredSize(new java.awt.Dimension(250, 180));
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // The buttons draw no border, fill or focus ring and cannot take focus, so they look like
        // plain text rows and a click leaves focus where it was.
        topButton.setFont(new java.awt.Font(labels[4], java.awt.Font.PLAIN, 14)); // NOI18N
        topButton.setText(labels[6]);
        topButton.setBorderPainted(false);
        topButton.setContentAreaFilled(false);
        topButton.setFocusPainted(false);
        topButton.setFocusable(false);
        topButton.setHorizontalAlignment(SwingConstants.LEFT);
        topButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        topButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                runRefresh(evt);
            }
        });
        // Rows are 30 pixels apart (y -2, 30, 60, 90, 120, 150), each 930 wide, and overflow the
        // preferred 250 by 180.
        add(topButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, -2, 930, 30));
        add(upperSeparator, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 60, 930, 10));

        secondButton.setFont(new java.awt.Font(labels[4], java.awt.Font.PLAIN, 14)); // NOI18N
        secondButton.setText(labels[7]);
        secondButton.setBorderPainted(false);
        secondButton.setContentAreaFilled(false);
        secondButton.setFocusPainted(false);
        secondButton.setFocusable(false);
        secondButton.setHorizontalAlignment(SwingConstants.LEFT);
        secondButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        secondButton.setMaximumSize(new java.awt.Dimension(57, 26));
        secondButton.setMinimumSize(new java.awt.Dimension(57, 26));
        secondButton.setPreferredSize(new java.awt.Dimension(57, 26));
        secondButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                runFilter(evt);
            }
        });
        add(secondButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 30, 930, 30));

        clearFilterButton.setFont(new java.awt.Font(labels[4], java.awt.Font.PLAIN, 14)); // NOI18N
        clearFilterButton.setText(labels[5]);
        clearFilterButton.setBorderPainted(false);
        clearFilterButton.setContentAreaFilled(false);
        clearFilterButton.setFocusPainted(false);
        clearFilterButton.setFocusable(false);
        clearFilterButton.setHorizontalAlignment(SwingConstants.LEFT);
        clearFilterButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        clearFilterButton.setMaximumSize(new java.awt.Dimension(57, 26));
        clearFilterButton.setMinimumSize(new java.awt.Dimension(57, 26));
        clearFilterButton.setPreferredSize(new java.awt.Dimension(57, 26));
        clearFilterButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                runClearFilter(evt);
            }
        });
        add(clearFilterButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 60, 930, 30));

        fourthButton.setFont(new java.awt.Font(labels[4], java.awt.Font.PLAIN, 14)); // NOI18N
        fourthButton.setText(labels[2]);
        // An empty action command travels with the event forwarded to the menu handler.
        fourthButton.setActionCommand("");
        fourthButton.setBorderPainted(false);
        fourthButton.setContentAreaFilled(false);
        fourthButton.setFocusPainted(false);
        fourthButton.setFocusable(false);
        fourthButton.setHorizontalAlignment(SwingConstants.LEFT);
        fourthButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        fourthButton.setMaximumSize(new java.awt.Dimension(57, 26));
        fourthButton.setMinimumSize(new java.awt.Dimension(57, 26));
        fourthButton.setPreferredSize(new java.awt.Dimension(57, 26));
        fourthButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                runCloseBottom(evt);
            }
        });
        add(fourthButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 90, 930, 30));
        add(bottomSeparator, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 150, 930, -1));

        fifthButton.setFont(new java.awt.Font(labels[4], java.awt.Font.PLAIN, 14)); // NOI18N
        fifthButton.setText(labels[3]);
        fifthButton.setActionCommand("");
        fifthButton.setBorderPainted(false);
        fifthButton.setContentAreaFilled(false);
        fifthButton.setFocusPainted(false);
        fifthButton.setFocusable(false);
        fifthButton.setHorizontalAlignment(SwingConstants.LEFT);
        fifthButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        fifthButton.setMaximumSize(new java.awt.Dimension(57, 26));
        fifthButton.setMinimumSize(new java.awt.Dimension(57, 26));
        fifthButton.setPreferredSize(new java.awt.Dimension(57, 26));
        fifthButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                runLog(evt);
            }
        });
        add(fifthButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 120, 930, 30));

        helpButton.setFont(new java.awt.Font(labels[4], java.awt.Font.PLAIN, 14)); // NOI18N
        helpButton.setText(labels[8]);
        helpButton.setActionCommand("");
        helpButton.setBorderPainted(false);
        helpButton.setContentAreaFilled(false);
        helpButton.setFocusPainted(false);
        helpButton.setFocusable(false);
        helpButton.setHorizontalAlignment(SwingConstants.LEFT);
        helpButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        helpButton.setMaximumSize(new java.awt.Dimension(57, 26));
        helpButton.setMinimumSize(new java.awt.Dimension(57, 26));
        helpButton.setPreferredSize(new java.awt.Dimension(57, 26));
        helpButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                runHelp(evt);
            }
        });
        add(helpButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 150, 930, 30));
        add(lowerSeparator, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 60, 930, 10));

    }

    /**
     * The button's own event, whose source is the button, goes to the first listener of the menu
     * item; the null check covers menus built without that item.
     */
    private void runClearFilter(ActionEvent actionEvent) {
        if (MainFrame.getMenus().thirdMenuItem != null) {
            MainFrame.getMenus().thirdMenuItem.getActionListeners()[0].actionPerformed(actionEvent);
        }
    }

    private void runFilter(ActionEvent actionEvent) {
        if (MainFrame.getMenus().secondMenuItem != null) {
            MainFrame.getMenus().secondMenuItem.getActionListeners()[0].actionPerformed(actionEvent);
        }
    }

    /**
     * Uses the menu item's Action rather than its first listener, as the last three handlers also
     * do.
     */
    private void runCloseBottom(ActionEvent actionEvent) {
        if (MainFrame.getMenus().fourthMenuItem != null) {
            MainFrame.getMenus().fourthMenuItem.getAction().actionPerformed(actionEvent);
        }
    }

    /**
     * Unlike the other handlers this one has no null check, so firstMenuItem must exist before the
     * button is clicked.
     */
    private void runRefresh(ActionEvent actionEvent) {
        MainFrame.getMenus().firstMenuItem.getAction().actionPerformed(actionEvent);
    }

    private void runLog(ActionEvent actionEvent) {
        if (MainFrame.getMenus().fifthMenuItem != null) {
            MainFrame.getMenus().fifthMenuItem.getAction().actionPerformed(actionEvent);
        }
    }

    /**
     * The help button goes to the sixth menu item and does nothing when that item is absent.
     */
    private void runHelp(ActionEvent actionEvent) {
        if (MainFrame.getMenus().sixthMenuItem != null) {
            MainFrame.getMenus().sixthMenuItem.getAction().actionPerformed(actionEvent);
        }
    }
}
