/*
 * Shows a modal, four-page preferences dialog whose widgets and working values all live in static
 * fields, so one dialog instance is built once and reused. show() first copies every preference
 * into the static value fields (loadSettings), then either builds the dialog or pushes those
 * values into the existing widgets (loadControls), selects a page and blocks while the modal
 * dialog is visible. The OK button runs saveSettings, which parses and checks the widgets, clamps
 * numbers and writes each value back to Preferences; a failed check leaves the dialog open. The
 * static result field tells callers and re-entrant calls whether the dialog is open (0), accepted
 * (1) or closed otherwise (2).
 */
package com.brabeza.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.brabeza.DateFormatType;
import com.brabeza.ScheduleDocument;

/**
 * Acts as its own ActionListener for the three buttons and the override check box, and as the
 * ListSelectionListener that switches pages when the category list selection changes.
 */
public class OptionsDialog extends JDialog implements ActionListener, ListSelectionListener {

    /**
     * The single dialog, created on the first show() call; later calls reuse it and only refresh
     * its controls.
     */
    private static OptionsDialog instance;
    /**
     * Category list on the left; its entries are added in the same order as the page indexes 0 to
     * 3 used by selectPage and resetPage.
     */
    private static JList categoryList;

    /**
     * Shared dialog state: 0 while the dialog is showing, 1 after OK saved successfully, 2
     * otherwise. The static initializer starts it at 2.
     */
    public static int result;

    /**
     * Button labels, which also serve as the buttons' action commands, and the three captions the
     * display page puts on its icon label, all looked up through Messages when the class loads.
     */
    private static final String cancelCommand,
            okCommand,
            resetCommand,
            optionLabelOne,
            optionLabelTwo,
            optionLabelThree;

    // Panels
    private static JPanel currentPanel;
    private static FlowPanel generalPage;
    private static FlowPanel displayPage;
    private static FlowPanel formatPage;
    private static FlowPanel registrationPage;
    /**
     * Label column, input column and the row holding both on the registration page;
     * updatePasswordRow adds the password row to and removes it from these panels.
     */
    private static FlowPanel labelPanel;
    private static FlowPanel inputPanel;
    private static FlowPanel rowPanel;
    /**
     * Index of the page shown in the center, kept in step with categoryList so that the reset
     * prompt's No choice can reset only that page.
     */
    private static int pageIndex;

    // Buttons: their commands may all be the same text, so they are told apart by source
    private static JButton resetButton, cancelButton, okButton;

    // UI - Page 1
    private static AmountField countField;
    private static JRadioButton firstModeRadio,
            secondModeRadio;
    private static AmountField valueField;
    /**
     * Chooses whether the amount in valueField is saved into firstValue or into secondValue.
     */
    private static JComboBox unitCombo;
    private static ButtonGroup modeGroup;
    private static JCheckBox flagCheckBox;
    private static JComboBox styleCombo;
    private static JCheckBox enabledCheckBox;

    // UI - Page 2
    private static JLabel iconLabel;
    private static JRadioButton noneRadio,
            firstOptionRadio,
            secondOptionRadio,
            thirdOptionRadio;
    /**
     * Groups the four display choices; saveSettings stores the selected radio's action command as
     * choiceValue.
     */
    private static ButtonGroup optionGroup;

    // UI - Page 3
    private static JComboBox separatorCombo;
    private static JComboBox dateFormatCombo;
    private static JRadioButton formatRadioFirst,
            formatRadioSecond,
            formatRadioThird;
    private static ButtonGroup formatGroup;
    private static JCheckBox autoCheckBox;
    // UI - Page 2 check boxes
    private static JCheckBox overrideCheckBox;
    private static JCheckBox extraCheckBox;

    // UI - Page 4
    private static OptionTextField nameField;
    private static OptionTextField codeField;
    private static OptionTextField quantityField;
    private static JPasswordField passwordField;
    private static JCheckBox usePasswordCheckBox;
    private static JLabel passwordHintLabel;

    // Other
    private static Dimension fieldSize;
    /**
     * Working copies of the preferences. loadSettings fills them from Preferences, the page
     * builders and loadControls read them, and saveSettings overwrites them from the widgets
     * before storing them.
     */
    private static String mode;
    private static int countValue,
            firstValue,
            secondValue;
    private static String styleChoice;
    private static boolean enabledValue,
            flagValue;
    private static String choiceValue;
    private static boolean overrideValue,
            extraValue;
    private static String datePattern,
            formatValue,
            dateSeparator;
    private static boolean autoValue;
    private static String nameValue,
            codeValue;
    private static int quantityValue;
    private static String passwordValue;
    /**
     * Set when show() opens on page 3. It makes saveSettings demand a non-default name of at least
     * 6 characters and a code of at least 3. Every close path through the buttons clears it again.
     */
    private static boolean validating;

    /**
     * Captions of the three format radios; saveSettings compares the selected radio's action
     * command with them to pick the stored format code.
     */
    private static final String formatKeyOne,
            formatKeyTwo,
            formatKeyThree;

    /**
     * Table of 50 texts decoded once at class load; some entries are used directly as stored
     * values, others as keys for Messages.getText.
     */
    private static final String[] labels;
    static {
        // Encoded string table
        labels = new String[50];
        labels[0] = decode(toXorChars(""));
        labels[1] = decode(toXorChars(""));
        labels[2] = decode(toXorChars(""));
        labels[3] = decode(toXorChars(""));
        labels[4] = decode(toXorChars(""));
        labels[5] = decode(toXorChars(""));
        labels[6] = decode(toXorChars(""));
        labels[7] = decode(toXorChars(""));
        labels[8] = decode(toXorChars(""));
        labels[9] = decode(toXorChars(""));
        labels[10] = decode(toXorChars(""));
        labels[11] = decode(toXorChars(""));
        labels[12] = decode(toXorChars(""));
        labels[13] = decode(toXorChars(""));
        labels[14] = decode(toXorChars(""));
        labels[15] = decode(toXorChars(""));
        labels[16] = decode(toXorChars(""));
        labels[17] = decode(toXorChars(""));
        labels[18] = decode(toXorChars(""));
        labels[19] = decode(toXorChars(""));
        labels[20] = decode(toXorChars(""));
        labels[21] = decode(toXorChars(""));
        labels[22] = decode(toXorChars(""));
        labels[23] = decode(toXorChars(""));
        labels[24] = decode(toXorChars(""));
        labels[25] = decode(toXorChars(""));
        labels[26] = decode(toXorChars(""));
        labels[27] = decode(toXorChars(""));
        labels[28] = decode(toXorChars(""));
        labels[29] = decode(toXorChars(""));
        labels[30] = decode(toXorChars(""));
        labels[31] = decode(toXorChars(""));
        labels[32] = decode(toXorChars(""));
        labels[33] = decode(toXorChars(""));
        labels[34] = decode(toXorChars(""));
        labels[35] = decode(toXorChars(""));
        labels[36] = decode(toXorChars(""));
        labels[37] = decode(toXorChars(""));
        labels[38] = decode(toXorChars(""));
        labels[39] = decode(toXorChars(""));
        labels[40] = decode(toXorChars(""));
        labels[41] = decode(toXorChars(""));
        labels[42] = decode(toXorChars(""));
        labels[43] = decode(toXorChars(""));
        labels[44] = decode(toXorChars(""));
        labels[45] = decode(toXorChars(""));
        labels[46] = decode(toXorChars(""));
        labels[47] = decode(toXorChars(""));
        labels[48] = decode(toXorChars(""));
        labels[49] = decode(toXorChars(""));

        // Starting at 2 lets the first show() get past its already-open check.
        result = 2;

        cancelCommand = Messages.getText(decode(toXorChars("")));
        okCommand = Messages.getText(decode(toXorChars("")));
        resetCommand = Messages.getText(decode(toXorChars("")));
        optionLabelOne = Messages.getText(decode(toXorChars("")));
        optionLabelTwo = Messages.getText(decode(toXorChars("")));
        optionLabelThree = Messages.getText(decode(toXorChars("")));

        // Widgets start null; loadControls and updatePasswordRow need buildLayout to have run
        // first, while refreshDateList checks for the missing combo itself.
        currentPanel = null;
        generalPage = displayPage = formatPage = registrationPage = null;
        labelPanel = inputPanel = rowPanel = null;
        pageIndex = 0;
        countField = null;
        firstModeRadio = secondModeRadio = null;
        valueField = null;
        unitCombo = null;
        modeGroup = null;
        flagCheckBox = null;
        styleCombo = null;
        enabledCheckBox = null;
        iconLabel = null;
        noneRadio = firstOptionRadio = secondOptionRadio = thirdOptionRadio = null;
        optionGroup = null;
        separatorCombo = null;
        dateFormatCombo = null;
        formatRadioFirst = formatRadioSecond = formatRadioThird = null;
        formatGroup = null;
        autoCheckBox = overrideCheckBox = extraCheckBox = null;
        nameField = codeField = quantityField = null;
        passwordField = null;
        usePasswordCheckBox = null;
        passwordHintLabel = null;
        fieldSize = new Dimension(180, 20);
        validating = false;
        formatKeyOne = Messages.getText(decode(toXorChars("")));
        formatKeyTwo = Messages.getText(decode(toXorChars("")));
        formatKeyThree = Messages.getText(decode(toXorChars("")));
    }

    /**
     * Opens the dialog on the first page.
     */
    public static boolean show(Frame parent) {
        return show(parent, 0);
    }

    /**
     * Returns true at once, opening nothing, when result is 0, so a second show() while the modal
     * dialog is up does nothing. Otherwise it reloads the values, builds or refreshes the dialog
     * and blocks in setVisible until a button or the window close hides it.
     */
    public static boolean show(Frame parent, int startPage) {
        if (result == 0) {
            return true;
        }
        if (loadSettings()) {
            result = 0;
            // A new dialog already runs loadControls at the end of buildLayout, so only a reused
            // dialog needs the refresh in the else branch.
            if (instance == null) {
                instance = new OptionsDialog(parent);
                if (FlowControl.alternate) {
                    loadControls();
                }
            } else {
                loadControls();
            }
            // Starting on page 3 turns on the stricter checks in saveSettings.
            if (startPage == 3) {
                validating = true;
            }
            instance.selectPage(startPage);
            instance.setLocationRelativeTo(parent);
            instance.setVisible(true);
            // A result still at 0 means the window was closed without OK or Cancel, so it is
            // reported as not accepted.
            if (result == 0) {
                result = 2;
            }
            return true;
        } else {
            result = 2;
            return false;
        }
    }

    /**
     * Modal, so setVisible(true) in show() waits until the dialog is hidden; the title text comes
     * from labels[33].
     */
    private OptionsDialog(Frame parent) {
        super(parent, Messages.getText(labels[33]), true);
        buildLayout();
    }

    /**
     * Must run before the constructor because the page builders read the static values it sets.
     * When the auto-format option is on and the open document has a date format, the pattern,
     * separator and format type come from that document instead of the stored preferences.
     */
    private static boolean loadSettings() {
        boolean match = FlowControl.alternate;
        mode = Preferences.modeOption().getValue();
        countValue = Preferences.countOption().getValue();
        firstValue = Preferences.firstValueOption().getValue();
        secondValue = Preferences.secondValueOption().getValue();
        styleChoice = Preferences.styleOption().getValue();
        enabledValue = Preferences.enabledOption().getValue();
        flagValue = Preferences.flagOption().getValue();
        choiceValue = Preferences.choiceOption().getValue();
        overrideValue = Preferences.overrideOption().getValue();
        extraValue = Preferences.extraOption().getValue();
        autoValue = Preferences.autoFormatOption().getValue();
        ScheduleDocument doc = MainFrame.getDocument();
        if (autoValue && doc != null && doc.getDateFormat() != null) {
            DateFormatType fmt = doc.getDateFormat();
            String formatKey;
            // Maps the document's first format field by ordinal. Ordinal 0 gives case 1
            // (formatKeyOne, labels[8]), ordinal 1 gives case 2 (formatKeyTwo, labels[10]) and any
            // other ordinal gives the default (formatKeyThree, labels[9]) while
            // FlowControl.alternate is false. When it is true, the cases fall through to the
            // default.
            switch (fmt.getFormatFirst().ordinal() + 1) {
                case 1:
                    formatKey = formatKeyOne;
                    formatValue = labels[8];
                    if (!match)
                        break;
                case 2:
                    formatKey = formatKeyTwo;
                    formatValue = labels[10];
                    if (!match)
                        break;
                default:
                    formatKey = formatKeyThree;
                    formatValue = labels[9];
            }
            // The pattern is rebuilt from the document's format value and the key chosen by the
            // switch.
            datePattern = DateFormats.formatPattern(fmt.getValue(), formatKey);
            dateSeparator = fmt.getDateSeparator();
            // With FlowControl.alternate true, the document's values are replaced again by the
            // stored preferences.
            if (match) {
                datePattern = Preferences.datePatternOption().getValue();
                dateSeparator = Preferences.dateSeparatorOption().getValue();
                formatValue = Preferences.dateFormatTypeOption().getValue();
            }
        } else {
            datePattern = Preferences.datePatternOption().getValue();
            dateSeparator = Preferences.dateSeparatorOption().getValue();
            formatValue = Preferences.dateFormatTypeOption().getValue();
        }
        nameValue = Preferences.nameOption().getValue();
        codeValue = Preferences.codeOption().getValue();
        quantityValue = Preferences.quantityOption().getValue();
        passwordValue = Preferences.passwordOption().getValue();
        // Does nothing before the dialog is built, because the pattern combo is still null.
        refreshDateList();
        return true;
    }

    /**
     * Returns false with nothing written to Preferences when a number fails to parse or the page 3
     * checks fail, and actionPerformed then keeps the dialog open. On success it clamps the
     * numbers and writes every value back.
     */
    private static boolean saveSettings() {
        boolean match = FlowControl.alternate;
        nameValue = nameField.getText();
        codeValue = codeField.getText();
        try {
            quantityValue = Integer.parseInt(quantityField.getText());
            countValue = Integer.parseInt(countField.getText());
            // The value field is parsed here only so that non-numeric text rejects the save before
            // anything changes; an empty field is allowed and later counts as 1.
            if (valueField.getText().length() > 0) {
                Integer.parseInt(valueField.getText());
            }
        } catch (NumberFormatException e) {
            AppLogger.log(20, labels[38]);
            return false;
        }
        // Example with validating set: a 5-character name fails, a 2-character code fails, and so
        // does a name still at its default value.
        if (validating && (Preferences.nameOption().isDefault() ||
                nameValue.length() < 6 ||
                codeValue.length() < 3)) {
            AppLogger.log(20, labels[38]);
            return false;
        }
        // An unticked box stores the default password; loadControls turns the default back into an
        // empty field.
        if (usePasswordCheckBox.isSelected()) {
            passwordValue = new String(passwordField.getPassword());
            if (match) {
                passwordValue = Preferences.passwordOption().getDefault();
            }
        } else {
            passwordValue = Preferences.passwordOption().getDefault();
        }
        // Only the second mode's command gets further work. The unit combo decides whether the
        // amount goes to firstValue with mode labels[12] or to secondValue with mode labels[15]. A
        // blank amount with the first unit stores firstValue 1.
        mode = modeGroup.getSelection().getActionCommand();
        if (mode.equals(Messages.getText(labels[26]))) {
            String unitType = (String) unitCombo.getSelectedItem();
            String amountText = valueField.getText();
            if (unitType.equals(Messages.getText(labels[25]))) {
                firstValue = amountText.length() > 0 ?
                        Integer.parseInt(amountText) : 1;
                mode = labels[12];
                if (match) {
                    secondValue = amountText.length() > 0 ?
                            Integer.parseInt(amountText) : 1;
                    mode = labels[15];
                }
            } else {
                secondValue = amountText.length() > 0 ?
                        Integer.parseInt(amountText) : 1;
                mode = labels[15];
            }
        }
        styleChoice = (String) styleCombo.getSelectedItem();
        enabledValue = enabledCheckBox.isSelected();
        flagValue = flagCheckBox.isSelected();
        choiceValue = optionGroup.getSelection().getActionCommand();
        overrideValue = overrideCheckBox.isSelected();
        extraValue = extraCheckBox.isSelected();
        // The selected format radio's command is matched against the three captions: formatKeyOne
        // gives labels[8], formatKeyTwo gives labels[10] and anything else gives labels[9], while
        // FlowControl.alternate is false.
        formatValue = formatGroup.getSelection().getActionCommand();
        String formatCode;
        found: {
            if (formatValue.equals(formatKeyOne)) {
                formatCode = labels[8];
                if (!match) {
                    break found;
                }
            }
            if (formatValue.equals(formatKeyTwo)) {
                formatCode = labels[10];
                if (match) {
                    formatCode = labels[9];
                }
            } else {
                formatCode = labels[9];
            }
        }
        // The format type is stored before the pattern is built from the combo index, so both
        // describe the same format code.
        Preferences.dateFormatTypeOption().setValue(formatCode);
        datePattern = DateFormats.formatPattern(dateFormatCombo.getSelectedIndex(), formatCode);
        dateSeparator = (String) separatorCombo.getSelectedItem();
        autoValue = autoCheckBox.isSelected();
        // Keeps the count in 1 to 100: 0 becomes 1, 250 becomes 100 and 42 stays 42.
        if (countValue < 1) {
            countValue = 1;
        } else {
            if (countValue > 100) {
                countValue = 100;
            }
        }
        // Values below 1, including the 0 that buildGeneralPage shows for unset values, are stored
        // as 1.
        firstValue = firstValue < 1 ? 1 : firstValue;
        secondValue = secondValue < 1 ? 1 : secondValue;
        Preferences.modeOption().setValue(mode);
        Preferences.countOption().setValue(countValue);
        Preferences.firstValueOption().setValue(firstValue);
        Preferences.secondValueOption().setValue(secondValue);
        Preferences.styleOption().setValue(styleChoice);
        Preferences.enabledOption().setValue(enabledValue);
        Preferences.flagOption().setValue(flagValue);
        Preferences.choiceOption().setValue(choiceValue);
        Preferences.datePatternOption().setValue(datePattern);
        Preferences.dateSeparatorOption().setValue(dateSeparator);
        Preferences.dateSeparatorOption().setValue(dateSeparator);
        Preferences.autoFormatOption().setValue(autoValue);
        Preferences.overrideOption().setValue(overrideValue);
        Preferences.extraOption().setValue(extraValue);
        Preferences.nameOption().setValue(nameValue);
        Preferences.codeOption().setValue(codeValue);
        Preferences.quantityOption().setValue(quantityValue);
        Preferences.passwordOption().setValue(passwordValue);
        return true;
    }

    /**
     * Buttons are matched by source object. Cancel and OK hide the dialog, which ends the modal
     * wait in show(). OK hides it only when saveSettings succeeds, then sets result to 1 for
     * show() to read once this handler returns.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        boolean match = FlowControl.alternate;
        if (event.getSource() == cancelButton) {
            validating = false;
            setVisible(false);
            result = 2;
            if (!match) return;
        }
        if (event.getSource() == okButton) {
            if (!saveSettings()) return;
            validating = false;
            setVisible(false);
            result = 1;
            if (!match) return;
        }
        // Yes resets all four pages, No resets only the page on screen, and Cancel or closing the
        // prompt changes nothing. validating is cleared first, so page 3's checks are off after a
        // reset.
        if (event.getSource() == resetButton) {
            validating = false;
            switch (JOptionPane.showConfirmDialog(this,
                    Messages.getText(labels[37]) + Messages.getText(labels[35]),
                    Messages.getText(labels[36]),
                    JOptionPane.YES_NO_CANCEL_OPTION)) {
                case JOptionPane.YES_OPTION:
                    resetPage(0);
                    resetPage(1);
                    resetPage(2);
                    resetPage(3);
                    // Each resetPage call reloads the widgets, so the visible panel is laid out
                    // and painted again to show the new values.
                    currentPanel.revalidate();
                    currentPanel.repaint();
                    if (match) {
                        resetPage(pageIndex);
                        currentPanel.revalidate();
                        currentPanel.repaint();
                    }
                    break;
                case JOptionPane.NO_OPTION:
                    resetPage(pageIndex);
                    currentPanel.revalidate();
                    currentPanel.repaint();
                    break;
            }
            if (!match) return;
        }
        // Ticking override disables the four choice radios and logs labels[34] at level 10;
        // unticking it enables them again.
        if (event.getSource() == overrideCheckBox) {
            updateChoiceEnabled();
            if (overrideCheckBox.isSelected()) {
                AppLogger.log(10, labels[34]);
            }
        }
    }

    /**
     * The radios stay enabled only while override is unticked. loadControls also calls this, so a
     * loaded override value takes effect without a click.
     */
    private static void updateChoiceEnabled() {
        boolean enabled = !overrideCheckBox.isSelected();
        noneRadio.setEnabled(enabled);
        firstOptionRadio.setEnabled(enabled);
        secondOptionRadio.setEnabled(enabled);
        thirdOptionRadio.setEnabled(enabled);
    }

    /**
     * Swaps the center panel for the page at index and keeps the previous panel for indexes
     * outside 0 to 3. Setting the list selection fires valueChanged, which calls back here once
     * with the same index. That second call finds the index already selected, so the list fires
     * nothing more and the recursion stops.
     */
    private void selectPage(int index) {
        boolean match = FlowControl.alternate;
        if (null != currentPanel) {
            getContentPane().remove(currentPanel);
        }
        pageIndex = index;
        // With FlowControl.alternate false, each case stops at its own page; when it is true,
        // every case falls through to the registration page.
        switch (pageIndex) {
            case 0:
                currentPanel = generalPage;
                if (!match) break;
            case 1:
                currentPanel = displayPage;
                if (!match) break;
            case 2:
                currentPanel = formatPage;
                if (!match) break;
            case 3:
                currentPanel = registrationPage;
                break;
        }
        getContentPane().add(currentPanel, BorderLayout.CENTER);
        categoryList.setSelectedIndex(pageIndex);
        currentPanel.revalidate();
        currentPanel.repaint();
    }

    /**
     * Follows the list selection; a cleared selection passes -1, which keeps the current panel.
     */
    @Override
    public void valueChanged(ListSelectionEvent event) {
        selectPage(categoryList.getSelectedIndex());
    }

    /**
     * Resets the stored preferences behind one page, then reloads all static values and all
     * widgets from Preferences. Unsaved edits on every other page are replaced as well.
     */
    private void resetPage(int index) {
        boolean match = FlowControl.alternate;
        switch (index) {
            case 0:
                Preferences.modeOption().reset();
                Preferences.countOption().reset();
                Preferences.firstValueOption().reset();
                Preferences.secondValueOption().reset();
                Preferences.styleOption().reset();
                Preferences.enabledOption().reset();
                Preferences.flagOption().reset();
                if (!match) break;
            case 1:
                Preferences.choiceOption().reset();
                Preferences.overrideOption().reset();
                Preferences.extraOption().reset();
                if (!match) break;
            // Page 2 resets only the pattern and auto-format options; the separator and the format
            // type keep their stored values.
            case 2:
                Preferences.datePatternOption().reset();
                Preferences.autoFormatOption().reset();
                if (!match) break;
            case 3:
                Preferences.nameOption().reset();
                Preferences.codeOption().reset();
                Preferences.quantityOption().reset();
                Preferences.passwordOption().reset();
                break;
        }
        loadSettings();
        loadControls();
    }

    /**
     * Needs every widget built and fails with a NullPointerException before buildLayout has run.
     * It copies the static values into the widgets. For the format type, the separator and the
     * password default it reads Preferences directly instead.
     */
    private static void loadControls() {
        boolean match = FlowControl.alternate;
        boolean isFirstMode = mode.equals(Messages.getText(labels[17]));
        firstModeRadio.setSelected(isFirstMode);
        secondModeRadio.setSelected(!isFirstMode);
        countField.setText(Integer.toString(countValue));
        // In mode labels[15] the amount field shows secondValue with the labels[13] unit;
        // otherwise it shows firstValue with the labels[25] unit. FlowControl.alternate true
        // forces the second form.
        if (mode.equals(labels[15])) {
            valueField.setText(Integer.toString(secondValue));
            unitCombo.setSelectedItem(Messages.getText(labels[13]));
            if (match) {
                valueField.setText(Integer.toString(firstValue));
                unitCombo.setSelectedItem(Messages.getText(labels[25]));
            }
        } else {
            valueField.setText(Integer.toString(firstValue));
            unitCombo.setSelectedItem(Messages.getText(labels[25]));
        }
        styleCombo.setSelectedItem(styleChoice);
        enabledCheckBox.setSelected(enabledValue);
        flagCheckBox.setSelected(flagValue);
        // Selects the choice radio whose Messages text equals choiceValue; a value matching none
        // of the three selects noneRadio.
        choice: {
            if (choiceValue.equals(Messages.getText(labels[3]))) {
                firstOptionRadio.setSelected(true);
                if (!match) {
                    break choice;
                }
            }
            if (choiceValue.equals(Messages.getText(labels[1]))) {
                secondOptionRadio.setSelected(true);
                if (!match) {
                    break choice;
                }
            }
            if (choiceValue.equals(Messages.getText(labels[2]))) {
                thirdOptionRadio.setSelected(true);
                if (match) {
                    noneRadio.setSelected(true);
                }
            } else {
                noneRadio.setSelected(true);
            }
        }
        String savedFormat = Preferences.dateFormatTypeOption().getValue();
        formatRadioFirst.setSelected(savedFormat.equals(labels[8]));
        formatRadioSecond.setSelected(savedFormat.equals(labels[10]));
        formatRadioThird.setSelected(savedFormat.equals(labels[9]));
        // findMatchingFormat returns -1 when no entry matches, and the combo then gets the default
        // pattern for the stored format type.
        int idx = DateFormats.findMatchingFormat();
        if (idx != -1) {
            dateFormatCombo.setSelectedIndex(idx);
            if (match) {
                String defPattern = DateFormats.getDefaultPattern(Preferences.dateFormatTypeOption().getValue());
                dateFormatCombo.setSelectedItem(defPattern);
            }
        } else {
            String defPattern = DateFormats.getDefaultPattern(Preferences.dateFormatTypeOption().getValue());
            dateFormatCombo.setSelectedItem(defPattern);
        }
        String separator = Preferences.dateSeparatorOption().getValue();
        separatorCombo.setSelectedItem(separator);
        overrideCheckBox.setSelected(overrideValue);
        updateChoiceEnabled();
        extraCheckBox.setSelected(extraValue);
        nameField.setText(nameValue);
        codeField.setText(codeValue);
        quantityField.setText(Integer.toString(quantityValue));
        // A default password is shown as an empty field with the box unticked, which also hides
        // the password row through updatePasswordRow.
        if (Preferences.passwordOption().isDefault()) {
            passwordValue = "";
        }
        usePasswordCheckBox.setSelected(!passwordValue.equals(""));
        passwordField.setText(passwordValue);
        updatePasswordRow();
    }

    /**
     * Builds the whole dialog once: the category list on the west, the current page in the center,
     * and Reset, OK and Cancel on the south.
     */
    private void buildLayout() {
        setResizable(false);
        // Fixed size, scaled with the font scale from a base of 430 by 320.
        setSize(
                (int) UiUtils.scaleByFontScale(430),
                (int) UiUtils.scaleByFontScale(320)
        );
        Vector<String> categories = new Vector<>();
        categories.add(Messages.getText(labels[45]));
        categories.add(Messages.getText(labels[48]));
        categories.add(Messages.getText(labels[28]));
        categories.add(Messages.getText(labels[44]));
        categoryList = new JList(categories);
        JScrollPane categoryScroll = new JScrollPane(categoryList);
        categoryScroll.setPreferredSize(new Dimension(120, 40));
        categoryScroll.setAlignmentX(Component.LEFT_ALIGNMENT);
        JPanel categoryPanel = new JPanel();
        categoryPanel.setLayout(new BoxLayout(categoryPanel, BoxLayout.PAGE_AXIS));
        JLabel categoryLabel = new JLabel(Messages.getText(labels[49]));
        categoryLabel.setLabelFor(categoryList);
        categoryPanel.add(categoryLabel);
        categoryPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        categoryPanel.add(categoryScroll);
        categoryPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        createPages();
        // Runs before the list listener is added, so selecting index 0 here triggers no page
        // switch.
        selectPage(0);
        JPanel actionPanel = new JPanel();
        actionPanel.setLayout(new BoxLayout(actionPanel, BoxLayout.LINE_AXIS));
        actionPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        actionPanel.add(Box.createHorizontalGlue());
        resetButton = createButton(resetCommand);
        cancelButton = createButton(cancelCommand);
        okButton = createButton(okCommand);
        actionPanel.add(resetButton);
        actionPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        actionPanel.add(okButton);
        actionPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        actionPanel.add(cancelButton);
        Container content = getContentPane();
        content.add(categoryPanel, BorderLayout.WEST);
        // currentPanel is already in the content pane from selectPage; adding it again moves it to
        // the same center slot.
        content.add(currentPanel, BorderLayout.CENTER);
        content.add(actionPanel, BorderLayout.SOUTH);
        categoryList.addListSelectionListener(this);
        // Pressing Enter in the dialog triggers OK.
        getRootPane().setDefaultButton(okButton);
        // Fills the new widgets, including the password row, from the values that loadSettings set
        // before construction.
        loadControls();
    }

    /**
     * Rows get 30% more width for supported locales. With a font scale that leaves 220 unchanged,
     * rows become 286 wide instead of 220.
     */
    private void createPages() {
        double scale = 1.0;
        if (UiUtils.isSupportedLocale()) {
            scale = 1.3;
        }
        int panelWidth = (int) (UiUtils.scaleByFontScale(220) * scale);
        Dimension panelDim = new Dimension(panelWidth, 30);
        int spacerHeight = 12;
        buildGeneralPage(panelDim, spacerHeight);
        buildDisplayPage(panelDim, spacerHeight);
        buildFormatPage(panelDim, spacerHeight);
        // Pages are built in list order. buildFieldsPage creates labelPanel and inputPanel, which
        // updatePasswordRow needs.
        buildFieldsPage(panelDim, spacerHeight);
    }

    /**
     * Lays out labels and inputs as two vertical columns side by side in rowPanel, with spacers
     * keeping each label level with its field. The password hint and field are not added here;
     * updatePasswordRow appends them to the columns when the box is ticked.
     */
    private void buildFieldsPage(Dimension rowDim, int spacerHeight) {
        registrationPage = createPagePanel();
        int labelW = (int) UiUtils.scaleByFontScale(65);
        int inputW = (int) UiUtils.scaleByFontScale(160);
        int panelH = (int) UiUtils.scaleByFontScale(150);
        int fieldGap = (int) UiUtils.scaleByFontScale(15);
        labelPanel = new FlowPanel(new Dimension(labelW, panelH), 1);
        inputPanel = new FlowPanel(new Dimension(inputW, panelH), 1);
        rowPanel = new FlowPanel(new Dimension((int) rowDim.getWidth(), 200), 0);
        labelPanel.addComponent(UiUtils.createVerticalSpacer(
                (int) UiUtils.scaleByFontScale(4)));
        labelPanel.addText(Messages.getText(labels[42]));
        labelPanel.addComponent(UiUtils.createVerticalSpacer(fieldGap));
        nameField = new OptionTextField(this, null);
        inputPanel.addComponent(nameField);
        inputPanel.addComponent(UiUtils.createDefaultVerticalSpacer());
        labelPanel.addText(Messages.getText(labels[41]));
        labelPanel.addComponent(UiUtils.createVerticalSpacer(fieldGap));
        codeField = new OptionTextField(this, null);
        inputPanel.addComponent(codeField);
        inputPanel.addComponent(UiUtils.createDefaultVerticalSpacer());
        labelPanel.addText(Messages.getText(labels[43]));
        labelPanel.addComponent(UiUtils.createVerticalSpacer(fieldGap));
        quantityField = new OptionTextField(this, null);
        inputPanel.addComponent(quantityField);
        inputPanel.addComponent(UiUtils.createDefaultVerticalSpacer());
        passwordField = new OptionPasswordField(this, null);
        passwordField.enableInputMethods(true);
        usePasswordCheckBox = new JCheckBox(Messages.getText(labels[40]));
        // Clicks on the box go to PasswordCheckListener, which receives this dialog.
        PasswordCheckListener passwordToggle = new PasswordCheckListener(this);
        usePasswordCheckBox.addActionListener(passwordToggle);
        passwordHintLabel = new JLabel(
                Messages.getText(labels[39]) + labels[27]);
        rowPanel.addComponent(labelPanel);
        rowPanel.addComponent(inputPanel);
        registrationPage.addComponents(new Component[]{
                createBoldLabel(Messages.getText(labels[44])),
                Box.createVerticalStrut(spacerHeight),
                rowPanel,
                usePasswordCheckBox
        });
    }

    /**
     * Appends the hint to the label column and the field to the input column when the box is
     * ticked, and removes them otherwise. Adding a component already in a container moves it
     * instead of duplicating it, so repeated calls keep a single copy at the end.
     */
    private static void updatePasswordRow() {
        if (usePasswordCheckBox.isSelected()) {
            labelPanel.addComponent(passwordHintLabel);
            inputPanel.addComponent(passwordField);
            if (FlowControl.alternate) {
                labelPanel.remove(passwordHintLabel);
                inputPanel.remove(passwordField);
            }
        } else {
            labelPanel.remove(passwordHintLabel);
            inputPanel.remove(passwordField);
        }
        labelPanel.revalidate();
        labelPanel.repaint();
        rowPanel.revalidate();
        rowPanel.repaint();
    }

    /**
     * Builds five rows from the static values set by loadSettings, so it must not run before them.
     * The first mode radio and count field form one row and the second mode radio with amount and
     * unit another, followed by the flag, style and enabled rows.
     */
    private void buildGeneralPage(Dimension rowDim, int spacerHeight) {
        generalPage = createPagePanel();
        FlowPanel modeRow = new FlowPanel(rowDim, BoxLayout.X_AXIS);
        FlowPanel daysRow = new FlowPanel(rowDim, BoxLayout.X_AXIS);
        FlowPanel flagRow = new FlowPanel(rowDim, BoxLayout.X_AXIS);
        FlowPanel styleRow = new FlowPanel(rowDim, BoxLayout.X_AXIS);
        FlowPanel enabledRow = new FlowPanel(rowDim, BoxLayout.X_AXIS);
        firstModeRadio = modeRow.addRadioButton(
                Messages.getText(labels[17]),
                mode.equals(Messages.getText(labels[17])));
        StringBuffer modeBuf = new StringBuffer(firstModeRadio.getText());
        modeBuf.append(labels[27]);
        firstModeRadio.setText(modeBuf.toString());
        modeRow.addText(Messages.getText(labels[20]));
        countField = modeRow.addAmountField(Integer.toString(countValue), 1, 100, 3);
        modeRow.addText(Messages.getText(labels[21]));
        modeRow.setLayout(new BoxLayout(modeRow, BoxLayout.X_AXIS));
        // Values below 1 are shown as 0 here, so -5 appears as 0; saveSettings raises them to 1
        // when storing.
        if (firstValue < 1) {
            firstValue = 0;
        }
        if (secondValue < 1) {
            secondValue = 0;
        }
        String amountText, unitVal;
        // This first selection is overridden a few lines later: in the end the second radio is
        // selected whenever mode differs from the labels[17] text.
        secondModeRadio = daysRow.addRadioButton(Messages.getText(labels[26]),
                mode.equals(labels[12]) ||
                mode.equals(labels[15]));
        StringBuffer daysBuf = new StringBuffer(secondModeRadio.getText());
        daysBuf.append(labels[27]);
        secondModeRadio.setText(daysBuf.toString());
        daysRow.addText(Messages.getText(labels[14]));
        Vector<String> unitOptions = new Vector<>();
        unitOptions.add(Messages.getText(labels[25]));
        unitOptions.add(Messages.getText(labels[13]));
        if (mode.equals(labels[15])) {
            amountText = Integer.toString(secondValue);
            unitVal = Messages.getText(labels[13]);
            if (FlowControl.alternate) {
                amountText = Integer.toString(firstValue);
                unitVal = Messages.getText(labels[25]);
            }
        } else {
            amountText = Integer.toString(firstValue);
            unitVal = Messages.getText(labels[25]);
        }
        valueField = daysRow.addAmountField(amountText, 1, 100, 3);
        daysRow.addText(" ");
        unitCombo = daysRow.addComboBox(unitOptions, unitVal);
        UnitChangeListener unitListener = new UnitChangeListener(this);
        unitCombo.addItemListener(unitListener);
        boolean firstModeSelected = mode.equals(Messages.getText(labels[17]));
        firstModeRadio.setSelected(firstModeSelected);
        secondModeRadio.setSelected(!firstModeSelected);
        // The group is formed after both selections are set; from then on Swing keeps only one of
        // the two selected.
        modeGroup = new ButtonGroup();
        modeGroup.add(firstModeRadio);
        modeGroup.add(secondModeRadio);
        flagCheckBox = flagRow.addCheckBox(Messages.getText(labels[23]), flagValue);
        Vector<String> styleOptions = new Vector<>();
        styleOptions.add(Messages.getText(labels[19]));
        styleOptions.add(Messages.getText(labels[22]));
        String styleLabel = Messages.getText(labels[11]);
        styleRow.addText(styleLabel);
        styleCombo = styleRow.addComboBox(styleOptions, styleChoice);
        String styleSuffix = Messages.getText(labels[16]);
        styleRow.addText(styleSuffix);
        enabledCheckBox = enabledRow.addCheckBox(
                Messages.getText(labels[18]), enabledValue);
        Component[] pageComponents = {
                createBoldLabel(Messages.getText(labels[24])),
                Box.createVerticalStrut(spacerHeight),
                modeRow, daysRow, flagRow, styleRow, enabledRow
        };
        generalPage.addComponents(pageComponents);
    }

    /**
     * Picks the icon caption from choiceValue, then builds the four choice radios, the override
     * box and the extra box. Each radio gets its own listener object holding this dialog, while
     * the override box reports to actionPerformed.
     */
    private void buildDisplayPage(Dimension rowDim, int spacerHeight) {
        boolean match = FlowControl.alternate;
        displayPage = createPagePanel();
        FlowPanel iconRow = new FlowPanel(rowDim, BoxLayout.X_AXIS);
        String noneLbl = Messages.getText(labels[5]);
        String firstLbl = Messages.getText(labels[3]);
        String secondLbl = Messages.getText(labels[1]);
        String thirdLbl = Messages.getText(labels[2]);
        String iconLbl = "";
        // Each match stops the search while FlowControl.alternate is false; a choiceValue matching
        // none of the four labels leaves the caption empty.
        iconText: {
            if (choiceValue.equals(noneLbl)) {
                iconLbl = "";
                if (!match) {
                    break iconText;
                }
            }
            if (choiceValue.equals(firstLbl)) {
                iconLbl = optionLabelOne;
                if (!match) {
                    break iconText;
                }
            }
            if (choiceValue.equals(secondLbl)) {
                iconLbl = optionLabelTwo;
                if (!match) {
                    break iconText;
                }
            }
            if (choiceValue.equals(thirdLbl)) {
                iconLbl = optionLabelThree;
            }
        }
        // The icon file is labels[4] in the directory from UiUtils.getImageDir().
        String iconPath = UiUtils.getImageDir() + labels[4];
        ImageIcon iconImg = new ImageIcon(iconPath);
        iconLabel = iconRow.addIconLabel(iconLbl, iconImg);
        noneRadio = iconRow.addRadioButton(noneLbl, choiceValue.equals(noneLbl));
        firstOptionRadio = iconRow.addRadioButton(firstLbl, choiceValue.equals(firstLbl));
        secondOptionRadio = iconRow.addRadioButton(secondLbl, choiceValue.equals(secondLbl));
        thirdOptionRadio = iconRow.addRadioButton(thirdLbl, choiceValue.equals(thirdLbl));
        optionGroup = new ButtonGroup();
        optionGroup.add(noneRadio);
        optionGroup.add(firstOptionRadio);
        optionGroup.add(secondOptionRadio);
        optionGroup.add(thirdOptionRadio);
        NoneOptionListener noneListener = new NoneOptionListener(this);
        noneRadio.addActionListener(noneListener);
        OptionOneListener firstListener = new OptionOneListener(this);
        firstOptionRadio.addActionListener(firstListener);
        OptionTwoListener secondListener = new OptionTwoListener(this);
        secondOptionRadio.addActionListener(secondListener);
        OptionThreeListener thirdListener = new OptionThreeListener(this);
        thirdOptionRadio.addActionListener(thirdListener);
        FlowPanel overrideRow = new FlowPanel(rowDim, BoxLayout.X_AXIS);
        overrideCheckBox = overrideRow.addCheckBox(
                Messages.getText(labels[7]), overrideValue);
        overrideCheckBox.addActionListener(this);
        FlowPanel extraRow = new FlowPanel(rowDim, BoxLayout.X_AXIS);
        extraCheckBox = extraRow.addCheckBox(
                Messages.getText(labels[0]), extraValue);
        Component[] pageComponents = {
                createBoldLabel(Messages.getText(labels[6])),
                Box.createVerticalStrut(spacerHeight),
                iconLabel,
                noneRadio, firstOptionRadio, secondOptionRadio, thirdOptionRadio,
                overrideRow, extraRow
        };
        displayPage.addComponents(pageComponents);
    }

    /**
     * The three format radios start unselected and are set later by loadControls from the stored
     * format type. The pattern combo lists today's date formatted for the stored type, and the
     * separator combo lists Messages.values.
     */
    private void buildFormatPage(Dimension rowDim, int spacerHeight) {
        formatPage = createPagePanel();
        formatPage.add(createBoldLabel(Messages.getText(labels[28])));
        formatPage.add(Box.createVerticalStrut(spacerHeight));
        formatPage.addText(Messages.getText(labels[31]));
        formatRadioFirst = formatPage.addRadioButton(formatKeyOne, false);
        formatRadioSecond = formatPage.addRadioButton(formatKeyTwo, false);
        formatRadioThird = formatPage.addRadioButton(formatKeyThree, false);
        FormatTypeListener radioListener = new FormatTypeListener(this);
        formatRadioFirst.addActionListener(radioListener);
        formatRadioSecond.addActionListener(radioListener);
        formatRadioThird.addActionListener(radioListener);
        formatGroup = new ButtonGroup();
        formatGroup.add(formatRadioFirst);
        formatGroup.add(formatRadioSecond);
        formatGroup.add(formatRadioThird);
        String initPattern = Preferences.datePatternOption().getValue();
        String initSeparator = Preferences.dateSeparatorOption().getValue();
        Vector<String> patternOptions = DateFormats.formatAll(
                Calendar.getInstance().getTime(),
                Preferences.dateFormatTypeOption().getValue());
        FlowPanel patternRow = new FlowPanel(rowDim, BoxLayout.X_AXIS);
        dateFormatCombo = patternRow.addComboBox(patternOptions, initPattern);
        FlowPanel separatorRow = new FlowPanel(rowDim, BoxLayout.X_AXIS);
        separatorRow.addText(labels[30]);
        separatorCombo = separatorRow.addComboBox(Messages.values, initSeparator);
        // SeparatorListener receives the starting separator as well as the dialog.
        SeparatorListener separatorListener = new SeparatorListener(this, initSeparator);
        separatorCombo.addItemListener(separatorListener);
        formatPage.add(separatorRow);
        formatPage.add(patternRow);
        formatPage.add(Box.createVerticalStrut(spacerHeight));
        FlowPanel autoRow = new FlowPanel(rowDim, BoxLayout.X_AXIS);
        autoCheckBox = autoRow.addCheckBox(labels[29], autoValue);
        formatPage.add(autoCheckBox);
    }

    /**
     * Shared page container: 240 by 200, stacking its children vertically, with a larger top
     * margin.
     */
    private FlowPanel createPagePanel() {
        FlowPanel panel = new FlowPanel(new Dimension(240, 200), BoxLayout.Y_AXIS);
        panel.setBorder(BorderFactory.createEmptyBorder(25, 10, 10, 10));
        return panel;
    }

    /**
     * Every button reports to this dialog's actionPerformed.
     */
    private JButton createButton(String label) {
        JButton btn = new JButton(label);
        btn.setActionCommand(label);
        btn.addActionListener(this);
        return btn;
    }

    /**
     * Keeps the default label's font family and size and only adds bold.
     */
    private JLabel createBoldLabel(String text) {
        JLabel lbl = new JLabel(text);
        Font font = new Font(lbl.getFont().getName(),
                Font.BOLD, lbl.getFont().getSize());
        lbl.setFont(font);
        return lbl;
    }

    /**
     * Refills the pattern combo for the format type of the ticked radio and restores the previous
     * position by index. With nothing selected before, it selects the default pattern for that
     * type instead. Returns at once while the combo does not exist yet, as during the first
     * loadSettings.
     */
    private static void refreshDateList() {
        boolean match = FlowControl.alternate;
        if (null == dateFormatCombo) {
            return;
        }
        String formatStr;
        // While FlowControl.alternate is false: the first radio gives labels[8], the second gives
        // labels[10], and neither gives labels[9].
        selected: {
            if (formatRadioFirst.isSelected()) {
                formatStr = labels[8];
                if (!match) {
                    break selected;
                }
            }
            if (formatRadioSecond.isSelected()) {
                formatStr = labels[10];
                if (match) {
                    formatStr = labels[9];
                }
            } else {
                formatStr = labels[9];
            }
        }
        // The index is read before removeAllItems, which clears the selection.
        int selIdx = dateFormatCombo.getSelectedIndex();
        dateFormatCombo.removeAllItems();
        Vector<String> formatList = DateFormats.formatAll(
                Calendar.getInstance().getTime(), formatStr);
        Iterator<String> it = formatList.iterator();
        // Adds every entry while FlowControl.alternate is false. When it is true, the loop stops
        // after the first entry and the combo ends on the default pattern.
        while (true) {
            if (it.hasNext()) {
                String item = it.next();
                dateFormatCombo.addItem(item);
                if (match) break;
                continue;
            }
            if (selIdx != -1) {
                dateFormatCombo.setSelectedIndex(selIdx);
                if (!match) {
                    return;
                }
            }
            break;
        }
        dateFormatCombo.setSelectedItem(DateFormats.getDefaultPattern(formatStr));
    }

    /**
     * These package-level methods let other code in com.brabeza.ui read the dialog's static state
     * or rerun its refresh steps.
     */
    static void applyPasswordVisibility() {
        updatePasswordRow();
    }

    static int getSecondValue() {
        return secondValue;
    }

    static AmountField getValueField() {
        return valueField;
    }

    static int getFirstValue() {
        return firstValue;
    }

    static JLabel getIconLabel() {
        return iconLabel;
    }

    static String getOptionLabelOne() {
        return optionLabelOne;
    }

    static String getOptionLabelTwo() {
        return optionLabelTwo;
    }

    static String getOptionLabelThree() {
        return optionLabelThree;
    }

    static void reloadDateList() {
        refreshDateList();
    }

    static JComboBox getSeparatorCombo() {
        return separatorCombo;
    }

    static Dimension getFieldSize() {
        return fieldSize;
    }

    /**
     * Only one-character input changes: its single character is XORed with 109. Empty and longer
     * input come back as unchanged char arrays.
     */
    private static char[] toXorChars(String input) {
        char[] data = input.toCharArray();
        if (data.length < 2) {
            int i;
            if (data.length != 0) {
                data[i = data.length - 1] ^= 109;
            }
        }
        return data;
    }

    // XOR-decodes an encoded string literal with a five-character key cycle
    private static String decode(char[] datum) {
        // The key for each position cycles through five values, 66 at position 0, 100 at position
        // 1 and so on, repeating every five characters. The array is changed in place.
        int key = 0;
        while (datum.length > key) {
            datum[key] ^= (char)(key % 5 == 0 ? 66 : (key % 5 == 1 ? 100 : (key % 5 == 2 ? 125 : (key % 5 == 3 ? 114 : 109))));
            key += 1;
        }
        // Interning makes equal decoded texts share one String instance.
        return new String(datum).intern();
    }
}
