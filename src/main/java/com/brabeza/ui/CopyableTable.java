/*
 * A JTable that shows the host SummaryView's data through a SummaryGridModel, builds its visible
 * columns on demand and copies a rectangular cell selection to the system clipboard. The
 * constructor takes the host's data as an OutlineTableModel and calls configure, which creates the
 * grid model and the shared cell renderer that reloadColumns later needs. reloadColumns replaces
 * the columns it added earlier with ones for a new level. copySelection writes the selection as
 * tab-separated text. Each mouse release on this table clears the selection in the host's linked
 * table.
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

public class CopyableTable extends JTable implements MouseListener {

    SummaryGridModel tableModel = null;
    OutlineTableModel sourceModel = null;
    Vector<TableColumn> dynamicColumns = null;
    SummaryView host = null;
    CellRenderer cellRenderer = null;

    /**
     * Built once when the class loads and logged by copySelection when the selection is not one
     * contiguous block.
     */
    private static final String errorText = decode("");

    public CopyableTable(SummaryView view) {
        host = view;
        sourceModel = (OutlineTableModel)host.getData();
        dynamicColumns = new Vector<TableColumn>();
        configure();
    }

    public void configure() {
        tableModel = new SummaryGridModel(sourceModel);
        // With automatic creation off, setModel adds no columns, so the only columns shown are
        // those that reloadColumns adds.
        setAutoCreateColumnsFromModel(false);
        setModel(tableModel);


        setRowHeight(19);
        setGridColor(UiUtils.backgroundColor);
        setBorder(BorderFactory.createLineBorder(Color.GRAY,1));
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        setCellSelectionEnabled(true);
        setColumnSelectionAllowed( true );
        setRowSelectionAllowed( true );

        cellRenderer = new CellRenderer(tableModel);
        addMouseListener(this);
    }

    public void reloadColumns(int level) {
        tableModel.setLevel(level);

        //remove all previously added columns
        for(int i=0; i<dynamicColumns.size(); i++) {
            // Columns are found by identifier in the current column model, so this removes them
            // wherever they now sit in the view.
            removeColumn(getColumn(dynamicColumns.elementAt(i).getIdentifier()));
        }
        dynamicColumns.removeAllElements();


        int colCount = tableModel.getColumnCount();
        for(int i=0; i<colCount; i++) {
            ColumnInfo ci = tableModel.getColumnInfo(i);
            // Each column gets width 40, the one renderer shared by all columns and no editor; its
            // model index comes from the model's ColumnInfo, so view order follows getColumnInfo
            // order.
            TableColumn tc = new TableColumn(ci.modelIndex, 40, cellRenderer, null);
            tc.setIdentifier(ci.identifier);
            dynamicColumns.add(tc);
            addColumn(tc);
        }
        revalidate();
        repaint();
    }

    public void copySelection() {
        StringBuffer sb = new StringBuffer();
        int numcols = this.getSelectedColumnCount();
        int numrows = this.getSelectedRowCount();
        int[] rowsselected = this.getSelectedRows();
        int[] colsselected = this.getSelectedColumns();
        // A block is contiguous when its count equals the span plus one: rows {2,3,4} give 4-2 =
        // 3-1 and pass, while rows {2,4} give 4-2 ≠ 2-1, so the method logs and stops.
        if (!((numrows-1 == rowsselected[rowsselected.length-1] - rowsselected[0] &&
                numrows == rowsselected.length) &&
                (numcols-1 == colsselected[colsselected.length-1] - colsselected[0] &&
                numcols == colsselected.length))) {
            AppLogger.log(20, errorText);
            return;
        }

        for (int i = 0; i < numrows; i++) {
            for (int j = 0; j < numcols; j++) {
                int viewCol = colsselected[j];
                // The selected view column is mapped to its model column, because the user may
                // have reordered columns.
                int modelCol = this.convertColumnIndexToModel(viewCol);
                Object cell = tableModel.getValueAt(rowsselected[i], modelCol);
                if (cell == null) {
                    sb.append("");
                }

                //dates are not exported
                else if (cell instanceof Date) {
                } else {
                    sb.append(cell);
                }
                // Tabs go only between fields and each row ends in a newline, so a 2x2 block
                // copies as "a\tb\nc\td\n". A Date cell still leaves an empty field.
                if (j < numcols - 1) {
                    sb.append("\t");
                }
            }
            sb.append("\n");
        }

        StringSelection stsel = new StringSelection(sb.toString());
        // The same StringSelection is passed as the contents and as their owner.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stsel, stsel);
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
        // clear the selection of the linked table
        host.getLinkedTable().clearSelection();
    }

    // restores a masked string constant
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 11;
                    break;
                case 1:
                    mask = 24;
                    break;
                case 2:
                    mask = 67;
                    break;
                case 3:
                    mask = 68;
                    break;
                default:
                    mask = 22;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
