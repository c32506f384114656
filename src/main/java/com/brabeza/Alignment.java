package com.brabeza;

/** Horizontal alignment of a column. */
public enum Alignment
{
    LEFT, CENTER, RIGHT
}
