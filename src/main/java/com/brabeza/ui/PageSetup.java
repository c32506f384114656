package com.brabeza.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.util.Vector;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The page setup of the report: which view is printed, with the print options of MainFrame,
 * and the pages it gives.
 */
public class PageSetup {

   private static PageSetup instance = null;
   private Panel source = null;

   public static PageSetup getInstance() {
      if (instance == null) {
         instance = new PageSetup();
      }
      return instance;
   }

   /** The view to print; the home view when none was chosen. */
   public void setSource(Panel panel) {
      source = panel;
   }

   public Panel getSource() {
      return source != null ? source : MainFrame.getHomeView();
   }

   public void setOrientation(Orientation orientation, boolean apply) {
      MainFrame.getSettings().setLandscape(orientation == Orientation.LANDSCAPE);
      if (apply) {
         MainFrame.getSettings().save();
         refresh();
      }
   }

   /** Fits the content to the page width. */
   public void setFitToWidth(boolean fit) {
      MainFrame.getSettings().setFit(fit);
      MainFrame.getSettings().save();
      refresh();
   }

   private void refresh() {
      if (MainFrame.reportView != null) {
         MainFrame.reportView.update();
      }
   }

   /** The layout of the view to print. */
   public PageLayout getSettings() {
      Panel panel = getSource();
      Component content = panel == null ? new javax.swing.JPanel() : findContent(panel.getComponent());
      return new PageLayout(content, MainFrame.getSettings());
   }

   /** The table with the most rows inside the component, else the whole view of its scroll pane, else the component. */
   static Component findContent(Component component) {
      JTable table = largestTable(component, null);
      if (table != null) {
         return table;
      }
      JScrollPane pane = firstScrollPane(component);
      return pane != null && pane.getViewport().getView() != null ? pane.getViewport().getView() : component;
   }

   private static JScrollPane firstScrollPane(Component component) {
      if (component instanceof JScrollPane) {
         return (JScrollPane) component;
      }
      if (component instanceof Container) {
         for (Component child : ((Container) component).getComponents()) {
            JScrollPane pane = firstScrollPane(child);
            if (pane != null) {
               return pane;
            }
         }
      }
      return null;
   }

   private static JTable largestTable(Component component, JTable best) {
      if (component instanceof JTable) {
         JTable table = (JTable) component;
         if (best == null || table.getRowCount() > best.getRowCount()) {
            best = table;
         }
      }
      if (component instanceof Container) {
         for (Component child : ((Container) component).getComponents()) {
            best = largestTable(child, best);
         }
      }
      return best;
   }

   /** Every page of the view, as images. */
   public Vector<BufferedImage> getPages() {
      PageLayout settings = getSettings();
      Vector<BufferedImage> pages = new Vector<BufferedImage>();
      int count = settings.getPageCount();
      for (int i = 0; i < count; i++) {
         pages.add(settings.getPage(i));
      }
      return pages;
   }
}
