package com.brabeza.ui;

/** A view that owns a filter tool bar and applies its filter. */
public interface FilterOwner {
   FilterToolBar getFilterState();

   void onFilterChanged(boolean filtered, FilterToolBar bar);
}
