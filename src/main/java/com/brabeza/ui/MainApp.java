package com.brabeza.ui;

import javax.swing.SwingUtilities;

/**
 * The start. With arguments it converts "source <flag> destination" and exits with the result;
 * otherwise it opens the main window.
 */
public class MainApp {

   /** The main window */
   public static MainFrame mainWindow = null;

   public static void main(String[] args) throws Exception {
      if (args.length > 0) {
         System.exit(MainFrame.runCommandLine(args));
      }
      MainFrame.applySystemLookAndFeel();
      UiUtils.initLookAndFeel();
      SwingUtilities.invokeAndWait(new Runnable() {
         public void run() {
            mainWindow = new MainFrame();
            mainWindow.setVisible(true);
         }
      });
   }

   public static HomeView getHomeView() {
      return new HomeView(MainFrame.getHomeView());
   }
}
