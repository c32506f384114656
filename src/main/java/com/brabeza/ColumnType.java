package com.brabeza;

/** How a column's values are shown: text, number, date or yes/no. */
public enum ColumnType
{
    STRING, NUMERIC, DATE, BOOLEAN
}
