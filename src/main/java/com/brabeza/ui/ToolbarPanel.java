package com.brabeza.ui;

import javax.swing.JPanel;

/** The button bar at the top of the detail view (view 4). */
@SuppressWarnings("serial")
public class ToolbarPanel extends JPanel {
   private final DetailView owner;

   public ToolbarPanel(DetailView owner) {
      this.owner = owner;
   }

   public DetailView getOwner() {
      return owner;
   }
}
