package com.brabeza;

import java.util.Iterator;
import java.util.LinkedList;

/** The notes of a record: their text and the files they refer to. */
public class Notes
{
    private final String text;
    private final LinkedList<NoteEntry> entries = new LinkedList<NoteEntry>();

    public Notes(String text)
    {
        this.text = (text == null) ? "" : text;
    }

    public void add(NoteEntry entry)
    {
        entries.add(entry);
    }

    /** The number of files the notes refer to. */
    public int getCount()
    {
        return entries.size();
    }

    public String getText()
    {
        return text;
    }

    /** The notes are the collection of their entries. */
    public Notes getEntries()
    {
        return this;
    }

    public Iterator<NoteEntry> entryIterator()
    {
        return entries.iterator();
    }
}
