package com.brabeza;

/** The Java type of a field's values. */
public enum ValueType
{
    STRING, INTEGER, NUMBER, DATE, DURATION, BOOLEAN, LIST, ENUM, OTHER
}
