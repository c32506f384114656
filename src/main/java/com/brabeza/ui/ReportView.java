/*
 * Shows the pages that PageSetup renders for its current source as a vertical stack of images in a
 * scroll pane. initialize builds the panel and registers a hierarchy listener, so the pages are
 * read again each time the scroll pane becomes visible. update does nothing before initialize has
 * run. loadData clears PageSetup's source when a document is loaded.
 */
package com.brabeza.ui;

import com.brabeza.ViewDefinition;
import com.brabeza.ScheduleDocument;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.HierarchyEvent;
import java.awt.image.BufferedImage;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * View 11: the view chosen for printing (PageSetup), shown as its printable pages.
 */
public class ReportView implements Panel, EventSink {

   private JPanel pagesPanel = null;
   private JScrollPane scrollPane = null;
   private int pageCount = 0;

   public void initialize() {
      pagesPanel = new JPanel();
      pagesPanel.setLayout(new BoxLayout(pagesPanel, BoxLayout.Y_AXIS));
      pagesPanel.setBackground(Color.GRAY);
      scrollPane = new JScrollPane(pagesPanel);
      scrollPane.getVerticalScrollBar().setUnitIncrement(16);
      scrollPane.addHierarchyListener(e -> {
         // SHOWING_CHANGED fires when the pane is shown and when it is hidden; the isShowing check
         // limits the refresh to becoming visible.
         if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && scrollPane.isShowing()) {
            update();
         }
      });
   }

   /** Lays out the pages again, after a change of the view or of the print options. */
   public void update() {
      if (pagesPanel == null) {
         return;
      }
      // The old labels are removed and the count reset, so repeated calls do not stack pages.
      pagesPanel.removeAll();
      pageCount = 0;
      for (BufferedImage page : PageSetup.getInstance().getPages()) {
         JLabel label = new JLabel(new ImageIcon(page));
         label.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY));
         label.setAlignmentX(Component.CENTER_ALIGNMENT);
         // A strut before each page gives a 10 pixel gap, above the first page too.
         pagesPanel.add(Box.createVerticalStrut(10));
         pagesPanel.add(label);
         pageCount++;
      }
      pagesPanel.revalidate();
      pagesPanel.repaint();
   }

   /** The number of pages shown. */
   public int getPageCount() {
      return pageCount;
   }

   @Override
   public int getViewType() {
      return 11;
   }

   @Override
   public ViewDefinition getViewDefinition() {
      return null;
   }

   @Override
   public JComponent getComponent() {
      return scrollPane;
   }

   @Override
   public void loadData(ScheduleDocument document) {
      // Loading a document clears the print source.
      PageSetup.getInstance().setSource(null);
   }
}
