/*
 * Shows a modal dialog that lists every record of the main frame's document, each with a check
 * box, so the user can pick a subset. open copies the given selection as a fallback, builds the
 * checked array from which records that selection contains, and installs CheckTableModel, which
 * reads and writes that array. The link labels rewrite the whole array and push an unconfirmed
 * selection to RecordChoice. OK rebuilds the caller's vector from the checks and applies it as
 * confirmed; Cancel or closing the window reapplies the saved copy unconfirmed. Both then null the
 * selection fields, so open must run before each use.
 */
package com.brabeza.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import com.brabeza.Record;
import com.brabeza.spv.ProjectView;

/**
 * The dialog is its own listener for table model events, link label clicks and window events, and
 * sends each to the handlers below.
 */
public class RecordChooserDialog extends JDialog implements TableModelListener, MouseListener, WindowListener {

    /**
     * Message keys, built once at class load through prepare and then decode. Each index is looked
     * up through Messages.getText where it is used: 0 to 4 for the column headers, 5 for OK, 6 for
     * the info label and getLabel, and 9 for Cancel.
     */
    private static final String[] texts = {
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare(""))
    };

    /**
     * These instance initialisers can read texts because the static array is built at class load,
     * before any instance exists.
     */
    private String okText = Messages.getText(texts[5]);
    private String cancelText = Messages.getText(texts[9]);
    /**
     * The caller's vector, which is filled in place on OK and on link clicks; it is null outside
     * an open session.
     */
    private Vector<Record> selectedItems = null;
    /**
     * The document's records in row order: row i of the model is items.get(i), and checked[i] is
     * its flag.
     */
    private LinkedList<Record> items = null;
    CheckTableModel model = null;
    JTable table = null;
    JScrollPane scrollPane = null;
    //checked items flag array
    Boolean[] checked = null;

    /**
     * mouseClicked tells the three links apart only by comparing a label's text with these
     * strings.
     */
    private static final String selectAllText = Messages.getText(decode(prepare("")));
    private static final String selectNoneText = Messages.getText(decode(prepare("")));
    private static final String defaultText = Messages.getText(decode(prepare("")));

    /**
     * A copy of the selection taken at open; cancel reapplies it, which undoes the unconfirmed
     * selections that link clicks push.
     */
    private Vector<Record> savedItems;

    //constructs record chooser dialog
    public RecordChooserDialog() {
        // Owned by the main frame and modal, so the setVisible(true) call in open blocks until
        // confirm or cancel hides the dialog.
        super(MainFrame.instance);

        setModal(true);
        setResizable(false);
        // The 600 by 500 size is scaled by the font scale, so the dialog grows with larger UI
        // fonts.
        setSize( (int)UiUtils.scaleByFontScale(600.0F), (int)UiUtils.scaleByFontScale(500.0F));

        //controls
        JLabel infoLabel = new JLabel(Messages.getText(texts[6]));
        JLabel selectAllLabel = new JLabel(selectAllText);
        JLabel selectNoneLabel = new JLabel(selectNoneText);
        JLabel selectDefaultLabel = new JLabel(defaultText);

        // the links' font
        Font linkFont = new Font(UiUtils.getFont().getName(), Font.BOLD, UiUtils.getFont().getSize());
        // Each link is styled bold and blue, and this dialog listens for its clicks; the same is
        // done for the other two links below.
        selectAllLabel.setFont(linkFont);
        selectAllLabel.setForeground(Color.blue);
        selectAllLabel.addMouseListener(this);

        selectNoneLabel.setFont(linkFont);
        selectNoneLabel.setForeground(Color.blue);
        selectNoneLabel.addMouseListener(this);

        selectDefaultLabel.setFont(linkFont);
        selectDefaultLabel.setForeground(Color.blue);
        selectDefaultLabel.addMouseListener(this);

        JPanel buttonPanel = new JPanel();
        // The leading horizontal glue pushes all bottom controls to the right edge.
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        //add glue between the bottom elements
        buttonPanel.add(Box.createHorizontalGlue());

        // Closing the window goes through windowClosing, which counts as Cancel.
        this.addWindowListener(this);


        // Both actions call back into the private confirm and cancel methods of this dialog.
        ConfirmAction okAction = new ConfirmAction(this, okText);
        CancelAction cancelAction = new CancelAction(this, cancelText);
        JButton okButton = new JButton(okAction);
        JButton cancelButton = new JButton(cancelAction);

        buttonPanel.add(infoLabel);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(selectAllLabel);
        buttonPanel.add(Box.createRigidArea(new Dimension(5, 0)));
        buttonPanel.add(selectNoneLabel);
        buttonPanel.add(Box.createRigidArea(new Dimension(5, 0)));
        buttonPanel.add(selectDefaultLabel);
        // A 100 pixel gap separates the selection links from the OK and Cancel buttons.
        buttonPanel.add(Box.createRigidArea(new Dimension(100, 0)));
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(cancelButton);

        Container container = this.getContentPane();

        // The table has no record model until open installs one.
        this.table = new RecordTable(this);

        scrollPane = new JScrollPane(this.table);

        // The preferred height is 420 scaled by the font scale; the width matters little because
        // the BorderLayout centre stretches the pane.
        scrollPane.setPreferredSize(new Dimension(100, (int)(420.0F * UiUtils.getFontScale())));

        container.add(scrollPane, BorderLayout.CENTER);
        container.add(buttonPanel, BorderLayout.SOUTH);

        // Pressing Enter in the dialog triggers OK.
        getRootPane().setDefaultButton( okButton );
        scrollPane.revalidate();
        scrollPane.repaint();
    }

    //Opens the table of all the document's records with check boxes to indicate the selected records.
    public void open(Vector<Record> selectedItems) {
        // The model reads items and checked through the dialog on every call, so both must be set
        // before table.setModel below.
        model = new CheckTableModel(this);

        TableColumn column0 = new TableColumn(0, 40);
        TableColumn column1 = new TableColumn(1, 20);
        TableColumn column2 = new TableColumn(2, 330);
        TableColumn column3 = new TableColumn(3, 60);
        TableColumn column4 = new TableColumn(4, 60);

        //add all columns
        table.addColumn(column0);
        table.addColumn(column1);
        table.addColumn(column2);
        table.addColumn(column3);
        table.addColumn(column4);


        //save the currently selected items
        this.savedItems = (Vector<Record>)selectedItems.clone();
        //save the selectedItems list as table property
        this.selectedItems = selectedItems;
        //get the items
        items = MainFrame.getDocument().getRecords();
        //prepare the flags array
        checked = new Boolean[items.size()];
        // A record is checked when the caller's vector contains it by equals; entries of that
        // vector that are not document records show no row.
        for (int i = 0; i < checked.length; i++) {
             //set the flag to initial state (true if corresponding record is contained in selectedItems list)
             checked[i] = this.selectedItems.contains(items.get(i));
        }

        // The listener is added after the model is installed, so only later edits reach
        // tableChanged.
        table.setModel(model);
        table.getModel().addTableModelListener(this);

        // size the viewport to the table
        table.setPreferredScrollableViewportSize((table.getPreferredSize()));
        //disable the reordering of table columns
        table.getTableHeader().setReorderingAllowed(false);

        // One shared renderer centres columns 1, 3 and 4.
        CenteredCellRenderer colRenderer = new CenteredCellRenderer(this);
        TableColumn column;

        // Sets each column's width and header by index; the headers use keys 0, 4, 2, 3 and 1 for
        // columns 0 to 4.
        for (int i = 0; i < 5; i++) {
            column= this.table.getColumnModel().getColumn(i);
            switch (i)
            {
                    case 0: {
                        column.setPreferredWidth(40);
                        column.setHeaderValue(Messages.getText(texts[0]));
                        break;
                    }
                    case 1: {
                        column.setPreferredWidth(50);
                        column.setHeaderValue(Messages.getText(texts[4]));
                        column.setCellRenderer(colRenderer);
                        break;
                    }
                    case 2: {
                        column.setPreferredWidth(300);
                        column.setHeaderValue(Messages.getText(texts[2]));
                        break;
                    }
                    case 3: {
                        column.setHeaderValue(Messages.getText(texts[3]));
                        column.setPreferredWidth(60);
                        column.setCellRenderer(colRenderer);
                        break;
                    }
                    case 4:
                    {
                        column.setHeaderValue(Messages.getText(texts[1]));
                        column.setPreferredWidth(60);
                        column.setCellRenderer(colRenderer);
                        break;
                    }
            }

        }

        //center the record chooser dialog on the main frame
        this.setLocation(30, 30);
        // Centres the dialog relative to the main frame, replacing the position set just above.
        this.setLocationRelativeTo(MainFrame.instance);

        // In ribbon mode the default font is applied to the dialog's components.
        if (MainFrame.isRibbon())
            JFrameRibbonTest.applyDefaultFont(this);

        // This call blocks until confirm or cancel hides the modal dialog.
        super.setVisible(true);

    }


    //close the record chooser dialog (on Ok click)
    private void confirm() {
        // Rebuilds the caller's vector from the check boxes first; true marks the selection as
        // confirmed.
        collectChecked(selectedItems);
        //notify the record choice about user confirmation of record selection
        RecordChoice.getInstance().applySelection(selectedItems, true);
        // Dropping both references leaves the dialog holding no selection after it closes.
        savedItems = null;selectedItems = null;
        super.setVisible(false);
    }


    //collect the checked items from the model
    private void collectChecked(Vector<Record> selectedItems)
    {
        // After confirm or cancel the field is null, so a late call does nothing.
        if (selectedItems!=null)
        {
            // The vector is cleared and refilled in document row order, so the previous order of
            // its entries is not kept.
            selectedItems.clear();
            Boolean value;
            String recordId;
            Record r;
            int id;
            int ind=0;
            while (ind < items.size())
            {
                // Each row's flag and id text are read back from the model, and the id is parsed
                // to find the record; for example the text "42" becomes 42, and getRecord(42)
                // returns that record.
                value = (Boolean)model.getValueAt(ind, 0);
                recordId = (String)model.getValueAt(ind, 1);
                recordId=recordId.trim();
                id = Integer.valueOf(recordId).intValue();
                //search the record using the id
                r = MainFrame.getDocument().getRecord(Integer.valueOf(id));
                //is checked?
                if (value)
                  selectedItems.add(r);
                ind++;
            }
        }
  
    }

    //close the record chooser dialog (on Cancel click)
    private void cancel() {
        //notify the record choice about cancelled attempt
        RecordChoice.getInstance().applySelection(savedItems, false);
        savedItems = null;selectedItems = null;
        super.setVisible(false);
    }

    //table model event callback
    public void tableChanged(TableModelEvent e) {
        int row,column;
        Boolean value;
        // Cell edits arrive through setValueAt as fireTableCellUpdated(row, 0), so they land in
        // case 0. Whole-table events report a column of TableModelEvent.ALL_COLUMNS, which is -1,
        // and fall to the default case.
        column = e.getColumn();
        switch (column)
        {
            case 0:
            {
              //checkbox toggle event - store the new value in the checked array
                row = e.getFirstRow();
                TableModel model = (TableModel)e.getSource();
                value = (Boolean)model.getValueAt(row, column);
                // setValueAt has already stored this value, so this writes the same flag again.
                checked[row] = value;

                break;
            }
            default:
            {
                //do nothing for the entries except for the first column

            }
        }
    }    

    public void mouseClicked(MouseEvent e) {
        Object obj = e.getSource();
        if (obj instanceof JLabel) {
            JLabel link = (JLabel) obj;
            // The default link checks a record only when its value 11 is Boolean.TRUE; any other
            // value, null included, leaves it unchecked.
            if (link.getText().equals(defaultText)) {
                //reset each check box to the record's default flag
                for(int i=0; i<checked.length; i++) {
                    checked[i] = Boolean.TRUE.equals(items.get(i).getValue(11));
                }
            }
            else {
                //some other label link clicked - set the check boxes accordingly
                boolean isSelectAll = link.getText().equals(selectAllText);
                // The select-all link checks every row; any other link text unchecks every row.
                for (int i = 0; i < checked.length; i++) {
                    checked[i] = isSelectAll;
                }
            }

            e.consume();

            // The flags were changed directly without model events, so the table is revalidated
            // and repainted to show them.
            scrollPane.revalidate();
            scrollPane.repaint();

            // Pushes the new checks to RecordChoice as unconfirmed (false); Cancel later reapplies
            // savedItems.
            this.collectChecked(this.selectedItems);
            RecordChoice.getInstance().applySelection(selectedItems, false);
        }
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void windowOpened(WindowEvent e) {
    }

    public void windowClosing(WindowEvent e) {
        // Closing the window has the same effect as Cancel.
        this.cancel();
    }

    public void windowClosed(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public void windowActivated(WindowEvent e) {
    }

    public void windowDeactivated(WindowEvent e) {
    }

    /** The label of the action that opens the chooser. */
    public static String getLabel() {
        // Uses the same key as the dialog's info label.
        return Messages.getText(texts[6]);
    }

    /** Opens the chooser on the records the view shows now, or on those chosen last. */
    public static void choose(ProjectView view) {
        // Starts from RecordChoice's current selection. When that is empty, it adds the view's
        // rows in display order, mapping each view row through toModelIndex.
        Vector<Record> shown = RecordChoice.getInstance().getSelection();
        if (shown.isEmpty()) {
            EntryTableModel model = view.getTableModel();
            for (int row = 0; row < model.getRowCount(); row++) {
                shown.add(model.getRow(model.toModelIndex(row)));
            }
        }
        // A new dialog is built for each use, and open blocks until it is closed.
        new RecordChooserDialog().open(shown);
    }

    // The check boxes, the record's id (as text), its name, displayed ID and outline number
    static class CheckTableModel extends AbstractTableModel {
        private final RecordChooserDialog dialog;

        CheckTableModel(RecordChooserDialog dialog) {
            this.dialog = dialog;
        }

        public int getRowCount() {
            // The row count follows the dialog's items, so it is valid only after open has set
            // them.
            return dialog.items.size();
        }

        public int getColumnCount() {
            return 5;
        }

        @Override
        public Class<?> getColumnClass(int column) {
            // Reporting Boolean for column 0 makes JTable render and edit that column as a check
            // box.
            return column == 0 ? Boolean.class : Object.class;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            // Only the check box column is editable.
            return column == 0;
        }

        /**
         * Column 1 is the id as text, so collectChecked parses it back; column 2 is value 1,
         * column 3 is value 0, and any other column is the WBS.
         */
        public Object getValueAt(int row, int column) {
            Record record = dialog.items.get(row);
            switch (column) {
            case 0:
                return dialog.checked[row];
            case 1:
                return String.valueOf(record.getId());
            case 2:
                return record.getValue(1);
            case 3:
                return record.getValue(0);
            default:
                return record.getWbs();
            }
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            if (column == 0) {
                // Stores the flag, then fires the update so the dialog's tableChanged sees the
                // edit.
                dialog.checked[row] = (Boolean) value;
                fireTableCellUpdated(row, column);
            }
        }
    }

    static class RecordTable extends JTable {
        RecordTable(RecordChooserDialog dialog) {
            // A fixed row height of 19, with the last column taking up any resize.
            setRowHeight(19);
            setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        }
    }

    static class CenteredCellRenderer extends DefaultTableCellRenderer {
        CenteredCellRenderer(RecordChooserDialog dialog) {
            // Centres the cell content of the columns it is set on.
            setHorizontalAlignment(CENTER);
        }
    }

    static class ConfirmAction extends AbstractAction {
        private final RecordChooserDialog dialog;

        ConfirmAction(RecordChooserDialog dialog, String name) {
            super(name);
            this.dialog = dialog;
        }

        public void actionPerformed(ActionEvent e) {
            // OK rebuilds and confirms the selection, then hides the dialog.
            dialog.confirm();
        }
    }

    static class CancelAction extends AbstractAction {
        private final RecordChooserDialog dialog;

        CancelAction(RecordChooserDialog dialog, String name) {
            super(name);
            this.dialog = dialog;
        }

        public void actionPerformed(ActionEvent e) {
            // Cancel reapplies the saved selection, then hides the dialog.
            dialog.cancel();
        }
    }

    // first step of restoring a masked string constant
    private static char[] prepare(String s) {
        // Only a one-character string has its character changed here; other lengths, empty
        // included, pass through unchanged.
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x38;
        }
        return chars;
    }

    // second step of restoring a masked string constant
    private static String decode(char[] chars) {
        // Each character is XORed with one of five masks, chosen by its index modulo 5, so the
        // masks repeat every five characters.
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 74;
                    break;
                case 1:
                    mask = 13;
                    break;
                case 2:
                    mask = 83;
                    break;
                case 3:
                    mask = 98;
                    break;
                default:
                    mask = 56;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning lets equal results share one String instance.
        return new String(chars).intern();
    }
}
