package com.brabeza.ui;

import java.util.LinkedList;

import com.brabeza.Assignment;
import com.brabeza.Entry;
import com.brabeza.Record;

/**
 * The home view as the log window sees it: the source of the entry whose details it shows, the
 * entry of the record selected in the home view.
 */
public class HomeView {

   final Panel view;

   public HomeView(Panel view) {
      this.view = view;
   }

   public HomeView getSource() {
      return this;
   }

   /** The entry assigned to the selected record, or null */
   public Entry getEntry() {
      Record record = ((RecordNavigator) view).getSelectedRecord();
      LinkedList<Assignment> assignments = record.getAssignments();
      return assignments.isEmpty() ? null : assignments.getFirst().getEntry();
   }
}
