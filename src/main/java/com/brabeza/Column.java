/*
 * A table column whose id is also the record field id it shows. Its name and type are looked up in
 * RecordField on every call, and only the width can change after construction.
 */
package com.brabeza;

/** A table column showing one record field. */
public class Column
{
    private final int id;
    private final Alignment alignment;
    private int width;

    public Column(int id, Alignment alignment, int width)
    {
        this.id = id;
        this.alignment = alignment;
        this.width = width;
    }

    public int getId()
    {
        return id;
    }

    public int getFieldId()
    {
        return id;
    }

    public String getName()
    {
        return RecordField.forField(id).getName();
    }

    public ColumnType getType()
    {
        return RecordField.forField(id).getType();
    }

    public int getWidth()
    {
        return width;
    }

    public void setWidth(int width)
    {
        this.width = width;
    }
}
