/*
 * Drops one column's value filter, then has the view re-apply its current filter state.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.brabeza.ui.ColumnFilters;

/** Removes the value filter of one column. */
public class ResetFilterAction extends AbstractAction {
   private final ProjectView view;
   private final ColumnFilters filters;
   private final int modelColumn;

   public ResetFilterAction(ProjectView view, String label, ColumnFilters filters, int modelColumn) {
      super(label);
      this.view = view;
      this.filters = filters;
      this.modelColumn = modelColumn;
   }

   public void actionPerformed(ActionEvent e) {
      filters.removeFilter(modelColumn);
      // Runs after the removal, so the view re-filters without this column's filter.
      view.onFilterChanged(false, view.getFilterState());
   }
}
