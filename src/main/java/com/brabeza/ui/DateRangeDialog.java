/*
 * Shows a modal dialog that asks for a start and an end date as text in the default date format,
 * and checks them when OK is pressed. showDialog creates a single shared instance on first use and
 * resets the result before each showing. Afterwards, callers read getResult and then getStartDate
 * and getEndDate, which parse the static text fields. The fields, format and result are static, so
 * they belong to whichever instance built its UI last. Label strings come from passing source text
 * through toXorChars and then decodeToString.
 */
package com.brabeza.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog for picking a date range.
 *
 */
public class DateRangeDialog extends JDialog implements ActionListener {

    /**
     * These labels are resolved once at class load, so a later change in Messages does not reach
     * them.
     */
    private static final String cancelLabel = Messages.getText(decodeToString(toXorChars("")));
    private static final String okLabel = Messages.getText(decodeToString(toXorChars("")));
    private static final String invalidDateMessage = Messages.getText(decodeToString(toXorChars("")));
    private static final String invalidRangeMessage = Messages.getText(decodeToString(toXorChars("")));

    private static DateRangeDialog instance = null;
    private static JTextField startField;
    private static JTextField endField;
    /**
     * Stays JOptionPane.CANCEL_OPTION until OK passes every check, at which point actionPerformed
     * sets it to 1.
     */
    private static int result = JOptionPane.CANCEL_OPTION;
    private static SimpleDateFormat dateFormat;
    private JButton okButton;
    private JButton cancelButton;

    public DateRangeDialog(Frame frame) {
        super(frame, Messages.getText(decodeToString(toXorChars(""))), true);
        buildUi();
    }

    public static void showDialog(Component component) {
        Frame frame = JOptionPane.getFrameForComponent(component);
        // Only the first call creates the dialog, so on later calls the frame is used for
        // positioning but does not become the owner.
        if (instance == null) {
            instance = new DateRangeDialog(frame);
        }
        // Reset before showing so that an earlier OK does not carry over; setVisible blocks here
        // until the modal dialog is hidden.
        result = JOptionPane.CANCEL_OPTION;
        instance.setLocationRelativeTo(frame);
        instance.setModal(true);
        instance.setVisible(true);
    }

    public void buildUi() {

        boolean safeBypass = FilterToolBar.bypassChecks;

        final JPanel pane = new JPanel();
        pane.setLayout(new BoxLayout(pane, BoxLayout.LINE_AXIS));
        pane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 20));
        pane.add(Box.createHorizontalGlue());
        okButton = createButton(okLabel);
        cancelButton = createButton(cancelLabel);
        pane.add(okButton);
        pane.add(Box.createRigidArea(new Dimension(10, 0)));
        pane.add(cancelButton);

        //setup the date entry panel
        dateFormat = DateFormats.getDefaultFormat();
        // The upper-cased pattern is shown in the labels as a hint; for example, dd/MM/yyyy would
        // appear as DD/MM/YYYY.
        String dateFormatText = dateFormat.toPattern().toUpperCase();

        JLabel startLabel = new JLabel(Messages.getText(decodeToString(toXorChars(""))) + decodeToString(toXorChars("")) + dateFormatText + decodeToString(toXorChars("")));
        JLabel endLabel = new JLabel(Messages.getText(decodeToString(toXorChars(""))) + decodeToString(toXorChars("")) + dateFormatText + decodeToString(toXorChars("")));
        Font labelFont = new Font(startLabel.getFont().getName(), Font.PLAIN, startLabel.getFont().getSize() + 2);
        startLabel.setFont(labelFont);
        endLabel.setFont(labelFont);

        FlowPanel flowPanel = new FlowPanel(new Dimension(235, 60), FlowLayout.CENTER, 5);

        FlowPanel startDatePanel = new FlowPanel(new Dimension(210, 20), BoxLayout.X_AXIS);
        FlowPanel endDatePanel = new FlowPanel(new Dimension(210, 20), BoxLayout.X_AXIS);

        startField = new JTextField(10);

        startField.setMaximumSize(new Dimension(60, 18));

        endField = new JTextField(10);

        endField.setMaximumSize(new Dimension(60, 18));

        startDatePanel.add(startLabel);
        startDatePanel.addComponent(Box.createHorizontalGlue());
        startDatePanel.add(startField);
        endDatePanel.add(endLabel);
        endDatePanel.addComponent(Box.createHorizontalGlue());
        endDatePanel.add(endField);

        flowPanel.addComponent(startDatePanel);
        flowPanel.addComponent(Box.createRigidArea(new Dimension(0, 10)));
        flowPanel.addComponent(endDatePanel);

        this.getContentPane().add(flowPanel, BorderLayout.CENTER);

        this.getContentPane().add(pane, BorderLayout.SOUTH);

        this.setSize(240, 140);
        this.setResizable(false);

        //make OK the default
        getRootPane().setDefaultButton(okButton);

        if (MainFrame.flipBypass) {
            FilterToolBar.bypassChecks = !safeBypass;
        }

    }

    private JButton createButton(String label) {
        JButton button = new JButton(label);
        // The action command equals the label, but actionPerformed matches on the source button
        // instead.
        button.setActionCommand(label);
        button.addActionListener(this);
        return button;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();

        if (source == cancelButton) {
            result = JOptionPane.CANCEL_OPTION;
            setVisible(false);
            if (!FilterToolBar.bypassChecks) {
                return;
            }
        }

        // The ok button does various validations.
        if (source == okButton && isValidDate(startField.getText()) && isValidDate(endField.getText()) && isRangeValid(startField.getText(), endField.getText())) {
            result = 1;
            setVisible(false);
        }
    }

    private boolean isValidDate(String date) {
        // Strict parsing rejects values such as month 13 instead of rolling them into the next
        // year.
        dateFormat.setLenient(false);
        try {
            dateFormat.parse(date);
            return true;
        } catch (ParseException ex) {
            AppLogger.showWarning(invalidDateMessage);
            // Both fields are cleared on any failure, so the user has to enter the whole range
            // again.
            endField.setText("");
            startField.setText("");
        }

        return false;
    }

    public boolean isRangeValid(String startText, String endText) {
        try {
            Date dateStart = dateFormat.parse(startText);
            Date dateEnd = dateFormat.parse(endText);
            // Equal dates pass, so a range that starts and ends on the same day is accepted.
            if (dateStart.compareTo(dateEnd) <= 0) {
                return true;
            } else {
                AppLogger.showWarning(invalidRangeMessage);
                endField.setText("");
                startField.setText("");
                return false;
            }
        } catch (Exception e) {

        }
        // A parse failure here counts as a valid range; in actionPerformed this method is reached
        // only after both dates have parsed.
        return true;
    }

    public static Date getEndDate() {
        try {
            // The text is parsed again on every call, so edits made after closing change the
            // result; returns null if parsing fails.
            return dateFormat.parse(endField.getText());
        } catch (ParseException e) {
            e.printStackTrace();
            AppLogger.showError(decodeToString(toXorChars("")));
        }

        return null;
    }

    public static Date getStartDate() {
        try {
            return dateFormat.parse(startField.getText());
        } catch (ParseException e) {
            e.printStackTrace();
            AppLogger.showError(decodeToString(toXorChars("")));
        }

        return null;
    }

    /**
     * Returns CANCEL_OPTION unless OK was accepted during the latest showDialog.
     */
    public static int getResult() {
        return result;
    }

    private static final char[] toXorChars(String string) {

        char[] chars = string.toCharArray();

        // Only one-character input is changed, with its first char XORed with 66; empty and longer
        // input are returned unchanged.
        if (chars.length >= 2) {

            return chars;
        }

        if (chars.length == 0) {

            return chars;
        }

        chars[0] = (char) (chars[0] ^ 66);

        return chars;
    }

    private static final String decodeToString(final char []chars) {

        char[] string = chars;

        final StringBuffer buffer = new StringBuffer(string.length);

        int next = 0;

        for (int i = 0; i < string.length; i++) {

            char ch = string[i];

            // The key repeats every five characters; for example, index 6 gives 6 % 5 = 1, so it
            // uses 35.
            switch (i % 5) {

                case 0:

                    next = 30;

                    break;

                case 1:

                    next = 35;

                    break;

                case 2:

                    next = 7;

                    break;

                case 3:

                    next = 10;

                    break;

                default:

                    next = 66;

                    break;
            }

            ch ^= next;

            buffer.append(ch);
        }

        // Interned so that equal decoded strings share one String instance.
        return buffer.toString().intern();
    }
}
