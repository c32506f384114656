/*
 * Menu action that empties every column's value filter, then reports the change to the view,
 * passing false and the view's current filter state.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.brabeza.ui.ColumnFilters;

/** Removes the value filters of all columns. */
public class ClearFiltersAction extends AbstractAction {
   private final ProjectView view;
   private final ColumnFilters filters;

   public ClearFiltersAction(ProjectView view, String label, ColumnFilters filters) {
      super(label);
      this.view = view;
      this.filters = filters;
   }

   public void actionPerformed(ActionEvent e) {
      filters.clear();
      view.onFilterChanged(false, view.getFilterState());
   }
}
