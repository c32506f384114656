/*
 * Opens the report of a view in the shared main window and checks that the report and PageSetup
 * agree on the source view and the page count. It then prints those pages to a PostScript file
 * named after the document.
 */
package com.brabeza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import org.junit.BeforeClass;
import org.junit.Test;

/** The report view of the current view, and printing it, on the sample schedule loaded by the main window */
public class ReportViewTest {

   @BeforeClass
   public static void start() throws Exception {
      if (MainFrameJobsTest.frame == null) {
         MainFrameJobsTest.start();
      } else {
         // Another class already started the window, so a fresh copy of the sample is loaded under
         // its own name and waited for.
         MainFrame.fileName = MainFrameJobsTest.copySample("report.xml").getPath();
         MainFrameJobsTest.frame.loadDocument();
         MainFrameJobsTest.waitForLoad();
      }
   }

   @Test
   public void reportShowsThePagesAndPrintWritesThem() throws Exception {
      MainFrameJobsTest.onEdt(() -> MainFrame.showView(0, null));
      MainFrameJobsTest.onEdt(() -> new ReportOpener(MainFrame.currentView.getPanel()));
      // An empty task on the event thread lets events queued by the opener run before the asserts
      // read the result.
      MainFrameJobsTest.onEdt(() -> { });
      assertSame(MainFrame.reportView, MainFrame.currentView.getPanel());
      assertSame(MainFrame.getHomeView(), PageSetup.getInstance().getSource());
      int pages = PageSetup.getInstance().getSettings().getPageCount();
      assertTrue(pages > 0);
      assertEquals(pages, MainFrame.reportView.getPageCount());

      File printed = new File(MainFrame.getFileName() + ".ps");
      // Deleted first, so a nonzero length proves that this print wrote the file.
      printed.delete();
      PrintJob job = new PrintJob();
      job.print(PageSetup.getInstance().getPages());
      assertEquals(printed, job.getOutputFile());
      assertTrue(printed.length() > 0);
   }

   @Test
   public void theReportOfTheNetworkDiagramHoldsTheWholeDrawing() throws Exception {
      MainFrameJobsTest.onEdt(() -> MainFrame.showView(10, null));
      MainFrameJobsTest.onEdt(() -> new ReportOpener(MainFrame.currentView.getPanel()));
      assertSame(MainFrame.networkView, PageSetup.getInstance().getSource());
      // For the network view, findContent picks the drawing canvas out of the view's component as
      // the content to print.
      assertSame(MainFrame.networkView.getCanvas(), PageSetup.findContent(MainFrame.networkView.getComponent()));
   }
}
