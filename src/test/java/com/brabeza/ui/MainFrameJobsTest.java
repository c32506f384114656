/*
 * Drives one shared main window through its menu items, file loading, view history, saving, stored
 * window bounds, linked-document opening and exit, and checks the results through MainFrame's
 * static state and Preferences. start builds the frame once for the whole class on the event
 * thread. Before that, it points preferences at a cleared test node and names a copy of the sample
 * as the file to load. Dialogs that the code under test shows are answered by background threads,
 * which whenShown starts before the action that shows them. waitForLoad polls the frame's
 * loadPermit until no load holds it, then flushes the event queue. Tests that load another file
 * load the sample again at their end, so later tests start from it.
 */
package com.brabeza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.brabeza.ScheduleDocument;
import com.brabeza.ScheduleDocumentTest;
import com.brabeza.spv.ProjectView;

/** The main window's jobs, started as MainApp starts it, on a copy of the sample schedule */
public class MainFrameJobsTest {

   /**
    * Assigned inside the event-thread job in start; the test thread reads it only after
    * invokeAndWait has returned.
    */
   static MainFrame frame;
   static Path dir;
   static File sample;

   @BeforeClass
   public static void start() throws Exception {
      // Preferences go to a separate node under the user root and are cleared, so values stored by
      // earlier runs, such as the file history or window size, cannot change what the tests see.
      Preferences.store = java.util.prefs.Preferences.userRoot().node("/com/brabeza/ui/test");
      Preferences.store.clear();
      dir = Files.createTempDirectory("shell");
      sample = copySample("sample.xml");
      // The static file name is set before the frame is built, and the first test checks that the
      // home view then shows this file's rows.
      MainFrame.fileName = sample.getPath();
      // The look and feel is set before any window is built, so the frame's components take it
      // from the start.
      MainFrame.applySystemLookAndFeel();
      UiUtils.initLookAndFeel();
      // invokeAndWait returns only once frame is assigned and shown, so waitForLoad can read its
      // permit.
      SwingUtilities.invokeAndWait(() -> {
         frame = new MainFrame();
         MainApp.mainWindow = frame;
         frame.setVisible(true);
      });
      waitForLoad();
   }

   /**
    * Files.copy without options fails when the target exists, so each name can be copied only once
    * into the fresh directory.
    */
   static File copySample(String name) throws Exception {
      File file = dir.resolve(name).toFile();
      Files.copy(Paths.get(ScheduleDocumentTest.SAMPLE), file.toPath());
      return file;
   }

   /**
    * An assertion failing inside job comes back wrapped in an InvocationTargetException and fails
    * the test; an empty job flushes everything queued before it.
    */
   static void onEdt(Runnable job) throws Exception {
      SwingUtilities.invokeAndWait(job);
   }

   static void waitForLoad() throws Exception {
      // The first pause gives a load that has just started time to take the permit; without it,
      // the loop could see a free permit and return before the load began.
      Thread.sleep(300);
      // Polls every 100 ms, up to 600 times or about a minute, while no permit is free; on timeout
      // it returns without failing and leaves the check to the asserts.
      for (int i = 0; (i < 600) && (frame.loadPermit.availablePermits() == 0); i++) {
         Thread.sleep(100);
      }
      // Runs after any work the load queued on the event thread before releasing its permit, so
      // table and title updates are finished.
      onEdt(() -> { });
   }

   /** Approves the next file chooser that shows, with the given file, or cancels it when there is none */
   static void approveNextChooser(File file) {
      whenShown(JFileChooser.class, chooser -> {
         if (file == null) {
            chooser.cancelSelection();
            return;
         }
         chooser.setSelectedFile(file);
         chooser.approveSelection();
      });
   }

   /** Answers the next component of the type that shows in a window, on the event thread */
   static <T extends Component> void whenShown(Class<T> type, java.util.function.Consumer<T> answer) {
      // Runs on its own thread so the caller can go on to trigger the dialog; it looks every 50
      // ms, up to 200 times or about ten seconds, and ends silently if nothing matching shows.
      new Thread(() -> {
         for (int i = 0; i < 200; i++) {
            // getWindows also lists hidden windows that are not yet disposed, which is why only
            // showing ones are answered.
            for (Window window : Window.getWindows()) {
               T shown = find(window, type);
               if (window.isShowing() && (shown != null)) {
                  // a modal dialog shown off the event thread is not yet waiting when it first shows, and an
                  // option pane clears its value when its shown event comes: answer later, until it closes
                  while (window.isShowing()) {
                     try {
                        Thread.sleep(300);
                        // Swing components are touched only on the event thread; the answer is
                        // repeated every 300 ms for as long as the window stays showing.
                        SwingUtilities.invokeAndWait(() -> answer.accept(shown));
                     } catch (Exception e) {
                        return;
                     }
                  }
                  // Only the first matching window is answered; another dialog needs another call.
                  return;
               }
            }
            try {
               Thread.sleep(50);
            } catch (InterruptedException e) {
               return;
            }
         }
      }).start();
   }

   /**
    * Depth-first: the component itself is tested first, then each child in order, so the first
    * match in layout order wins; returns null when nothing matches.
    */
   static <T> T find(Component component, Class<T> type) {
      if (type.isInstance(component)) {
         return type.cast(component);
      }
      if (component instanceof Container) {
         for (Component child : ((Container) component).getComponents()) {
            T found = find(child, type);
            if (found != null) {
               return found;
            }
         }
      }
      return null;
   }

   @After
   public void closeDialogs() throws Exception {
      // Disposes every dialog and log window left open, so find and whenShown in the next test
      // cannot pick up a stale one; the main frame stays.
      onEdt(() -> {
         for (Window window : Window.getWindows()) {
            if ((window instanceof JDialog) || (window instanceof LogFrame)) {
               window.dispose();
            }
         }
      });
   }

   @Test
   public void startShowsTheFileInTheHomeView() {
      assertNotNull(frame.getJMenuBar());
      assertTrue(frame.isShowing());
      ProjectView home = MainFrame.getHomeView();
      assertTrue(home.getTable().getRowCount() > 0);
      // The substring drops dir and the separator after it, so for dir/sample.xml the title must
      // end with sample.xml.
      assertTrue(frame.getTitle().endsWith(MainFrame.getFileName().substring(dir.toString().length() + 1)));
   }

   @Test
   public void openFromTheMenuLoadsTheChosenFile() throws Exception {
      File other = copySample("other.xml");
      approveNextChooser(other);
      onEdt(() -> MainFrame.getMenus().openItem.doClick());
      // The chosen file is loaded after the chooser closes; the extra pause lets that load start
      // before waitForLoad checks the permit.
      Thread.sleep(1000);
      waitForLoad();
      assertEquals(other.getPath(), MainFrame.getFileName());
      assertTrue(frame.getTitle().endsWith(other.getName()));
      assertEquals(other.getPath(), Preferences.fileHistory().getValue().getFirst());
      assertNotNull(MainFrame.getMenus().listMenuItems[0]);
   }

   @Test
   public void anUnreadableFileShowsTheLoadFailureAndTheWindowStaysUsable() throws Exception {
      ScheduleDocument shown = MainFrame.getDocument();
      File bad = dir.resolve("bad.xml").toFile();
      Files.write(bad.toPath(), "no schedule".getBytes());
      MainFrame.fileName = bad.getPath();
      // Reset so the assert below sees only the level this load recorded.
      AppLogger.lastLevel = 0;
      // Called on the test thread with the asserts straight after, so the failed load is expected
      // to be over when it returns.
      frame.loadDocument();
      assertEquals(20, AppLogger.lastLevel);
      assertNull(MainFrame.getFileName());
      assertSame(shown, MainFrame.getDocument());
      assertEquals(Cursor.DEFAULT_CURSOR, frame.getCursor().getType());
      assertEquals(ViewHistory.canGoBack(), MainFrame.getMenus().backItem.isEnabled());
   }

   @Test
   public void aLoadWithNoFileNameLeavesTheCursorAndBackAsTheyWere() throws Exception {
      // Showing two views in turn puts an entry in the history, so Back is enabled before the
      // load.
      onEdt(() -> MainFrame.showView(0, null));
      onEdt(() -> MainFrame.showView(1, null));
      String shown = MainFrame.fileName;
      MainFrame.fileName = null;
      frame.loadDocument();
      MainFrame.fileName = shown;
      assertEquals(Cursor.DEFAULT_CURSOR, frame.getCursor().getType());
      assertTrue(MainFrame.getMenus().backItem.isEnabled());
   }

   @Test
   public void validateFileNameRefusesOtherFileTypes() {
      AppLogger.lastLevel = 0;
      // The text file is refused and recorded at the asserted level, while the upper-case name is
      // accepted and returned unchanged.
      assertNull(frame.validateFileName("notes.txt"));
      assertEquals(20, AppLogger.lastLevel);
      assertEquals("PLAN.XML", frame.validateFileName("PLAN.XML"));
   }

   @Test
   public void backAndForwardMoveBetweenTwoViews() throws Exception {
      onEdt(() -> MainFrame.showView(0, null));
      // Index 1 shows resourcesView, as the next assert checks, after index 0 has shown a project
      // view.
      onEdt(() -> MainFrame.showView(1, null));
      assertSame(MainFrame.resourcesView, MainFrame.currentView.getPanel());
      assertTrue(MainFrame.getMenus().backItem.isEnabled());
      onEdt(() -> MainFrame.getMenus().backItem.doClick());
      assertTrue(MainFrame.currentView.getPanel() instanceof ProjectView);
      assertTrue(MainFrame.getMenus().forwardItem.isEnabled());
      // Forward returns to the resources view and, now at the newest entry, is disabled again.
      onEdt(() -> MainFrame.getMenus().forwardItem.doClick());
      assertSame(MainFrame.resourcesView, MainFrame.currentView.getPanel());
      assertFalse(MainFrame.getMenus().forwardItem.isEnabled());
   }

   @Test
   public void theTreeViewWithoutDataKeepsTheViewShown() throws Exception {
      onEdt(() -> MainFrame.showView(1, null));
      // Index 7 with no data behind it must leave the resources view shown and the cursor at its
      // default.
      onEdt(() -> MainFrame.showView(7, null));
      assertSame(MainFrame.resourcesView, MainFrame.currentView.getPanel());
      assertEquals(Cursor.DEFAULT_CURSOR, frame.getCursor().getType());
   }

   @Test
   public void saveAsWritesAFileThatOpensAgain() throws Exception {
      File saved = dir.resolve("saved.xml").toFile();
      approveNextChooser(saved);
      onEdt(() -> MainFrame.getMenus().saveAsItem.doClick());
      // The file is checked right after the click with no wait, so the save has to finish within
      // the event-thread click.
      assertTrue(saved.exists());
      ScheduleDocument copy = new ScheduleDocument();
      // A separate document reads the saved file back; an equal record count shows that no record
      // was dropped.
      copy.open(saved.getPath(), false);
      assertEquals(MainFrame.getDocument().getRecords().size(), copy.getRecords().size());
   }

   @Test
   public void theWindowComesBackAtTheSizeItHad() throws Exception {
      onEdt(() -> {
         ((javax.swing.JSplitPane) MainFrame.getHomeView().getComponent()).setDividerLocation(333);
         frame.setBounds(30, 40, 910, 640);
      });
      // The pause and the empty event-thread job let the resize and move handling store the new
      // values before they are read.
      Thread.sleep(300);
      onEdt(() -> { });
      assertEquals(910, Preferences.windowWidth().getValue().intValue());
      assertEquals(640, Preferences.windowHeight().getValue().intValue());
      assertEquals(30, Preferences.windowX().getValue().intValue());
      int divider = ((javax.swing.JSplitPane) MainFrame.getHomeView().getComponent()).getDividerLocation();
      assertTrue(divider != 400);
      assertEquals(divider, Preferences.dividerLocation().getValue().intValue());
      MainFrame restored = frame;
      // The shrink to 300 by 200 may itself be stored by the same handling, so the wanted size is
      // stored again before restoreWindowBounds reads it.
      onEdt(() -> {
         restored.setSize(300, 200);
         Preferences.windowWidth().setValue(910);
         Preferences.windowHeight().setValue(640);
         restored.restoreWindowBounds();
      });
      Thread.sleep(300);
      onEdt(() -> { });
      assertEquals(910, frame.getWidth());
      assertEquals(640, frame.getHeight());
   }

   @Test
   public void aRecordLinkingADocumentOpensItBelowItselfFromTheTable() throws Exception {
      // The sample is read with MPXJ, its Launch website task is linked to the sample by bare file
      // name, and the result is written as MSPDI into the same directory.
      org.mpxj.ProjectFile project = new org.mpxj.reader.UniversalProjectReader().read(sample);
      project.getTasks().stream().filter(t -> "Launch website".equals(t.getName())).findFirst().get()
            .setSubprojectFile(sample.getName());
      File linking = dir.resolve("linking.xml").toFile();
      new org.mpxj.mspdi.MSPDIWriter().write(project, linking.getPath());
      MainFrame.fileName = linking.getPath();
      frame.loadFileInBackground();
      waitForLoad();
      onEdt(() -> MainFrame.showView(0, null));
      ProjectView home = MainFrame.getHomeView();
      EntryTableModel model = home.getTableModel();
      onEdt(() -> {
         // The lookup goes from name to record, to id, to model row, to view row; isRowExpandable
         // takes the model index, while handleCellClick takes the view row and the view index of
         // model column 1.
         int row = model.indexOfView(model.indexOfRow(model.findRow("Launch website").getId()));
         assertTrue(model.isRowExpandable(model.toModelIndex(row)));
         TableActions.handleCellClick(model, home.getDataTable(), row, home.getDataTable().convertColumnIndexToView(1));
      });
      // The 14 rows of the linked sample open below the record, adding to the 14 of the file
      // itself.
      assertEquals(2 * 14, home.getTable().getRowCount());
      MainFrame.fileName = sample.getPath();
      frame.loadFileInBackground();
      waitForLoad();
   }

   @Test
   public void theLogWindowShowsTheLog() throws Exception {
      AppLogger.log("log line");
      onEdt(() -> MainFrame.getMenus().logItem.doClick());
      LogFrame log = null;
      for (Frame window : Frame.getFrames()) {
         if ((window instanceof LogFrame) && window.isShowing()) {
            log = (LogFrame) window;
         }
      }
      assertNotNull(log);
      assertTrue(find(log, JTextArea.class).getText().contains("log line"));
   }

   @Test
   public void aLinkedDocumentThatIsCancelledOrUnreadableLeavesNoMergePending() throws Exception {
      EntryTableModel model = MainFrame.getHomeView().getTableModel();
      com.brabeza.Record launch = model.findRow("Launch website");
      // The link points at a file that does not exist, and the chooser this leads to is cancelled.
      launch.getTask().setSubprojectFile(dir.resolve("missing.xml").toString());
      approveNextChooser(null);
      onEdt(() -> assertFalse(frame.openDocument(launch)));
      // Waits up to about ten seconds for a pending merge to clear.
      for (int i = 0; (i < 100) && frame.pendingDocument.isPending(); i++) {
         Thread.sleep(100);
      }
      assertFalse(frame.pendingDocument.isPending());
      File bad = dir.resolve("unreadable.xml").toFile();
      Files.write(bad.toPath(), "no schedule".getBytes());
      com.brabeza.Record marketing = model.findRow("Marketing");
      marketing.getTask().setSubprojectFile(bad.getPath());
      // An unreadable target still counts as opened, yet no merge stays pending.
      assertTrue(frame.openDocument(marketing));
      assertFalse(frame.pendingDocument.isPending());
      // The links are removed because these records belong to the shared home view.
      launch.getTask().setSubprojectFile(null);
      marketing.getTask().setSubprojectFile(null);
   }

   @Test
   public void aPointerWhoseTargetIsMissingShowsThePointerWhenTheChooserIsCancelledOrClosed() throws Exception {
      org.mpxj.ProjectFile project = new org.mpxj.ProjectFile();
      org.mpxj.Task link = project.addTask();
      link.setName("link");
      link.setSubprojectFile(dir.resolve("gone.xml").toString());
      File pointer = dir.resolve("pointer.xml").toFile();
      new org.mpxj.mspdi.MSPDIWriter().write(project, pointer.getPath());
      // The first pass cancels the chooser and the second closes its window; both must end the
      // same way.
      for (int closed = 0; closed < 2; closed++) {
         whenShown(JOptionPane.class, question -> question.setValue(JOptionPane.YES_OPTION));
         if (closed == 0) {
            approveNextChooser(null);
         } else {
            // the chooser's window is closed instead
            whenShown(JFileChooser.class, chooser -> {
               Window window = SwingUtilities.getWindowAncestor(chooser);
               window.dispatchEvent(new java.awt.event.WindowEvent(window, java.awt.event.WindowEvent.WINDOW_CLOSING));
            });
         }
         MainFrame.fileName = pointer.getPath();
         frame.loadFileInBackground();
         waitForLoad();
         // The load has given its permit back, and the pointer file itself is shown with its
         // single row.
         assertEquals(1, frame.loadPermit.availablePermits());
         assertTrue(MainFrame.getDocument().isArchive());
         assertEquals(1, MainFrame.getHomeView().getTable().getRowCount());
      }
      MainFrame.fileName = sample.getPath();
      frame.loadFileInBackground();
      waitForLoad();
   }

   @Test
   public void exitKeepsTheTaskTablesColumnOrder() throws Exception {
      onEdt(() -> MainFrame.showView(0, null));
      javax.swing.JTable table = MainFrame.getHomeView().getTable();
      // After the move, view column 0 holds the model column recorded in first.
      onEdt(() -> table.moveColumn(0, 1));
      int first = table.convertColumnIndexToModel(0);
      SecurityManager before = System.getSecurityManager();
      // checkExit throws, so System.exit inside exit ends in an exception instead of stopping the
      // test JVM; checkPermission allows everything else, including setting the previous manager
      // back.
      System.setSecurityManager(new SecurityManager() {
         public void checkPermission(java.security.Permission permission) {
         }

         public void checkExit(int status) {
            throw new SecurityException();
         }
      });
      try {
         // The state asserted below must be stored before exit reaches System.exit; the
         // SecurityException raised there is caught here.
         WindowHandler.exit();
      } catch (SecurityException ended) {
      } finally {
         System.setSecurityManager(before);
      }
      assertEquals(first, ((Number) Preferences.columnOrder().getValue().get(0)).intValue());
      // The column is moved back and the view saved, so the stored order and later tests see the
      // original layout.
      onEdt(() -> {
         table.moveColumn(1, 0);
         MainFrame.saveCurrentView();
      });
   }
}
