package com.brabeza;

import java.util.LinkedList;
import java.util.List;

/**
 * One view of a document: its name, the record ids it lists (empty: all), its columns
 * (empty: the table's own), its zoom level and whether it is supported and has a timeline.
 */
public class ViewDefinition
{
    private final String name;
    private final boolean supported;
    private final boolean timelineEnabled;
    private final LinkedList items = new LinkedList();
    private final LinkedList entries = new LinkedList();
    private final LinkedList<Column> columns = new LinkedList<Column>();
    private int level = 1;

    public ViewDefinition(String name, boolean supported, boolean timelineEnabled)
    {
        this.name = name;
        this.supported = supported;
        this.timelineEnabled = timelineEnabled;
    }

    public String getName()
    {
        return name;
    }

    public String getTitle()
    {
        return name;
    }

    public boolean isSupported()
    {
        return supported;
    }

    public boolean isTimelineEnabled()
    {
        return timelineEnabled;
    }

    /** The record ids the view lists. */
    public LinkedList getItems()
    {
        return items;
    }

    /** The entry (resource) ids the view lists. */
    public LinkedList getEntries()
    {
        return entries;
    }

    public int getLevel()
    {
        return level;
    }

    public void setLevel(int level)
    {
        this.level = level;
    }

    /** The view is its own column set. */
    public ViewDefinition getColumnSet()
    {
        return this;
    }

    public List<Column> getColumns()
    {
        return columns;
    }

    /** The view's column of a field id, or null when the view has none for it. */
    public Column getColumn(int fieldId)
    {
        for (Column column : columns)
        {
            if (column.getId() == fieldId)
            {
                return column;
            }
        }
        return null;
    }
}
