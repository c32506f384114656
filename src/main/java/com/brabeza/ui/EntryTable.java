/*
 * A JTable for schedule records whose columns are added one at a time from Column definitions
 * instead of being built from the model, with one TaskCellRenderer over the table's
 * EntryTableModel serving every cell. addTableColumn skips columns that UiUtils reports hidden,
 * picks an alignment from the column type, chooses a header renderer and remembers the name of the
 * column with id 1. refreshRows walks the model rows and sets each row's enabled state and
 * highlight color. It takes these from the filter toolbar's current filter, its value queries and
 * the per-column value filters held by FilterValueDialog, and shows a wait cursor while it runs.
 * Row height is scaled by the main frame's view level.
 */
package com.brabeza.ui;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import com.brabeza.Column;
import com.brabeza.ColumnType;
import com.brabeza.ScheduleDocument;
import com.brabeza.Record;
import com.brabeza.spv.ProjectView;

public class EntryTable extends JTable
{
    /**
     * Created in initialize and handed to the renderer, so table and renderer read the same rows.
     */
    private EntryTableModel model = null;
    /**
     * One renderer for the whole table: each column gets it in addTableColumn and getCellRenderer
     * returns it for every cell.
     */
    private TaskCellRenderer cellRenderer = null;
    /**
     * Header alignment from the constructor. SwingConstants.CENTER is 0, so the default takes the
     * centered renderer in addTableColumn, while LEFT (2) or RIGHT (4) go through
     * MainFrame.createCellRenderer.
     */
    private int headerStyle = JLabel.CENTER;
    /**
     * Name of the column whose id is 1, set by addTableColumn; it stays empty until such a column
     * is added.
     */
    private String identifierColumn = "";

    public EntryTable()
    {
        initialize(JLabel.CENTER);
    }

    public EntryTable(int headerAlignment)
    {
        initialize(headerAlignment);
    }

    private void initialize(int headerAlignment)
    {
        model = new EntryTableModel();
        // Auto-creation is switched off before setModel, so setting the model builds no columns
        // and columns come only from addTableColumn.
        setAutoCreateColumnsFromModel(false);
        setModel(model);
        // Base height, multiplied by the view level in getRowHeight.
        setRowHeight(19);
        setGridColor(UiUtils.backgroundColor);
        // With auto-resize off, the widths taken from Column.getWidth are kept, and the table
        // scrolls horizontally instead.
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // Built after the model because the renderer is constructed over it.
        cellRenderer = new TaskCellRenderer(model);
        getTableHeader().setReorderingAllowed(false);
        headerStyle = headerAlignment;
    }

    public EntryTableModel getEntryModel()
    {
        return model;
    }

    /**
     * Adds a column for a Column definition unless it is hidden. The TableColumn's model index is
     * the column id, not a position, so the model must answer cell lookups by id; the identifier
     * and header text both become the column name.
     */
    public void addTableColumn(Column column)
    {
        boolean trace = ProjectView.traceEnabled;

        if (!UiUtils.isColumnVisible(column.getId()))
        {
            return;
        }

        TableColumn tableColumn = new TableColumn(column.getId(), column.getWidth());
        tableColumn.setCellRenderer(cellRenderer);

        ColumnType type = column.getType();
        int alignment;

        // STRING columns align left, DATE columns center and every other type right.
        switch (type)
        {
            case STRING:
                alignment = SwingConstants.LEFT;
                if (!trace) break;

            case DATE:
                alignment = SwingConstants.CENTER;
                if (!trace) break;

            default:
                alignment = SwingConstants.RIGHT;
        }

        // This sets the alignment on the one shared renderer, not on this column alone.
        cellRenderer.setHorizontalAlignment(alignment);

        // Column id 190 replaces the header's default renderer with a HeaderRenderer; the next
        // check then leaves it without a per-column header renderer, so that default draws it.
        if (190 == column.getId())
        {
            getTableHeader().setDefaultRenderer(new HeaderRenderer(this));
        }

        if (190 != column.getId() || trace)
        {
            // A positive style gets a renderer built for that alignment; zero, which is CENTER, or
            // a negative value uses the shared centered renderer.
            if (headerStyle > 0)
            {
                tableColumn.setHeaderRenderer(MainFrame.instance.createCellRenderer(headerStyle));
                if (trace)
                {
                    tableColumn.setHeaderRenderer(MainFrame.instance.getCenteredRenderer());
                }
            }
            else
            {
                tableColumn.setHeaderRenderer(MainFrame.instance.getCenteredRenderer());
            }
        }

        String name = column.getName();
        tableColumn.setIdentifier(name);

        if (column.getId() == 1)
        {
            identifierColumn = name;
        }

        tableColumn.setHeaderValue(name);
        addColumn(tableColumn);
    }

    /**
     * Each tooltip wraps at a line width of 60. The shared ToolTipManager is told to keep tips up
     * for 60000 ms, one minute; that delay is global, so it applies to every component's tooltips
     * once a tip has been created here.
     */
    @Override
    public JToolTip createToolTip()
    {
        WrappingToolTip toolTip = new WrappingToolTip();
        toolTip.setLineWidth(60);

        ToolTipManager.sharedInstance().setDismissDelay(60000);
        ToolTipManager.sharedInstance().registerComponent(this);

        return toolTip;
    }

    /**
     * Same as refreshRows with showListedOnly false, so a query string in the filter applies only
     * while filtering is enabled in Preferences.
     */
    public void refresh(boolean selectAll, FilterToolBar filterToolBar)
    {
        refreshRows(selectAll, filterToolBar, false);
    }

    /**
     * Recomputes which rows are enabled and highlighted. Inside the labeled block the first
     * applicable source decides: an id list in the current filter, then a query string, then the
     * toolbar's value queries. The column value filters run after the block on every path that
     * does not throw. On success the toolbar and cursor are restored at the end; on an exception
     * reportError re-enables the toolbar instead.
     */
    public void refreshRows(boolean selectAll, FilterToolBar filterToolBar, boolean showListedOnly)
    {
        boolean trace = ProjectView.traceEnabled;

        MainFrame.showWaitCursor();
        filterToolBar.setEnabled(false);

        ScheduleDocument dbManager = MainFrame.getDocument();
        // Toolbar flags are read once, so the whole pass uses the same settings.
        boolean presetChecked = filterToolBar.isPreset();
        boolean filterChecked = filterToolBar.isFiltered();

        try
        {
            filtering:
            {
                if (selectAll)
                {
                    model.selectAll();
                }

                LabeledList listedIds = filterToolBar.getCurrentFilter();
                boolean filterEnabled = Preferences.getInstance().isFilterEnabled();

                // With an id list and filtering enabled, a row is enabled exactly when its id is
                // in the list and its color is cleared; for example, indexes {3, 7} leave only
                // records 3 and 7 enabled.
                if (listedIds.hasIndexes() && filterEnabled)
                {
                    for (int i = 0; i < model.getEntryCount(); i++)
                    {
                        Record entry = model.getRow(i);
                        int id = entry.getId();

                        boolean enabled = listedIds.getIndexes().contains(id);
                        model.setRowState(entry.getId(), enabled, true);
                        model.setRowColor(entry.getId(), null);

                        if (trace)
                        {
                            break filtering;
                        }
                    }

                    if (!trace) break filtering;
                }

                // Otherwise, when the filter holds no strings, its value is used as a query and
                // each row follows matchesSelection. The block ends here even when the value is
                // empty or the document rejects it, so the value queries below are then skipped.
                if (showListedOnly || filterEnabled)
                {
                    if (listedIds.hasNoStrings())
                    {
                        String entriesForSelection = listedIds.getValue();

                        if (entriesForSelection != null && entriesForSelection.length() > 0)
                        {
                            if (dbManager.isValidQuery(entriesForSelection))
                            {
                                for (int i = 0; i < model.getEntryCount(); i++)
                                {
                                    Record entry = model.getRow(i);
                                    model.setRowState(entry.getId(), MainFrame.getDocument().matchesSelection(entry, entriesForSelection), true);
                                    model.setRowColor(entry.getId(), null);

                                    if (trace)
                                    {
                                        break filtering;
                                    }
                                }
                            }
                        }

                        if (!trace) break filtering;
                    }
                }

                // Fallback: only rows not yet enabled are tested against the toolbar values. Each
                // valid query must match, the loop stops at the first miss, and invalid values are
                // ignored. For example, values "a" and an invalid one leave a row matching exactly
                // when it matches "a".
                ArrayList filterValues = filterToolBar.getValues();
                boolean matchAllValues = filterToolBar.isDefault();

                for (int i = 0; i < model.getEntryCount(); i++)
                {
                    if (!model.isRowEnabled(i))
                    {
                        Record entry = model.getRow(i);

                        boolean entryMatches = true;
                        boolean plainState = matchAllValues;
                        Iterator qIter = filterValues.iterator();

                        while (qIter.hasNext())
                        {
                            String filterValue = (String) qIter.next();
                            boolean validQuery = dbManager.isValidQuery(filterValue);

                            if (trace)
                            {
                                plainState = validQuery;
                                break;
                            }

                            if (validQuery)
                            {
                                entryMatches = dbManager.matches(entry, filterValue);
                            }

                            if (!entryMatches)
                            {
                                break;
                            }
                        }

                        // Highlighting applies when the preset box is checked and the toolbar is
                        // not in its default state. Such rows all stay enabled and only matches
                        // are painted yellow; otherwise a row's state is its match result, passed
                        // along with filterChecked.
                        boolean highlight = !plainState && presetChecked;

                        if (!highlight)
                        {
                            model.setRowState(entry.getId(), entryMatches, filterChecked);
                            model.setRowColor(entry.getId(), null);
                        }

                        if (highlight || trace)
                        {
                            model.setRowState(entry.getId(), true, true);

                            if (entryMatches)
                            {
                                model.setRowColor(entry.getId(), Color.YELLOW);
                            }

                            if (!entryMatches || trace)
                            {
                                model.setRowColor(entry.getId(), null);
                            }
                        }
                    }

                    if (trace)
                    {
                        break;
                    }
                }
            }

            // the value filters set on single columns hide the rows that fail them
            ColumnFilters columnFilters = FilterValueDialog.getColumnFilters();
            // The size test in the loop condition skips the pass when no column filter is set.
            // getColumnFilters builds the dialog on first use, so a refresh can create it.
            for (int i = 0; i < model.getEntryCount() && columnFilters.size() > 0; i++)
            {
                if (!columnFilters.matches(model, i))
                {
                    model.setRowState(model.getRow(i).getId(), false, false);
                }
            }
        }
        catch (IllegalArgumentException iae)
        {
            reportError(strings[1], iae, filterToolBar);
            return;
        }
        catch (Exception e)
        {
            reportError(strings[0], e, filterToolBar);
            return;
        }

        filterToolBar.setEnabled(true);
        MainFrame.endWaitCursor();
    }

    /**
     * Re-enables the toolbar, calls MainFrame.setBusyCursor(true), prints the stack trace to
     * standard error and logs the prefix followed by the exception message.
     */
    private void reportError(String errorName, Exception e, FilterToolBar filterToolBar)
    {
        filterToolBar.setEnabled(true);
        MainFrame.setBusyCursor(true);
        e.printStackTrace();

        AppLogger.log(errorName + e.getMessage());
    }

    /**
     * Always removes column 0 and re-reads the count after each removal, so the loop ends once the
     * column model is empty however removal shifts the remaining columns.
     */
    public void removeAllColumns()
    {
        TableColumnModel columnModel = getColumnModel();
        int columnCount = columnModel.getColumnCount();

        while (columnCount > 0)
        {
            removeColumn(columnModel.getColumn(0));
            columnCount = columnModel.getColumnCount();
        }
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column)
    {
        return cellRenderer;
    }

    /**
     * Multiplies the stored height by the view level; with the 19 set in initialize and level 2,
     * rows are 38 pixels high.
     */
    @Override
    public int getRowHeight()
    {
        return super.getRowHeight() * MainFrame.getViewLevel();
    }

    public String getIdentifierColumn()
    {
        return identifierColumn;
    }

    /**
     * Log prefixes used by reportError: index 1 for IllegalArgumentException, index 0 for any
     * other exception.
     */
    private static final String[] strings = { decode(""), decode("") };

    // Removes the rotating five-value XOR mask.
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();

        for (int i = 0; i < chars.length; i++)
        {
            int key;

            // The key depends only on the position modulo 5, so the same five keys repeat along
            // the text; XOR undoes itself, so applying the method twice gives back the input.
            switch (i % 5)
            {
                case 0:
                    key = 23;
                    break;
                case 1:
                    key = 11;
                    break;
                case 2:
                    key = 65;
                    break;
                case 3:
                    key = 19;
                    break;
                default:
                    key = 115;
                    break;
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        // Interned, so equal results share one String instance.
        return new String(chars).intern();
    }
}
