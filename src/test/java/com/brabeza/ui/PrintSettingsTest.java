package com.brabeza.ui;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import javax.swing.JPanel;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PrintSettingsTest {

   private java.util.prefs.Preferences node;
   private SettingsStore2 options;
   private PrintSettings layout;

   @Before
   public void setUp() {
      node = java.util.prefs.Preferences.userRoot().node("printSettingsTest");
      options = new SettingsStore2(node);
      JPanel content = new JPanel();
      content.setPreferredSize(new Dimension(1000, 500));
      // letter paper with 1 inch margins: 468 x 648 points to print on
      layout = new PrintSettings(content, options);
   }

   @After
   public void tearDown() throws Exception {
      node.removeNode();
   }

   @Test
   public void zoomCutsTheContentIntoPages() {
      options.setZoom(100);
      assertEquals(3, layout.getPagesWide());
      assertEquals(1, layout.getPagesHigh());
      options.setZoom(50);
      assertEquals(2, layout.getPageCount());
   }

   @Test
   public void landscapeChangesThePageCount() {
      options.setZoom(100);
      options.setLandscape(true);
      assertEquals(2, layout.getPagesWide());
      assertEquals(2, layout.getPagesHigh());
   }

   @Test
   public void fitToPagesAndPagesWide() {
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
}
