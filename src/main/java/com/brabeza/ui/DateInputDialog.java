/*
 * A modal date-entry dialog shared as one lazily created instance: show() builds it on first use,
 * reads the date pattern from Preferences, fills the field with the given date or leaves it blank,
 * and blocks until the dialog is hidden. OK checks the text against that pattern and keeps the
 * dialog open when parsing fails, otherwise sets result to 1; Cancel sets result to CANCEL_OPTION.
 * Callers then read the static result and getDate(), which parse the same shared field with the
 * same format, so both need show() to have run first.
 */
package com.brabeza.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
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

public class DateInputDialog extends JDialog implements ActionListener {

    /**
     * Created by the first show() call and reused afterwards, so the layout is built only once.
     */
    private static DateInputDialog instance = null;

    private static final String okCommand;
    private static final String cancelCommand;

    /**
     * Reset at the start of each show(); only an accepted OK changes it to 1, so closing the
     * window leaves it at CANCEL_OPTION.
     */
    public static int result = JOptionPane.CANCEL_OPTION;

    private static final String errorMessage;

    private JPanel panel = null;
    /**
     * Static so getDate() can read it without the instance; building another dialog would replace
     * it.
     */
    private static JTextField dateField;
    private JLabel titleLabel;
    private JLabel hintLabel;
    private JButton okButton;
    private JButton cancelButton;

    /**
     * Rebuilt from the preference on every show(), so a changed pattern applies from the next
     * showing.
     */
    private static SimpleDateFormat dateFormat;

    /**
     * Filled by the static initializer; buildUi reads index 1 and updateHint reads indexes 4 and
     * 5.
     */
    private static final String[] strings = new String[6];

    //--------------------------------------------------------------------------

    public DateInputDialog() throws HeadlessException {

        super(MainFrame.instance);

        setModal(true);
        setResizable(false);

        //----------------------------------

        buildUi();
        getContentPane().add(panel, BorderLayout.CENTER);
        pack();
        // Widens the packed size by 25 pixels while keeping the packed height.
        setSize((int) getSize().getWidth() + 25, (int) getSize().getHeight());
        // Hiding instead of disposing keeps the single instance reusable.
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
    }

    //--------------------------------------------------------------------------

    /**
     * build UI
     */
    private void buildUi() {

        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        //--------------------------------------
        titleLabel = new JLabel();
        titleLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        panel.add(titleLabel);

        //--------------------------------------
        panel.add(Box.createVerticalStrut(5));

        //--------------------------------------
        dateField = new JTextField();
        panel.add(dateField);
        dateField.setAlignmentX(Component.LEFT_ALIGNMENT);

        //--------------------------------------
        panel.add(Box.createVerticalStrut(5));

        //--------------------------------------
        hintLabel = new JLabel(strings[1]);
        Font font = hintLabel.getFont();
        hintLabel.setFont(new Font(font.getName(), Font.ITALIC, font.getSize()));
        panel.add(hintLabel);

        //--------------------------------------
        panel.add(Box.createVerticalStrut(15));

        //--------------------------------------
        /*
         * buttons
         */
        okButton = UiUtils.createButton(okCommand, this);
        cancelButton = UiUtils.createButton(cancelCommand, this);
        JPanel buttons = new JPanel();
        buttons.setLayout(new BoxLayout(buttons, BoxLayout.LINE_AXIS));
        buttons.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        buttons.add(Box.createHorizontalGlue());
        buttons.add(cancelButton);
        buttons.add(Box.createRigidArea(new Dimension(10, 0)));
        buttons.add(okButton);

        //--------------------------------------
        Container pane = getContentPane();
        pane.add(panel, BorderLayout.CENTER);
        pane.add(buttons, BorderLayout.SOUTH);

        // Pressing Enter in the text field fires OK and so runs the validation path.
        getRootPane().setDefaultButton(okButton);

    }

    //--------------------------------------------------------------------------

    public static Date getDate() {
        Date d = null;

        // Throws if show() has never run, because dateField and dateFormat are only set there;
        // unparseable text yields null, and the text is parsed even after Cancel, so check result
        // first.
        String text = dateField.getText();
        if (text != null) {
            try {
                d = dateFormat.parse(text);
            } catch (ParseException e) {
                // unparseable input leaves the date null
            }
        }

        return d;
    }

    //--------------------------------------------------------------------------

    private void updateHint() {
        Calendar c = Calendar.getInstance();
        // A fixed sample date formatted with the current pattern shows the expected layout; with
        // the pattern dd.MM.yyyy the hint ends in 30.12.2007.
        c.set(2007, Calendar.DECEMBER, 30);
        hintLabel.setText(Messages.getText(strings[4]) + strings[5] + dateFormat.format(c.getTime()));

    }

    //--------------------------------------------------------------------------

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();

        if (source == cancelButton) {
            result = JOptionPane.CANCEL_OPTION;
            // With autoClose false, Cancel hides and returns here; with it true, control passes
            // the OK check and reaches the final setVisible(false), with the same outcome.
            if (!ColumnDefinition.autoClose) {
                setVisible(false);
                return;
            }
        }

        if (source == okButton) {
            // Invalid text shows errorMessage and returns without hiding, so the modal dialog
            // stays open for correction.
            if (!isInputValid()) {
                JOptionPane.showMessageDialog(MainFrame.instance, errorMessage);
                return;
            } else {
                result = 1;
            }
        }

        setVisible(false);
    }

    //--------------------------------------------------------------------------

    private boolean isInputValid() {
        boolean valid = false;
        try {
            // SimpleDateFormat is lenient by default and parse(String) needs only a leading date,
            // so text with trailing characters after a valid date still passes.
            dateFormat.parse(dateField.getText());
            valid = true;
        } catch (Exception e2) {
        }

        return valid;
    }

    //--------------------------------------------------------------------------

    public static void show(Date date, String title) {

        if (instance == null) {
            instance = new DateInputDialog();
        }
        result = JOptionPane.CANCEL_OPTION;

        String pattern = Preferences.datePatternOption().getValue();
        // A new formatter per call; isInputValid and getDate use it until the next show().
        dateFormat = new SimpleDateFormat(pattern);

        instance.updateHint();
        instance.titleLabel.setText(title);

        String text = date == null ? "" : dateFormat.format(date);
        dateField.setText(text);

        Frame frame = JOptionPane.getFrameForComponent(MainFrame.instance);
        instance.setLocationRelativeTo(frame);
        // The dialog is modal, so this call returns only after actionPerformed or the window close
        // hides it.
        instance.setVisible(true);

    }

    //--------------------------------------------------------------------------

    // decoded string constants
    static {
        // Runs at class load; every constant passes through xorChars and then xorString, and the
        // button labels and error text are then looked up through Messages.getText.
        strings[0] = xorString(xorChars(""));
        strings[1] = xorString(xorChars(""));
        strings[2] = xorString(xorChars(""));
        strings[3] = xorString(xorChars(""));
        strings[4] = xorString(xorChars(""));
        strings[5] = xorString(xorChars(""));

        instance = null;

        okCommand = Messages.getText(xorString(xorChars("")));
        cancelCommand = Messages.getText(xorString(xorChars("")));
        result = JOptionPane.CANCEL_OPTION;
        errorMessage = Messages.getText(xorString(xorChars("")));
    }

    /**
     * Alters only a one-character input, flipping its first character with 0x11; empty and longer
     * inputs come back unchanged.
     */
    static private char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            if (chars.length == 0) {
                return chars;
            }
            chars[0] ^= 0x11;
            return chars;
        }
        return chars;
    }

    /**
     * XORs each character in place with a key picked by index modulo 5, so the keys cycle every
     * five characters; in a seven-character input, indexes 5 and 6 reuse the keys of 0 and 1. The
     * result is interned.
     */
    static private String xorString(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            char newChar;
            switch (i % 5) {
                case 0:
                    newChar = (char) (chars[i] ^ 'A');
                    break;
                case 1:
                    newChar = (char) (chars[i] ^ 'u');
                    break;
                case 2:
                    newChar = (char) (chars[i] ^ 'b');
                    break;
                case 3:
                    newChar = (char) (chars[i] ^ 'E');
                    break;
                default:
                    newChar = (char) (chars[i] ^ 0x11);
                    break;
            }

            chars[i] = newChar;
        }
        return new String(chars).intern();
    }

}
