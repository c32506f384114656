/*
 * Single shared modal dialog that asks the user for one line of text. show stores its flags in
 * static fields, builds the instance lazily on the first call, and blocks in setVisible(true)
 * because buildLayout makes the dialog modal. The buttons report back through actionPerformed,
 * which stores the trimmed text and sets result to 1 for OK or 2 for cancel, then hides the dialog
 * so show returns. Callers read result and getInput only after show returns. All state is static,
 * so every caller shares one dialog and its last answer.
 */
package com.brabeza.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class InputDialog extends JDialog implements ActionListener
{
    private static InputDialog instance;
    /**
     * Starts at 2 from the static block and is never reset by show, so closing the window without
     * a button keeps the previous value.
     */
    public static int result;

    /**
     * Holds the trimmed text from the last OK, or "" if OK has not been pressed.
     */
    public static String getInput() {
        return InputDialog.input;
    }
    
    private InputDialog(final Frame frame) {
        super(frame);
        this.buildLayout();
        this.pack();
        // Mode 1 is HIDE_ON_CLOSE, so closing the window only hides it and the single instance
        // stays reusable.
        this.setDefaultCloseOperation(1);
    }
    
    public static void show(final Component component, final boolean showWarning, final boolean warnOnCancel) {
        int count = UsageCounter.count;
        final Frame frameForComponent = JOptionPane.getFrameForComponent(component);
        // The flags are stored before the instance is built, so buildLayout on the first call sees
        // this call's showWarning.
        InputDialog.showWarning = showWarning;
        InputDialog.warnOnCancel = warnOnCancel;
        // The instance is built only once, so the frame found on the first call owns the dialog
        // for all later calls.
        if (InputDialog.instance == null) {
            InputDialog.instance = new InputDialog(frameForComponent);
        }
        // The warning label is added only at construction and can only be removed here. Once a
        // call passes false, later calls passing true show no warning.
        if (InputDialog.warningLabel != null && !showWarning) {
            InputDialog.fieldPanel.remove(InputDialog.warningLabel);
            InputDialog.warningLabel = null;
            InputDialog.instance.pack();
        }
        InputDialog.instance.setLocationRelativeTo(frameForComponent);
        // The dialog is modal, so this call blocks until a button handler or the window close
        // hides it.
        InputDialog.instance.setVisible(true);
        // The counter is written back only in debug mode, after the dialog has closed.
        if (Preferences.debugMode) {
            ++count;
            UsageCounter.count = count;
        }
    }
    
    private void buildLayout() {
        this.setModal(true);
        this.setResizable(false);
        // createButton makes each button's action command its localized label, and actionPerformed
        // tells buttons apart by that text.
        final JButton cancelButton = this.createButton(InputDialog.cancelText);
        final JButton okButton = this.createButton(InputDialog.okText);
        final JButton pasteButton = this.createButton(InputDialog.pasteText);
        final JButton supportButton = this.createButton(InputDialog.supportText);
        final JButton websiteButton = this.createButton(InputDialog.websiteText);
        InputDialog.inputField = new JTextField();
        final JLabel label = new JLabel(Messages.getText(InputDialog.strings[4]));
        (InputDialog.fieldPanel = new JPanel()).setLayout(new BoxLayout(InputDialog.fieldPanel, 1));
        InputDialog.fieldPanel.setAlignmentX(0.0f);
        InputDialog.fieldPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        if (InputDialog.showWarning) {
            InputDialog.warningLabel = new JLabel(Messages.getText(InputDialog.strings[3]));
            InputDialog.fieldPanel.add(InputDialog.warningLabel);
        }
        InputDialog.fieldPanel.add(label);
        InputDialog.fieldPanel.add(InputDialog.inputField);
        final JPanel panel = new JPanel();
        // Axis 2 lays the buttons along the line. The leading glue pushes them to the trailing
        // edge, and each rigid area adds a 10-pixel gap.
        panel.setLayout(new BoxLayout(panel, 2));
        panel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        panel.add(Box.createHorizontalGlue());
        panel.add(pasteButton);
        panel.add(Box.createRigidArea(new Dimension(10, 0)));
        panel.add(supportButton);
        panel.add(Box.createRigidArea(new Dimension(10, 0)));
        panel.add(websiteButton);
        panel.add(Box.createRigidArea(new Dimension(10, 0)));
        panel.add(okButton);
        panel.add(Box.createRigidArea(new Dimension(10, 0)));
        panel.add(cancelButton);
        final Container contentPane = this.getContentPane();
        // Layout constraints for the two panels come from string table entries 6 and 7.
        contentPane.add(InputDialog.fieldPanel, InputDialog.strings[6]);
        contentPane.add(panel, InputDialog.strings[7]);
        // Pressing Enter in the dialog triggers the OK button.
        this.getRootPane().setDefaultButton(okButton);
        this.getContentPane().add(InputDialog.fieldPanel, InputDialog.strings[6]);
        this.setTitle(Messages.getText(InputDialog.strings[5]));
    }
    
    private JButton createButton(final String text) {
        final JButton button = new JButton(text);
        button.setActionCommand(text);
        button.addActionListener(this);
        return button;
    }
    
    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        final String actionCommand = actionEvent.getActionCommand();
        // Cancel logs at level 20 only when warnOnCancel is false, then sets result 2 and hides
        // the dialog, which releases the blocked show call.
        if (actionCommand.equals(InputDialog.cancelText)) {
            if (!InputDialog.warnOnCancel) {
                AppLogger.log(20, InputDialog.strings[0]);
            }
            InputDialog.result = 2;
            this.setVisible(false);
            // The early return happens only while UsageCounter.count is 0; otherwise the remaining
            // label comparisons still run for this command.
            if (UsageCounter.count == 0) {
                return;
            }
        }
        if (actionCommand.equals(InputDialog.okText)) {
            // The trimmed text is stored before the dialog is hidden, so the caller sees both
            // input and result once show returns.
            InputDialog.input = InputDialog.inputField.getText().trim();
            InputDialog.result = 1;
            this.setVisible(false);
            if (UsageCounter.count == 0) {
                return;
            }
        }
        if (actionCommand.equals(InputDialog.supportText)) {
            // The support and website buttons pass a localized message to UiUtils.validateDefault
            // and leave the dialog open.
            UiUtils.validateDefault(Messages.getText(InputDialog.strings[1]));
            if (UsageCounter.count == 0) {
                return;
            }
        }
        if (actionCommand.equals(InputDialog.websiteText)) {
            UiUtils.validateDefault(Messages.getText(InputDialog.strings[2]));
            if (UsageCounter.count == 0) {
                return;
            }
        }
        if (actionCommand.equals(InputDialog.pasteText)) {
            this.pasteFromClipboard();
        }
    }
    
    private void pasteFromClipboard() {
        try {
            // Reads the system clipboard as a plain string, using this dialog as the requestor.
            final String text = (String)Toolkit.getDefaultToolkit().getSystemClipboard().getContents(this).getTransferData(DataFlavor.stringFlavor);
            if (null != text) {
                // Replaces the field's text with the trimmed clipboard text but logs the raw,
                // untrimmed value.
                InputDialog.inputField.setText(text.trim());
                AppLogger.info(InputDialog.strings[8] + text);
            }
        }
        catch (UnsupportedFlavorException e) {
            // Clipboard contents that are not text are logged at level 20, and the field is left
            // unchanged.
            AppLogger.log(20, InputDialog.strings[11]);
        }
        catch (IOException e) {
            AppLogger.error(InputDialog.strings[9] + e.getMessage());
        }
        catch (Exception e) {
            // Any other failure is logged with its message, and the field keeps its previous text.
            AppLogger.error(InputDialog.strings[10] + e.getMessage());
        }
    }
    
    /**
     * The button labels are localized once in the static block and serve as both button text and
     * action commands.
     */
    private static final String cancelText;
    private static final String okText;
    private static final String pasteText;
    private static final String websiteText;
    private static final String supportText;
    /**
     * Static UI parts of the single instance, created in buildLayout and modified by show.
     */
    private static JPanel fieldPanel;
    private static JTextField inputField;
    private static JLabel warningLabel;
    private static String input;
    private static boolean showWarning;
    private static boolean warnOnCancel;
    private static final String[] strings;

    static {
        // Twelve entries, indexes 0 to 11, holding log texts, message keys and layout constraints.
        strings = new String[] {
            decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
            decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
            decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare(""))
        };
        instance = null;
        // Starting at 2 means a caller that reads result before any OK sees cancel.
        InputDialog.result = 2;
        cancelText = Messages.getText(decode(prepare("")));
        okText = Messages.getText(decode(prepare("")));
        pasteText = Messages.getText(decode(prepare("")));
        websiteText = Messages.getText(decode(prepare("")));
        supportText = Messages.getText(decode(prepare("")));
        fieldPanel = null;
        inputField = null;
        warningLabel = null;
        input = "";
        showWarning = false;
        warnOnCancel = false;
    }

    // Single-character entries carry an extra mask on top of the table key.
    private static char[] prepare(final String encoded) {
        // Returns the same array that decode then changes in place. For a one-character entry the
        // two masks combine: 0x43 XOR 20 gives 87 at index 0, while longer entries pass through
        // unchanged.
        final char[] chars = encoded.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x43;
        }
        return chars;
    }

    // Reverses the XOR masking of the string table.
    private static String decode(final char[] chars) {
        // Keys cycle through 20, 70, 124, 60 and 67 by index % 5. For example, index 9 gives 9 % 5
        // = 4, so the key is 67.
        for (int index = 0; index < chars.length; index++) {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 20;
                    break;
                case 1:
                    key = 70;
                    break;
                case 2:
                    key = 124;
                    break;
                case 3:
                    key = 60;
                    break;
                default:
                    key = 67;
                    break;
            }
            chars[index] = (char)(chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
