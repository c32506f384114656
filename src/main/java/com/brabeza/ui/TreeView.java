package com.brabeza.ui;

import java.awt.Color;
import javax.swing.JComponent;
import javax.swing.JScrollPane;

import com.brabeza.ViewDefinition;

/** The page of search results (view 7) that the links of a results page show: one page, category and term. */
public class TreeView implements Panel {
   private JScrollPane scrollPane = null;
   private ResultsPane resultsPane = null;

   public void initialize() {
      scrollPane = new JScrollPane();
      scrollPane.getViewport().setBackground(Color.WHITE);
   }

   /** Shows the results pane for the state: created the first time, loaded after that. */
   public void show(SearchResultsPage state) {
      resultsPane = ResultsPane.showIn(scrollPane, resultsPane, state);
   }

   public int getViewType() {
      return 7;
   }

   public ViewDefinition getViewDefinition() {
      return null;
   }

   public JComponent getComponent() {
      return scrollPane;
   }
}
