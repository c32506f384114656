package com.brabeza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.brabeza.ScheduleDocumentTest;
import com.brabeza.spv.ProjectView;

/** The ribbon window started by its own main, a file opened from its application menu */
public class RibbonWindowTest {

   static File sample;
   static RibbonPanel page;
   static MainFrame previous;

   @BeforeClass
   public static void start() throws Exception {
      Preferences.store = java.util.prefs.Preferences.userRoot().node("/com/brabeza/ui/ribbontest");
      Preferences.store.clear();
      sample = Files.createTempDirectory("ribbon").resolve("sample.xml").toFile();
      Files.copy(new File(ScheduleDocumentTest.SAMPLE).toPath(), sample.toPath());
      // a fresh start, as in a program of its own, though other windows ran in this test JVM before
      MainFrame.fileLoaded = false;
      previous = MainFrame.instance;
      JFrameRibbonTest.main(new String[0]);
      page = (RibbonPanel) JFrameRibbonTest.ribbon.viewPanel;
      // Open, the first entry of the application menu, then the file in the chooser it shows
      SwingUtilities.invokeAndWait(() -> ApplicationMenuPanel.onOpenButton(JFrameRibbonTest.ribbon.menuPopup,
            new ActionEvent(JFrameRibbonTest.ribbon, ActionEvent.ACTION_PERFORMED, "")));
      JFileChooser chooser = null;
      for (int i = 0; (i < 100) && (chooser == null); i++) {
         Thread.sleep(100);
         for (Window window : Window.getWindows()) {
            chooser = window.isShowing() ? MainFrameJobsTest.find(window, JFileChooser.class) : chooser;
         }
      }
      final JFileChooser shown = chooser;
      SwingUtilities.invokeLater(() -> {
         shown.setSelectedFile(sample);
         shown.approveSelection();
      });
      for (int i = 0; (i < 300) && !MainFrame.isLoadComplete(); i++) {
         Thread.sleep(100);
      }
      while (MainFrame.instance.loadPermit.availablePermits() == 0) {
         Thread.sleep(100);
      }
      SwingUtilities.invokeAndWait(() -> { });
   }

   /** The windows of the other tests in this JVM are classic ones again */
   @AfterClass
   public static void stop() throws Exception {
      SwingUtilities.invokeAndWait(() -> {
         MainFrame.instance.dispose();
         if (previous != null) {
            MainFrame.instance = previous;
         }
      });
   }

   static void click(AbstractButton button) throws Exception {
      SwingUtilities.invokeAndWait(button::doClick);
   }

   /** The rows the home table shows, read on the event thread */
   static int rows(ProjectView view) throws Exception {
      int[] rows = new int[1];
      SwingUtilities.invokeAndWait(() -> rows[0] = view.getTable().getRowCount());
      return rows[0];
   }

   static int viewType() {
      return MainFrame.currentView.getPanel().getViewType();
   }

   /** The window shows its ribbon, a file opened fills the view, the view and quick-access buttons switch the view */
   @Test
   public void ribbonWindowOpensAFileAndSwitchesViews() throws Exception {
      assertTrue(MainFrame.isRibbon());
      assertSame(JFrameRibbonTest.ribbon, MainFrame.instance.getContentPane());
      assertEquals(14, rows((ProjectView) MainFrame.currentView.getPanel()));
      JButton[] buttons = { page.optionsButton, page.listButton, page.summaryButton, page.imageButton,
            page.bookmarksButton, page.filesButton, page.homeButton };
      int[] views = { 1, 2, 3, 4, 9, 11, 0 };
      for (int i = 0; i < buttons.length; i++) {
         assertTrue(buttons[i].isEnabled());
         click(buttons[i]);
         assertEquals(views[i], viewType());
      }
      // the quick-access buttons go back and forward through the views shown
      assertTrue(JFrameRibbonTest.ribbon.backButton.isEnabled());
      click(JFrameRibbonTest.ribbon.backButton);
      assertEquals(11, viewType());
      click(JFrameRibbonTest.ribbon.forwardButton);
      assertEquals(0, viewType());
      // the views drop-down's fixed entry: its label, as every view's, is the empty constant, so all its
      // views follow in turn, the report view last before the home view
      click(page.summaryButton);
      click((JButton) page.menuController.viewsPanel.getComponent(0));
      assertEquals(0, viewType());
      click(JFrameRibbonTest.ribbon.backButton);
      assertEquals(11, viewType());
   }

   /** The ribbon's date combo filters the view by date; the application menu lists the file opened */
   @Test
   public void ribbonDateComboAndRecentFiles() throws Exception {
      click(page.homeButton);
      ProjectView view = (ProjectView) MainFrame.currentView.getPanel();
      // "today" (the second entry): no task of the sample's January falls on it
      SwingUtilities.invokeAndWait(() -> page.dateCombo.setSelectedIndex(1));
      assertEquals(1, view.getFilterState().getDateCombo(true).getSelectedIndex());
      assertTrue(rows(view) < 14);
      SwingUtilities.invokeAndWait(() -> page.dateCombo.setSelectedIndex(0));
      assertEquals(14, rows(view));

      SwingUtilities.invokeAndWait(() -> JFrameRibbonTest.ribbon.menuPopup.refreshLabels());
      boolean listed = false;
      for (Component entry : JFrameRibbonTest.ribbon.menuPopup.getComponents()) {
         listed |= (entry instanceof JButton) && ((JButton) entry).getText().endsWith(sample.getPath());
      }
      assertTrue(listed);
   }

   /** A narrow ribbon gives its groups on the right up for their launchers, and takes them back when wide */
   @Test
   public void narrowRibbonCollapsesGroupsFromTheRight() throws Exception {
      SwingUtilities.invokeAndWait(() -> {
         RibbonBase[] groups = new RibbonBase[6];
         for (int i = 0; i < 6; i++) {
            groups[i] = (RibbonBase) page.getPanel(i);
         }
         int launcher = groups[2].item.getPreferredSize().width;
         page.setSize(groups[0].getPreferredSize().width + groups[1].getPreferredSize().width + 4 * launcher,
               page.getHeight());
         page.doLayout();
         for (int i = 0; i < 6; i++) {
            assertEquals(i < 2, groups[i].getParent() == page);
            assertEquals(i >= 2, groups[i].item.getParent() == page);
         }
         page.setSize(10000, page.getHeight());
         page.doLayout();
         for (int i = 0; i < 6; i++) {
            assertSame(page, groups[i].getParent());
            assertTrue(groups[i].item.getParent() != page);
         }
         page.getParent().validate();
      });
   }
}
