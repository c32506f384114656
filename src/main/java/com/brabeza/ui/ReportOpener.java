package com.brabeza.ui;

/**
 * Builds the report of a view: the view becomes the one that the report view (view 11) shows as
 * pages and prints, and the report view is shown.
 */
public class ReportOpener {

   public ReportOpener(Panel panel) {
      if (!(panel instanceof ReportView)) {
         PageSetup.getInstance().setSource(panel);
      }
      if (MainFrame.infoDialog != null) {
         MainFrame.infoDialog.dispose();
      }
      MainFrame.showView(11, panel);
   }
}
