/*
 * Menu action tied to one model column: the column filters let the user choose a value for it
 * against the view's table model, and the view is told only when that choice returns true.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.brabeza.ui.ColumnFilters;

/** Filters the table by a value of the column, chosen in the value dialog. */
public class FilterByValueAction extends AbstractAction {
   private final ProjectView view;
   private final int modelColumn;
   private final ColumnFilters filters;

   public FilterByValueAction(ProjectView view, String label, int modelColumn, ColumnFilters filters) {
      super(label);
      this.view = view;
      this.modelColumn = modelColumn;
      this.filters = filters;
   }

   public void actionPerformed(ActionEvent e) {
      if (filters.chooseFilter(view.getTableModel(), modelColumn)) {
         view.onFilterChanged(false, view.getFilterState());
      }
   }
}
