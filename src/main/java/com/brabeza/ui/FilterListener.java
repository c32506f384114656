package com.brabeza.ui;

/** A view that can be filtered. */
public interface FilterListener {
}
