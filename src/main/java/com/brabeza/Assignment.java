package com.brabeza;

import org.mpxj.ResourceAssignment;

/** The assignment of an entry (resource) to a record (task). */
public class Assignment
{
    private final ResourceAssignment source;
    private final Record task;
    private final Entry entry;

    public Assignment(ResourceAssignment source, Record task, Entry entry)
    {
        this.source = source;
        this.task = task;
        this.entry = entry;
    }

    public Record getTask()
    {
        return task;
    }

    public Entry getEntry()
    {
        return entry;
    }

    /** What activating the assignment shows: its entry. */
    public Object getValue()
    {
        return entry;
    }

    public ResourceAssignment getSource()
    {
        return source;
    }
}
