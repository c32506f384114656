/*
 * Static handlers for clicks and actions on EntryTable cells. handleCellClick reacts only in the
 * column whose model index is 1. There it opens the record's document when it has one not already
 * open and otherwise toggles the record's selection, then adds the record to RecentEntries.
 * handleCellAction uses the kind of the clicked field to insert the record, show a view for its
 * path or date, or validate a file path.
 */
package com.brabeza.ui;

import java.util.Date;

import com.brabeza.RecordField;
import com.brabeza.Record;
import com.brabeza.spv.ProjectView;

public class TableActions
{
    public static boolean handleCellClick(EntryTableModel model, EntryTable table, int row, int column)
    {
        // The row is mapped through the model and the column through the table, whose model index
        // is the column id set in addTableColumn.
        int modelRow = model.toModelIndex(row);

        int columnIndex = table.convertColumnIndexToModel(column);

        if (1 != columnIndex)
        {
            return false;
        }

        Record entry = model.getRow(modelRow);

        // Records whose field 7 equals the message looked up from strings are left alone and
        // report false, so the caller can handle the click itself.
        if (entry.getValue(7).equals(Messages.getText(strings)))
        {
            return false;
        }

        if (entry.hasDocument() && !MainFrame.isInOpenList(entry))
        {
            MainFrame.instance.openDocument(entry);

            // After opening, the record is marked selected rather than toggled, so a repeated
            // click cannot deselect it here.
            model.setSelected(entry.getId(), true);

            if (ProjectView.traceEnabled)
            {
                model.toModelIndex(entry.getId());
            }
        }
        else
        {
            model.toggleSelection(entry.getId());
        }

        RecentEntries.getInstance().add(entry);

        return true;
    }

    /**
     * Here row is used directly as a model row, with no view-to-model conversion as in
     * handleCellClick.
     */
    public static void handleCellAction(EntryTableModel model, int row, int columnId, ProjectView baseWindow, String dirPath)
    {
        String fullPath;

        Record entry = model.getRow(row);

        // ordinal() + 1 gives 1-based cases. The first kind inserts the record, the second opens
        // view 2 when field 6 is non-empty, the third opens view 6 filtered to the cell's day and
        // the fourth builds a path from fields 186 and 187; any other kind does nothing.
        switch (RecordField.forId(columnId).getKind().ordinal() + 1)
        {
            case 1:
                baseWindow.insertItem(entry);
                return;

            case 2:
                fullPath = (String) entry.getValue(6);

                if (fullPath.length() <= 0)
                {
                    return;
                }

                MainFrame.showView(2, entry);
                return;

            case 3:
                Date date = (Date) model.getCellValue(row, columnId);

                if (null == date)
                {
                    return;
                }

                MainFrame.showView(6, new DateFilter(date, Period.DAY));

                return;

            case 4:
                fullPath = (String) entry.getValue(186);
                String fullName = (String) entry.getValue(187);

                // The name is appended only when present, so a null or empty name leaves the
                // directory part as it is.
                if (fullName != null && fullName.length() > 0)
                {
                    fullPath += "" + fullName;
                }

                // The assembled path is checked with dirPath as the alternative location.
                UiUtils.validateWithFallback(fullPath, dirPath);
                return;

            default:
                return;
        }
    }

    private static final String strings = decode("");

    // Removes the rotating five-value XOR mask.
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();

        for (int i = 0; i < chars.length; i++)
        {
            int key;

            switch (i % 5)
            {
                case 0:
                    key = 75;
                    break;
                case 1:
                    key = 19;
                    break;
                case 2:
                    key = 52;
                    break;
                case 3:
                    key = 75;
                    break;
                default:
                    key = 63;
                    break;
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        return new String(chars).intern();
    }
}
