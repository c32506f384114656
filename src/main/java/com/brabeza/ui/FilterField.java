package com.brabeza.ui;

/** The five filters of the FilterToolBar, in the order of its filter texts and combo indices. */
public enum FilterField {
   STATUS, TYPE, DATE, LEVEL, RESOURCE
}
