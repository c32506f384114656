package com.brabeza;

/** A value of field 180 as a level of a few states (ConstraintType implements it). */
public interface Level
{
    int ordinal();
}
