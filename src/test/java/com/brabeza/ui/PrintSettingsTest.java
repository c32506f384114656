/*
 * Checks how PageLayout cuts a 1000 x 500 panel into pages as PrintOptions change, and how
 * PrintSetupPanel writes its range and paper choices back into those options. Each test gets
 * options backed by a fresh preferences node, which tearDown removes, and a layout that reads
 * those options, so later option changes show up in the layout's counts. The panel tests put the
 * options and a view into MainFrame's static fields; setUp saves the earlier values and tearDown
 * restores them, so other tests in the JVM see them unchanged.
 */
package com.brabeza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import javax.swing.JPanel;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PrintSettingsTest {

   private java.util.prefs.Preferences node;
   private PrintOptions options;
   private PageLayout layout;
   private PrintOptions savedSettings;
   private ViewState savedView;

   @Before
   public void setUp() {
      node = java.util.prefs.Preferences.userRoot().node("printSettingsTest");
      options = new PrintOptions(node);
      JPanel content = new JPanel();
      content.setPreferredSize(new Dimension(1000, 500));
      // letter paper with 1 inch margins: 468 x 648 points to print on
      layout = new PageLayout(content, options);
      savedSettings = MainFrame.settings;
      savedView = MainFrame.currentView;
   }

   @After
   public void tearDown() throws Exception {
      MainFrame.settings = savedSettings;
      MainFrame.currentView = savedView;
      node.removeNode();
   }

   @Test
   public void zoomCutsTheContentIntoPages() {
      options.setZoom(100);
      // At full size, 1000 / 468 needs 3 pages across and 500 / 648 fits on 1 page down; at 50
      // percent the 500 x 250 content needs 2 across and 1 down, 2 pages in all.
      assertEquals(3, layout.getPagesWide());
      assertEquals(1, layout.getPagesHigh());
      options.setZoom(50);
      assertEquals(2, layout.getPageCount());
   }

   @Test
   public void landscapeChangesThePageCount() {
      options.setZoom(100);
      options.setLandscape(true);
      // Turned sideways the printable area is 648 x 468, so 1000 / 648 and 500 / 468 each round up
      // to 2.
      assertEquals(2, layout.getPagesWide());
      assertEquals(2, layout.getPagesHigh());
   }

   @Test
   public void fitToPagesAndPagesWide() {
      // The layout built in setUp is never rebuilt, so each assert here checks it against the
      // options' latest values.
      options.setPageCount(1);
      assertEquals(1, layout.getPageCount());
      options.setPageCount(2);
      assertEquals(2, layout.getPageCount());
      options.setScale(2);
      assertEquals(2, layout.getPagesWide());
      options.setZoom(100);
      options.setFit(true);
      assertEquals(1, layout.getPagesWide());
   }

   /** The page setup panel on these options, with a current view to update. */
   private PrintSetupPanel panel() {
      MainFrame.settings = options;
      MainFrame.currentView = new ViewState(null, null, "");
      return new PrintSetupPanel(layout);
   }

   @Test
   public void theRangeIsTheOneShownAndAnEmptyStartIsTheFirstPage() {
      options.setRangeStart(2);
      options.setRangeEnd(3);
      PrintSetupPanel panel = panel();
      assertTrue(panel.printAllRadio.isSelected());
      // Building the panel with All selected writes start 0 back to the options, dropping the
      // stored 2.
      assertEquals(0, options.getRangeStart());
      panel.printPagesRadio.doClick();
      // The first-page field shows nothing, so switching to a page range takes page 1 as the
      // start.
      assertEquals(1, options.getRangeStart());
      panel.lastPageField.setText("2");
      assertTrue(panel.lastPageField.getInputVerifier().verify(panel.lastPageField));
      assertTrue(panel.firstPageField.getInputVerifier().verify(panel.firstPageField));
      assertEquals(1, options.getRangeStart());
      assertEquals(2, options.getRangeEnd());
   }

   @Test
   public void leavingTheRangeFieldKeepsAllPages() {
      PrintSetupPanel panel = panel();
      assertTrue(panel.zoomRadio.isSelected());
      // Verifying the field, by its own verifier or by a new IntegerVerifier on the panel, must
      // not move the choice off zoom.
      assertTrue(panel.rangeField.getInputVerifier().verify(panel.rangeField));
      assertTrue(new IntegerVerifier(panel).verify(panel.rangeField));
      assertTrue(panel.zoomRadio.isSelected());
   }

   @Test
   public void anotherPaperSizeKeepsTheMargins() {
      options.setImageableX(36);
      // A half-inch left margin on letter width: 8.5 * 72 - 72 = 540 points to print on.
      options.setImageableWidth(8.5 * 72 - 72);
      PrintSetupPanel panel = panel();
      javax.swing.JComboBox<String> media = panel.mediaCombo;
      media.addItem("other");
      media.setSelectedItem("other");
      assertEquals(36, options.getImageableX(), 0.001);
      assertEquals(8.5 * 72 - 72, options.getImageableWidth(), 0.001);
      // The top and height keep the one-inch letter values, 72 and 9 * 72 = 648.
      assertEquals(72, options.getImageableY(), 0.001);
      assertEquals(9 * 72, options.getImageableHeight(), 0.001);
   }
}
