/*
 * Forwards a button or menu action to the owning detail view's refresh method.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Computes the detail view's figures again. */
public class RefreshAction implements ActionListener {
   private final DetailView owner;

   public RefreshAction(DetailView owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent e) {
      owner.refresh();
   }
}
