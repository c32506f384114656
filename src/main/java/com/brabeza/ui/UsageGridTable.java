/*
 * A JTable for the time grid beside a resource table in a split panel. The constructor takes the
 * panel's resource model and builds a UsageTableModel over it. Automatic columns are off, so
 * reloadColumns alone builds the columns from the model's periods at a zoom level. copySelection
 * puts one rectangular block of cells on the system clipboard as tab-separated text. Releasing the
 * mouse clears the selection in the panel's table.
 */
package com.brabeza.ui;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class UsageGridTable extends JTable implements MouseListener {

    /**
     * The grid's model, built in initTable over the resource model, so its rows follow the
     * resource rows.
     */
    UsageTableModel model = null;
    HeaderRenderer cellRenderer = null;
    ResourceTableModel resources = null;
    /**
     * The columns this table added, kept so the next reloadColumns can find and remove them; null
     * until the constructor ends.
     */
    Vector<TableColumn> columns = null;
    private SplitTablePanel view = null;

    //--------------------------------------------------------------------------

    private static final String copyFailedKey;

    //--------------------------------------------------------------------------

    public UsageGridTable(SplitTablePanel panel) {
        view = panel;
        // The panel's model must be a ResourceTableModel, or the cast throws; it is set before
        // initTable, which builds the grid model over it.
        resources = (ResourceTableModel) panel.getModel();
        initTable();
        columns = new Vector<TableColumn>();
    }

    //--------------------------------------------------------------------------

    public void initTable() {
        model = new UsageTableModel(resources);

        // Must come before setModel: with automatic columns on, setModel would build default
        // columns that reloadColumns would then add beside.
        setAutoCreateColumnsFromModel(false);
        setModel(model);

        setRowHeight(19);
        setGridColor(UiUtils.backgroundColor);
        setBorder(BorderFactory.createLineBorder(Color.GRAY, 1));
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        setCellSelectionEnabled(true);
        setColumnSelectionAllowed(true);
        setRowSelectionAllowed(true);

        cellRenderer = new HeaderRenderer(model);
        addMouseListener(this);

    }

    //--------------------------------------------------------------------------

    public void reloadColumns(int level) {
        boolean skipFirst = ResourceTableModel.onlyAffects;

        // setLevel swaps the period dates and fires a structure change, but with automatic columns
        // off the old columns stay, so they are removed and rebuilt here.
        model.setLevel(level);

        // remove previous columns
        removal: {
            for (int i = 0; i < columns.size(); i++) {
                TableColumn prevColumn = columns.elementAt(i);
                // getColumn searches by identifier and throws IllegalArgumentException when no
                // column matches.
                TableColumn col = getColumn(prevColumn.getIdentifier());
                removeColumn(col);
                if (skipFirst)
                    break removal;
            }
            columns.removeAllElements();
        }

        // add columns
        for (int i = 0; i < model.getColumnCount(); i++) {
            ColumnInfo info = model.getColumnInfo(i);
            TableColumn column = new TableColumn(info.modelIndex, 40, cellRenderer, null);
            column.setIdentifier(info.identifier);
            columns.add(column);
            addColumn(column);
            if (skipFirst)
                return;
            if (skipFirst)
                break;
        }

        revalidate();
        repaint();
    }

    //--------------------------------------------------------------------------

    public void copySelection() {
        boolean skipFirst = ResourceTableModel.onlyAffects;

        StringBuffer sbf = new StringBuffer();
        int numcols = getSelectedColumnCount();
        int numrows = getSelectedRowCount();
        int[] rowsselected = getSelectedRows();
        int[] colsselected = getSelectedColumns();

        // Only one rectangular block is copied. Rows 2, 3, 4 give 3 - 1 == 4 - 2 and pass, while
        // rows 2 and 4 give 2 - 1 != 4 - 2 and log instead. Columns are checked the same way.
        if (!((numrows - 1 == rowsselected[rowsselected.length - 1] - rowsselected[0] && numrows == rowsselected.length) && (numcols - 1 == colsselected[colsselected.length - 1]
            - colsselected[0] && numcols == colsselected.length))) {
            AppLogger.log(20, copyFailedKey);
            return;
        }

        rows:
        for (int i = 0; i < numrows; i++) {
            for (int j = 0; j < numcols; j++) {
                // The selected columns are view indices, so they are converted before the model is
                // read; this keeps the copy correct after the columns are reordered.
                Object obj = model.getValueAt(rowsselected[i], convertColumnIndexToModel(colsselected[j]));
                if (skipFirst)
                    break rows;

                // Null and date cells add no text but still get their tab, so each line keeps one
                // field for each selected column.
                if (obj == null) {
                    sbf.append("");
                } else if (obj instanceof Date) {
                    // dates are not copied
                } else {
                    sbf.append(obj);
                }

                if (j < numcols - 1)
                    sbf.append("\t");
            }

            sbf.append("\n");
            if (skipFirst)
                break;
        }

        StringSelection stsel = new StringSelection(sbf.toString());
        // The selection object serves as both the clipboard contents and the owner.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stsel, stsel);
    }

    //--------------------------------------------------------------------------
    // MouseListener

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
        view.getTable().clearSelection();
    }

    //--------------------------------------------------------------------------
    // decoded string constant

    static {
        // Builds copyFailedKey, the text copySelection logs at level 20. Each character is XORed
        // with one of five values, picked by its position modulo 5.
        int i = 0;
        char[] chars = "" //
            .toCharArray();
        for (i = 0; i < chars.length; i++) {
            char newChar;
            switch (i % 5) {
                case 0:
                    newChar = (char) (chars[i] ^ '^');
                    break;
                case 1:
                    newChar = (char) (chars[i] ^ 18);
                    break;
                case 2:
                    newChar = (char) (chars[i] ^ 56);
                    break;
                case 3:
                    newChar = (char) (chars[i] ^ 'Q');
                    break;
                default:
                    newChar = (char) (chars[i] ^ 56);
                    break;
            }
            chars[i] = newChar;
        }
        copyFailedKey = new String(chars).intern();

    }

}
