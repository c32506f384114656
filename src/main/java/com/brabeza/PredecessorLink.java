package com.brabeza;

/** A link from a record to another record (a predecessor), with its type and lag. */
public class PredecessorLink
{
    private final Record record;
    private final String type;
    private final Duration lag;

    public PredecessorLink(Record record, String type, Duration lag)
    {
        this.record = record;
        this.type = type;
        this.lag = lag;
    }

    public Record getRecord()
    {
        return record;
    }

    /** The link type's code (FS, SS, FF, SF). */
    public String getType()
    {
        return type;
    }

    public Duration getLag()
    {
        return lag;
    }
}
