package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/** Exports the current view, if it can export, to a file of the given type */
public class ExportAction extends AbstractAction {

   final MainFrame frame;
   final int fileType;

   public ExportAction(MainFrame frame, String text, ImageIcon icon) {
      this(frame, text, icon, 0);
   }

   public ExportAction(MainFrame frame, String text, ImageIcon icon, int fileType) {
      super(text, icon);
      this.frame = frame;
      this.fileType = fileType;
   }

   public void actionPerformed(ActionEvent e) {
      Panel panel = MainFrame.currentView.getPanel();
      if (panel instanceof ExportTarget) {
         ((ExportTarget) panel).export(fileType);
      }
   }
}
