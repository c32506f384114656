package com.brabeza;

import java.util.Vector;

/** One search hit: what was found, the field ids that matched (first the one shown) and the terms. */
public class ResultRow
{
    private final RecordBase entry;
    private final int[] columns;
    private final Vector terms;

    public ResultRow(RecordBase entry, int[] columns, Vector terms)
    {
        this.entry = entry;
        this.columns = columns;
        this.terms = terms;
    }

    public RecordBase getEntry()
    {
        return entry;
    }

    public int[] getColumns()
    {
        return columns;
    }

    /** The search terms: Strings and Dates. */
    public Vector getTerms()
    {
        return terms;
    }
}
