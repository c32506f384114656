/*
 * Drives the detail panel of the running main window on a copy of the sample. The window is shared
 * with the other UI tests through MainFrameJobsTest.frame. Tests open a task's detail through the
 * home view and read its tables and labels. They also write a note through AnnotationDialog,
 * change dates on the chart tab and undo the change, and act on a name cell with tracing on.
 * Background threads watch for dialogs and hide or fill them, since these jobs block while a
 * dialog shows. AppLogger.lastLevel is reset before a step and read after it to see what was
 * logged.
 */
package com.brabeza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import com.brabeza.Record;
import com.brabeza.spv.ActivityDetailPanel;
import com.brabeza.spv.ProjectView;
import com.brabeza.spv.data.shadowData.AnnotationsUtils;

/** The detail panel's jobs in the main window, on a copy of the sample schedule */
public class DetailJobsTest {

   @BeforeClass
   public static void start() throws Exception {
      // The window is created once; whichever UI test class runs first starts it.
      if (MainFrameJobsTest.frame == null) {
         MainFrameJobsTest.start();
      }
      // loadDocument reads the path from the static MainFrame.fileName, so the path must be set
      // before the call.
      MainFrame.fileName = MainFrameJobsTest.copySample("detail.xml").getPath();
      MainFrameJobsTest.frame.loadDocument();
      MainFrameJobsTest.waitForLoad();
   }

   static Record task(String name) {
      for (Record record : MainFrame.getDocument().getRecords()) {
         if (name.equals(record.getName())) {
            return record;
         }
      }
      throw new AssertionError(name);
   }

   /** Opens the detail panel as a double-click on the task's name does */
   static void openDetail(String name) throws Exception {
      ProjectView home = MainFrame.getHomeView();
      MainFrameJobsTest.onEdt(() -> home.insertItem(task(name)));
   }

   /**
    * Depth-first search that includes the starting component itself and does not skip hidden
    * components.
    */
   static <T> List<T> all(Component component, Class<T> type, List<T> found) {
      if (type.isInstance(component)) {
         found.add(type.cast(component));
      }
      if (component instanceof Container) {
         for (Component child : ((Container) component).getComponents()) {
            all(child, type, found);
         }
      }
      return found;
   }

   static List<String> names(JTable table) {
      List<String> names = new ArrayList<String>();
      for (int row = 0; row < table.getRowCount(); row++) {
         // Reads model column 1 rather than the view column, so moving columns in the view does
         // not change the result.
         names.add(String.valueOf(table.getModel().getValueAt(row, 1)));
      }
      return names;
   }

   /** Hides the dialogs that show meanwhile (the registration check's warning and options) */
   static Thread closeDialogs() {
      // Runs until interrupted, asking the event thread every 100 ms to hide any showing JDialog,
      // so Swing is touched only on that thread.
      Thread closer = new Thread(() -> {
         while (!Thread.currentThread().isInterrupted()) {
            SwingUtilities.invokeLater(() -> {
               for (Window window : Window.getWindows()) {
                  if (window instanceof JDialog && window.isShowing()) {
                     window.setVisible(false);
                  }
               }
            });
            try {
               Thread.sleep(100);
            } catch (InterruptedException e) {
               // An interrupt during sleep clears the flag, so the loop ends by returning here.
               return;
            }
         }
      });
      closer.start();
      return closer;
   }

   @Test
   public void theDetailPanelShowsTheTasksTablesAndMovesToTheNext() throws Exception {
      openDetail("Design website layout");
      ActivityDetailPanel panel = ActivityDetailPanel.getInstance();
      List<JTable> tables = all(panel, JTable.class, new ArrayList<JTable>());
      // The panel holds two tables: the resources assigned to the task, then its predecessors.
      assertEquals(2, tables.size());
      assertTrue(names(tables.get(0)).contains("Anna"));
      assertEquals("[Plan website pages]", names(tables.get(1)).toString());

      JButton next = null;
      for (JButton button : all(panel, JButton.class, new ArrayList<JButton>())) {
         // The button is found by the simple class name of its action; if several buttons match,
         // the last one found wins.
         if (button.getAction() != null && button.getAction().getClass().getSimpleName().equals("NextActivityAction")) {
            next = button;
         }
      }
      final JButton nextButton = next;
      MainFrameJobsTest.onEdt(() -> nextButton.doClick());
      // the next task, without notes: its predecessor is the task before
      assertEquals("[Design website layout]", names(all(panel, JTable.class, new ArrayList<JTable>()).get(1)).toString());

      // After this mode change, the second table lists the successors instead.
      MainFrameJobsTest.onEdt(() -> ActivityDetailPanel.setViewMode(DetailTables.PREDECESSOR_SUCCESSOR));
      tables = all(panel, JTable.class, new ArrayList<JTable>());
      assertEquals("[Test website forms]", names(tables.get(1)).toString());

      // a task whose file gives no percent complete shows none done, without an error
      task("Test website forms").getTask().setPercentageComplete(null);
      // Another task is shown first, so the following openDetail switches to the task whose
      // percent was cleared.
      openDetail("Design website layout");
      // lastLevel must still be 0 after the open, so nothing was logged while a null percent was
      // shown.
      AppLogger.lastLevel = 0;
      Thread closer = closeDialogs();
      openDetail("Test website forms");
      closer.interrupt();
      assertEquals(0, AppLogger.lastLevel);
      List<String> texts = new ArrayList<String>();
      all(panel, JLabel.class, new ArrayList<JLabel>()).forEach(label -> texts.add(label.getText()));
      // A label shows 0 where the percent was, and none shows the 50 of the task shown before; the
      // list of texts is the failure message.
      assertTrue(texts.toString(), texts.contains("0") && !texts.contains("50"));
   }

   @Test
   public void aNoteIsKeptBesideTheFileAndCanBeEditedAfterReopening() throws Exception {
      Record task = task("Build website backend");
      int id = task.getTask().getUniqueID();
      // Polls up to 100 times, 50 ms apart, for a showing AnnotationDialog. Once found, it types
      // the note and clicks the first button on the event thread, then stops.
      Thread typist = new Thread(() -> {
         for (int i = 0; i < 100; i++) {
            for (Window window : Window.getWindows()) {
               if (window instanceof AnnotationDialog && window.isShowing()) {
                  SwingUtilities.invokeLater(() -> {
                     MainFrameJobsTest.find(window, JTextArea.class).setText("ask Ben");
                     // the first button saves
                     all(window, JButton.class, new ArrayList<JButton>()).get(0).doClick();
                  });
                  return;
               }
            }
            try {
               Thread.sleep(50);
            } catch (InterruptedException e) {
               return;
            }
         }
      });
      typist.start();
      // The action runs on the event thread while the typist thread fills in and saves the dialog;
      // join waits until the typist has finished.
      MainFrameJobsTest.onEdt(() -> new AnnotationAction(MainFrame.getHomeView(), "", task, null).actionPerformed(null));
      typist.join();

      // Reloading the document reads annotations from what was saved beside the file, keyed by the
      // task's unique id.
      MainFrameJobsTest.frame.loadDocument();
      MainFrameJobsTest.waitForLoad();
      assertEquals("ask Ben", AnnotationsUtils.loadAnnotations(id).get(0).getText());
   }

   @Test
   public void aChangeInTheChartTabShowsInTheTableAndUndoTakesItBack() throws Exception {
      openDetail("Test website forms");
      Record task = task("Test website forms");
      Date start = (Date) task.getValue(2);
      ActivityDetailPanel panel = ActivityDetailPanel.getInstance();
      JTabbedPane tabs = MainFrameJobsTest.find(panel, JTabbedPane.class);
      Thread closer = closeDialogs();
      AppLogger.lastLevel = 0;
      // Tab 2 is selected later on the event thread; the sleep gives the registration check time
      // to run and the closer time to hide its dialogs.
      SwingUtilities.invokeLater(() -> tabs.setSelectedIndex(2));
      Thread.sleep(1500);
      closer.interrupt();
      // the registration check ran: unregistered, it warned
      assertEquals(20, AppLogger.lastLevel);

      TransactionPanel chart = (TransactionPanel) tabs.getComponentAt(2);
      // First step on the chart tab: choose the first radio button and press the last button.
      MainFrameJobsTest.onEdt(() -> {
         all(chart, JRadioButton.class, new ArrayList<JRadioButton>()).get(0).setSelected(true);
         List<JButton> buttons = all(chart, JButton.class, new ArrayList<JButton>());
         buttons.get(buttons.size() - 1).doClick();
      });
      // dates and an end date, a week later
      MainFrameJobsTest.onEdt(() -> {
         // 86400000 ms is one day, so the new date is the start plus 7 days and the end date the
         // start plus 9. Both are written in the default format the fields read.
         String later = DateFormats.getDefaultFormat().format(new Date(start.getTime() + 7 * 86400000L));
         String end = DateFormats.getDefaultFormat().format(new Date(start.getTime() + 9 * 86400000L));
         MainFrameJobsTest.find(chart, DateField.class).setText(later);
         all(chart, JRadioButton.class, new ArrayList<JRadioButton>()).get(1).setSelected(true);
         all(chart, AmountField.class, new ArrayList<AmountField>()).get(1).setText(end);
         List<JButton> buttons = all(chart, JButton.class, new ArrayList<JButton>());
         buttons.get(buttons.size() - 1).doClick();
      });
      ProjectView home = MainFrame.getHomeView();
      // The table row for the task must show the same new start as the record, so the change
      // reached the table model.
      int row = home.getTableModel().indexOfRow(task.getId());
      assertNotEquals(start, task.getValue(2));
      assertEquals(task.getValue(2), home.getTableModel().getRow(row).getValue(2));

      MainFrameJobsTest.onEdt(() -> MainFrame.getMenus().undoItem.doClick());
      // Undo puts the original start back on the record.
      assertEquals(start, task.getValue(2));
   }

   @Test
   public void actingOnATaskNameWithTheTraceFlagSetOnlyOpensTheDetail() throws Exception {
      ProjectView home = MainFrame.getHomeView();
      int row = home.getTableModel().indexOfRow(task("Design website layout").getId());
      // traceEnabled is static, so it is reset in finally to keep later tests from running with
      // tracing on.
      ProjectView.traceEnabled = true;
      try {
         MainFrameJobsTest.onEdt(() -> TableActions.handleCellAction(home.getTableModel(), row, 1, home, null));
      } finally {
         ProjectView.traceEnabled = false;
      }
      // With the flag set, the action on column 1 selects the task in the table model.
      assertEquals("Design website layout", home.getTableModel().getSelectedRecord().getName());
   }
}
