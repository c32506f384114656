package com.brabeza.ui;

/** The orientation of the printed pages. */
public enum Orientation {
   LANDSCAPE, PORTRAIT
}
