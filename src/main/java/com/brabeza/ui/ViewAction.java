/*
 * Shows view type 0 with a LabeledList made from the action's NAME and the items of the view
 * definition given at construction.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import com.brabeza.ViewDefinition;

/** Shows the analysis view of one of the document's view definitions */
public class ViewAction extends AbstractAction {

   final MainFrame frame;
   final ViewDefinition model;

   public ViewAction(MainFrame frame, String name, ImageIcon icon, ViewDefinition model) {
      super(name, icon);
      this.frame = frame;
      this.model = model;
   }

   public void actionPerformed(ActionEvent e) {
      MainFrame.showView(0, new LabeledList((String) getValue(NAME), model.getItems()));
   }
}
