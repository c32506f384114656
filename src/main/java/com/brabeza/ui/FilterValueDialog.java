/*
 * A modal dialog in which the user picks one value of a table column. The value comes from a combo
 * box of the column's distinct cell texts or, when the blank-label item is chosen, from a free
 * text field. Its state is mostly static: show stores the model and column index, creates the
 * single instance on first use, refills the combo and opens the dialog. Because the dialog is
 * modal, show blocks until OK or Cancel hides it, and callers then read dialogResult and
 * getSelectedValue. The instance also creates the ColumnFilters that EntryTable applies, which is
 * why getColumnFilters and isRecognizedType construct it when needed.
 */
package com.brabeza.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FilterValueDialog extends JDialog implements ActionListener
{
    /**
     * The one dialog, created lazily by show, isRecognizedType or getColumnFilters and reused
     * after each hide.
     */
    private static FilterValueDialog instance = null;
    /**
     * Outcome of the last showing: show resets it to CANCEL_OPTION, and OK with a non-blank value
     * sets it to 1.
     */
    public static int dialogResult = JOptionPane.CANCEL_OPTION;

    /**
     * The button texts also serve as the buttons' action commands, set in createButton.
     */
    private final static String cancelText;
    private final static String okText;
    private final static String blankLabel;

    /**
     * Components are static: buildUi assigns them when the first instance is built, and
     * populateValues, setVisible and isBlankSelected use these shared references.
     */
    private static JPanel fieldPanel = null;
    private static JComboBox valueCombo = null;
    private static JTextField customField = null;
    private static EntryTableModel tableModel = null;
    private static String selectedValue = null;
    private static ColumnFilters columnFilters = null;
    private JButton okButton;
    private JButton cancelButton;

    /**
     * Model column whose cells populateValues lists; set on every show call.
     */
    public static int columnIndex = -1;

    FilterValueDialog()
    {
        super(MainFrame.instance);

        setModal(true);
        setResizable(false);

        buildUi();
        getContentPane().add(fieldPanel, BorderLayout.CENTER);

        pack();

        // ColumnFilters is created only here, so the static field is null until the first instance
        // exists.
        columnFilters = new ColumnFilters(this);
        // pack fits the dialog to its content; the width then grows by 25 pixels.
        setSize(((int) getSize().getWidth()) + 25, (int) getSize().getHeight());

        // Hiding instead of disposing keeps the instance for later show calls.
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        setTitle(Messages.getText(strings[1]));

        if (MainFrame.debugMode)
        {
            TraceFlags.traceFlag = !TraceFlags.traceFlag;
        }
    }

    public static void show(EntryTableModel model, int columnIndex)
    {
        tableModel = model;
        FilterValueDialog.columnIndex = columnIndex;
        dialogResult = JOptionPane.CANCEL_OPTION;

        Frame frame = JOptionPane.getFrameForComponent(MainFrame.instance);

        if (instance == null)
        {
            instance = new FilterValueDialog();
        }

        // Refilled on every call, since the model or column may differ from the last showing.
        populateValues();

        instance.setLocationRelativeTo(frame);
        // Blocks until the dialog is hidden, so dialogResult and the selected value are final when
        // show returns.
        instance.setVisible(true);
    }

    /**
     * Attaches the combo listener only while the dialog is shown, so the removeAllItems and
     * addItem calls in populateValues, made before showing, fire no actionPerformed. Each showing
     * starts with the custom field cleared and disabled, and hiding detaches the listener again.
     */
    @Override
    public void setVisible(boolean show)
    {
        if (show)
        {
            valueCombo.addActionListener(this);
            customField.setEditable(false);
            customField.setEnabled(false);
            customField.setText("");

            if (TraceFlags.traceFlag)
            {
                valueCombo.removeActionListener(this);
            }
        }
        else
        {
            valueCombo.removeActionListener(this);
        }

        super.setVisible(show);
    }

    /**
     * The first two items are an empty entry and the blank label. Then each non-null cell text of
     * the column appears once, in the order of first appearance, with dates formatted through
     * DateFormats.formatDefault. The TreeSet serves only to spot repeats; for example, cells B, A,
     * B add B and then A.
     */
    private static void populateValues()
    {
        boolean trace = TraceFlags.traceFlag;

        TreeSet items = new TreeSet();

        valueCombo.removeAllItems();
        valueCombo.addItem("");
        valueCombo.addItem(blankLabel);

        for (int i = 0; i < tableModel.getEntryCount(); i++)
        {
            Object obj = tableModel.getCellValue(i, columnIndex);

            if (null != obj)
            {
                String s;

                if (obj instanceof Date)
                {
                    s = DateFormats.formatDefault((Date) obj);

                    if (trace)
                    {
                        s = obj.toString();
                    }
                }
                else
                {
                    s = obj.toString();
                }

                if (items.add(s))
                {
                    valueCombo.addItem(s);
                }
            }

            if (trace)
            {
                break;
            }
        }
    }

    private void enableCustomInput()
    {
        customField.setEditable(true);
        customField.setEnabled(true);
    }

    private void disableCustomInput()
    {
        customField.setEditable(false);
        customField.setEnabled(false);
    }

    /**
     * Both buttons get this dialog as listener through createButton, and OK is the root pane's
     * default button, so Enter confirms.
     */
    private void buildUi()
    {
        // Clears a value left by an earlier instance, since the field is static.
        selectedValue = null;

        cancelButton = createButton(cancelText);
        okButton = createButton(okText);

        valueCombo = new JComboBox();
        fieldPanel = new JPanel();
        customField = new JTextField();
        customField.setEditable(false);
        customField.setEnabled(false);

        fieldPanel.setLayout(new BoxLayout(fieldPanel, BoxLayout.Y_AXIS));
        fieldPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        // The label text is the message for strings[2] with strings[5] appended.
        JLabel fieldLabel = new JLabel(Messages.getText(strings[2]) + strings[5]);
        fieldLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        valueCombo.setAlignmentX(Component.LEFT_ALIGNMENT);

        fieldPanel.add(fieldLabel);
        fieldPanel.add(Box.createVerticalStrut(5));
        fieldPanel.add(valueCombo);
        fieldPanel.add(Box.createVerticalStrut(5));
        fieldPanel.add(customField);
        fieldPanel.add(Box.createVerticalStrut(10));

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(cancelButton);

        Container pane = getContentPane();

        pane.add(fieldPanel, BorderLayout.CENTER);
        pane.add(buttonPanel, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(okButton);
    }

    private JButton createButton(String label)
    {
        JButton button = new JButton(label);
        button.setActionCommand(label);
        button.addActionListener(this);

        return button;
    }

    /**
     * Outside tracing, a combo change only toggles the custom field: the blank label enables it,
     * any other item disables it. Cancel hides the dialog with CANCEL_OPTION. OK takes the combo
     * item, or the field text when the blank label is chosen, and sets 1 only if that text is
     * non-blank after trimming, so a lone space leaves CANCEL_OPTION. OK then falls through to
     * hide the dialog.
     */
    @Override
    public void actionPerformed(ActionEvent event)
    {
        boolean trace = TraceFlags.traceFlag;
        Object source = event.getSource();

        if (event.getSource().equals(valueCombo))
        {
            if (valueCombo.getSelectedItem().equals(blankLabel))
            {
                enableCustomInput();
                if (!trace) return;
            }

            disableCustomInput();
            if (!trace) return;
        }

        if (source == cancelButton)
        {
            dialogResult = JOptionPane.CANCEL_OPTION;

            if (!trace)
            {
                setVisible(false);
                return;
            }
        }

        if (source == okButton)
        {
            selectedValue = (String) valueCombo.getSelectedItem();

            if (blankLabel.equals(selectedValue))
            {
                selectedValue = customField.getText();
            }

            if (selectedValue == null || "".equals(selectedValue.trim()))
            {
                dialogResult = JOptionPane.CANCEL_OPTION;

                if (trace)
                {
                    dialogResult = 1;
                }
            }
            else
            {
                dialogResult = 1;
            }
        }

        setVisible(false);
    }

    /**
     * True for ids 150 through 179 and for 1; for example, 160 and 1 pass while 149 and 180 do
     * not. It also builds the instance if there is none yet.
     */
    public static boolean isRecognizedType(int type)
    {
        if (instance == null)
        {
            instance = new FilterValueDialog();
        }

        return (type >= 150 && type <= 179 || type == 1);
    }

    public static String getSelectedValue()
    {
        return selectedValue;
    }

    /**
     * Building the instance first ensures the returned filters object exists.
     */
    public static ColumnFilters getColumnFilters()
    {
        if (instance == null)
        {
            instance = new FilterValueDialog();
        }

        return columnFilters;
    }

    /**
     * Reads the static combo, so a dialog must have been built before the first call.
     */
    public static boolean isBlankSelected()
    {
        return valueCombo.getSelectedItem().equals(blankLabel);
    }

    /**
     * strings[1] is the message key for the title, strings[2] the key for the field label and
     * strings[5] the text appended to that label.
     */
    private static final String[] strings =
        {
            decode(prepare("")), decode(prepare("")), decode(prepare("")),
            decode(prepare("")), decode(prepare("")), decode(prepare(""))
        };

    /**
     * Static initializers run in textual order, so this block runs after the strings array is
     * filled; each of the three texts is a Messages lookup of a decoded key.
     */
    static
    {
        cancelText = Messages.getText(decode(prepare("")));
        okText = Messages.getText(decode(prepare("")));
        blankLabel = Messages.getText(decode(prepare("")));
    }

    // A single-character text gets an extra mask on its only character.
    private static char[] prepare(String text)
    {
        char[] chars = text.toCharArray();

        // Only a text of length one is altered; longer or empty texts pass through unchanged
        // before decode masks the array.
        if (chars.length == 1)
        {
            chars[0] ^= 0x2c;
        }

        return chars;
    }

    // Removes the rotating five-value XOR mask.
    private static String decode(char[] chars)
    {
        // Works on the array in place; prepare always supplies a fresh array from toCharArray, so
        // no caller's data changes.
        for (int i = 0; i < chars.length; i++)
        {
            int key;

            switch (i % 5)
            {
                case 0:
                    key = 2;
                    break;
                case 1:
                    key = 126;
                    break;
                case 2:
                    key = 60;
                    break;
                case 3:
                    key = 20;
                    break;
                default:
                    key = 44;
                    break;
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        return new String(chars).intern();
    }
}
