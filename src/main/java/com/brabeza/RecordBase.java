package com.brabeza;

/** What a search finds in a document: a record (task) or an entry (resource). */
public abstract class RecordBase
{
    public abstract String getName();
}
