/*
 * Tests the filter toolbar of the home view and the column value filter on the schedule loaded in
 * the shared main window. homeWithoutFilters runs before and after each test on the event thread.
 * It shows the home view, turns off preset mode, clears column filters and selections and
 * reapplies the filter, so each test starts from all fourteen rows. Dialog tests start the opening
 * job with invokeLater, because the call does not return while the modal dialog shows. They then
 * poll the open windows for the dialog, type into its fields, and press a button or close it.
 * rows() reads the name column of the table as shown.
 */
package com.brabeza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.brabeza.spv.ProjectView;
import com.brabeza.spv.FilterByValueAction;

/** The filter toolbar over the task table and the column value filter, on the sample schedule */
public class FilterToolBarTest {

   /**
    * Static so the static helpers can reach the home view and its toolbar, which
    * homeWithoutFilters sets.
    */
   static ProjectView view;
   static FilterToolBar bar;

   @BeforeClass
   public static void start() throws Exception {
      if (MainFrameJobsTest.frame == null) {
         MainFrameJobsTest.start();
      }
   }

   @Before
   @After
   public void homeWithoutFilters() throws Exception {
      MainFrameJobsTest.onEdt(() -> {
         MainFrame.showView(0, null);
         view = MainFrame.getHomeView();
         bar = view.getFilterState();
         bar.setPreset(false);
         FilterValueDialog.getColumnFilters().clear();
         bar.resetSelections();
         // Reapplying the now empty filter makes the table show every row again.
         view.onFilterChanged(false, bar);
      });
   }

   static List<String> rows() throws Exception {
      List<String> names = new ArrayList<String>();
      MainFrameJobsTest.onEdt(() -> {
         EntryTable table = view.getDataTable();
         for (int i = 0; i < table.getRowCount(); i++) {
            // convertColumnIndexToView maps model column 1 to its place in the view, so names are
            // read even if columns were moved.
            names.add(String.valueOf(table.getValueAt(i, table.convertColumnIndexToView(1))));
         }
      });
      return names;
   }

   static void select(JComboBox combo, int index) throws Exception {
      MainFrameJobsTest.onEdt(() -> combo.setSelectedIndex(index));
   }

   static int indexOf(JComboBox combo, String text) {
      for (int i = 0; i < combo.getItemCount(); i++) {
         // Compares each item's string form exactly; returns -1 when no item matches.
         if (text.equals(String.valueOf(combo.getItemAt(i)))) {
            return i;
         }
      }
      return -1;
   }

   /** The modal dialog that shows next, found after the job that opens it was started later on the event thread */
   static JDialog dialog(Class<? extends JDialog> type, Runnable opener) throws Exception {
      // invokeLater, not onEdt: the opener blocks while the modal dialog shows, so this thread
      // must stay free to find it. Polls up to 100 times at 100 ms.
      SwingUtilities.invokeLater(opener);
      for (int i = 0; i < 100; i++) {
         Thread.sleep(100);
         for (Window w : Window.getWindows()) {
            if (type.isInstance(w) && w.isShowing()) {
               return (JDialog) w;
            }
         }
      }
      throw new AssertionError("no dialog");
   }

   /**
    * Unlike all() in DetailJobsTest, this adds only descendants, never the container itself.
    */
   static <T> void collect(Container c, Class<T> type, List<T> found) {
      for (Component k : c.getComponents()) {
         if (type.isInstance(k)) {
            found.add(type.cast(k));
         }
         if (k instanceof Container) {
            collect((Container) k, type, found);
         }
      }
   }

   static List<JTextField> fields(JDialog d) {
      List<JTextField> found = new ArrayList<JTextField>();
      collect(d.getContentPane(), JTextField.class, found);
      return found;
   }

   /** Presses the dialog's first button, OK, or its second, cancel */
   static void press(JDialog d, boolean ok) throws Exception {
      List<JButton> buttons = new ArrayList<JButton>();
      collect(d.getContentPane(), JButton.class, buttons);
      JButton button = buttons.get(ok ? 0 : 1);
      // Clicked later on the event thread, since a click may open a further modal dialog; the 300
      // ms sleep gives the click time to act.
      SwingUtilities.invokeLater(button::doClick);
      Thread.sleep(300);
   }

   static void waitHidden(JDialog d) throws Exception {
      // Waits up to 5 s for the dialog to hide, then runs an empty job on the event thread so the
      // events queued before it are handled.
      for (int i = 0; i < 50 && d.isShowing(); i++) {
         Thread.sleep(100);
      }
      MainFrameJobsTest.onEdt(() -> { });
   }

   static void closeBox(JDialog d) throws Exception {
      // WINDOW_CLOSING does what the title bar's close box does, without pressing any of the
      // dialog's buttons.
      SwingUtilities.invokeLater(() -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
      waitHidden(d);
   }

   @Test
   public void combosNarrowTheRowsClearAndBackBringThemBack() throws Exception {
      assertEquals(14, rows().size());
      // status: completed (the summaries above are kept)
      // level 1: the top records only
      select(bar.getLevelCombo(true), 2);
      // Index 2 of the level combo leaves the three top-level records, in outline order; index 0
      // turns the level filter off again.
      assertEquals(java.util.Arrays.asList("Website relaunch", "Marketing", "Launch website"), rows());
      select(bar.getLevelCombo(true), 0);
      // Status index 3: the planning task at 100 percent stays and the unstarted backend task
      // goes.
      select(bar.getStatusCombo(true), 3);
      List<String> done = rows();
      assertTrue(done.contains("Plan website pages"));
      assertFalse(done.contains("Build website backend"));
      // resource: Anna's tasks that are completed - none, then Anna's
      select(bar.getResourceCombo(true), indexOf(bar.getResourceCombo(true), "Anna"));
      assertFalse(rows().contains("Design website layout"));
      select(bar.getStatusCombo(true), 0);
      assertTrue(rows().containsAll(java.util.Arrays.asList("Design website layout", "Build website backend")));
      assertFalse(rows().contains("Plan website pages"));

      // back: Anna and completed again
      MainFrameJobsTest.onEdt(() -> MainFrame.instance.getMenus().backItem.doClick());
      assertEquals(0, bar.getSelectedIndices().get(FilterField.LEVEL.ordinal()).intValue());
      assertEquals(3, bar.getSelectedIndices().get(FilterField.STATUS.ordinal()).intValue());
      assertFalse(rows().contains("Build website backend"));

      // clear with Ctrl+K, which the home view keeps enabled with Ctrl+L
      assertTrue(MainFrame.getMenus().filterItem.isEnabled());
      // The filter item must be enabled on the home view; clearing brings back all fourteen rows.
      MainFrameJobsTest.onEdt(() -> MainFrame.getMenus().clearFilterItem.doClick());
      assertEquals(14, rows().size());
   }

   @Test
   public void presetHighlightsInsteadOfHiding() throws Exception {
      // In preset mode all fourteen rows stay; matching rows are coloured yellow and the others
      // have no colour.
      MainFrameJobsTest.onEdt(() -> bar.setPreset(true));
      select(bar.getStatusCombo(true), 3);
      assertEquals(14, rows().size());
      int plan = rows().indexOf("Plan website pages");
      int build = rows().indexOf("Build website backend");
      assertEquals(Color.YELLOW, view.getTableModel().getRowColor(plan));
      assertNull(view.getTableModel().getRowColor(build));
   }

   @Test
   public void customAndSingleDateRangesAndInvalidDatesRefused() throws Exception {
      JComboBox dates = bar.getDateCombo(true);
      java.text.SimpleDateFormat format = DateFormats.getDefaultFormat();
      // Formats a January day of the sample's year in the format the date fields read.
      java.util.function.Function<Integer, String> jan = d ->
            format.format(new java.util.GregorianCalendar(2026, java.util.Calendar.JANUARY, d).getTime());

      // custom range 12-14 January: tasks running then, not those before or after
      JDialog range = dialog(DateRangeDialog.class, () -> dates.setSelectedIndex(2));
      fields(range).get(0).setText(jan.apply(12));
      fields(range).get(1).setText(jan.apply(14));
      press(range, true);
      waitHidden(range);
      List<String> shown = rows();
      // The range is days 7 to 9 after BASE. A task is kept when its span touches it: shoot runs
      // days 8 to 9 and design days 3 to 7. Edit starts on day 10 and hosting lasts only day 4, so
      // both are dropped.
      assertTrue(shown.contains("Shoot website photos"));
      assertTrue(shown.contains("Design website layout"));
      assertFalse(shown.contains("Edit website photos"));
      assertFalse(shown.contains("Website hosting contract"));

      // opened again, other dates typed and the close box used: the confirmed range stays
      JDialog closed = dialog(DateRangeDialog.class, () -> dates.setSelectedIndex(2));
      fields(closed).get(0).setText(jan.apply(23));
      fields(closed).get(1).setText(jan.apply(23));
      closeBox(closed);
      assertEquals(shown, rows());

      // an empty date is refused: a warning shows and the dialog stays; cancel keeps the range
      JDialog again = dialog(DateRangeDialog.class, () -> dates.setSelectedIndex(2));
      fields(again).get(0).setText("");
      press(again, true);
      JOptionPane warning = null;
      // Polls up to 5 s for another showing dialog that holds a JOptionPane, skipping the range
      // dialog itself.
      for (int i = 0; i < 50 && warning == null; i++) {
         Thread.sleep(100);
         for (Window w : Window.getWindows()) {
            List<JOptionPane> panes = new ArrayList<JOptionPane>();
            if (w instanceof JDialog && w.isShowing() && w != again) {
               collect(((JDialog) w).getContentPane(), JOptionPane.class, panes);
            }
            warning = panes.isEmpty() ? warning : panes.get(0);
         }
      }
      assertNotNull(warning);
      assertEquals(JOptionPane.WARNING_MESSAGE, warning.getMessageType());
      JOptionPane box = warning;
      // The warning is hidden on the event thread; the range dialog must still show, so the empty
      // date was not taken.
      SwingUtilities.invokeLater(() -> SwingUtilities.getWindowAncestor(box).setVisible(false));
      Thread.sleep(300);
      assertTrue(again.isShowing());
      press(again, false);
      waitHidden(again);
      // Cancel leaves the combo on the custom range and the rows as they were.
      assertEquals(2, dates.getSelectedIndex());
      assertEquals(shown, rows());

      // single date 23 January
      JDialog single = dialog(InputPromptDialog.class, () -> dates.setSelectedIndex(7));
      fields(single).get(0).setText(jan.apply(23));
      press(single, true);
      waitHidden(single);
      assertTrue(rows().contains("Test website forms"));
      assertFalse(rows().contains("Shoot website photos"));
      JDialog singleClosed = dialog(InputPromptDialog.class, () -> dates.setSelectedIndex(7));
      fields(singleClosed).get(0).setText(jan.apply(13));
      closeBox(singleClosed);
      // Closing the box with another day typed keeps the earlier date, so the shoot task stays
      // hidden.
      assertFalse(rows().contains("Shoot website photos"));

      // the tasks starting in the week of Sunday 11 January: the week (from Monday) began on the 5th
      MainFrameJobsTest.onEdt(() -> {
         dates.setSelectedIndex(3);
         // A fixed today is passed instead of the clock. With the document's week starting on
         // Monday, the week of that Sunday is BASE days 0 to 6. The planning task starts on day 0
         // and shows; the backend task starts on day 8 and does not.
         bar.applyDateRange("", new java.util.GregorianCalendar(2026, java.util.Calendar.JANUARY, 11, 12, 0));
      });
      assertEquals(java.util.Calendar.MONDAY, MainFrame.getDocument().getFirstDayOfWeek());
      assertTrue(rows().contains("Plan website pages"));
      assertFalse(rows().contains("Build website backend"));
   }

   @Test
   public void dateInputOkTakesTheDateAndIsTheDefaultCancelDoesNot() throws Exception {
      java.util.Date day = new java.util.GregorianCalendar(2026, java.util.Calendar.JANUARY, 12).getTime();
      JDialog d = dialog(DateInputDialog.class, () -> DateInputDialog.show(day, ""));
      List<JButton> buttons = new ArrayList<JButton>();
      collect(d.getContentPane(), JButton.class, buttons);
      // cancel, then OK
      assertEquals(buttons.get(1), d.getRootPane().getDefaultButton());
      SwingUtilities.invokeLater(buttons.get(1)::doClick);
      waitHidden(d);
      assertEquals(1, DateInputDialog.result);
      assertEquals(day, DateInputDialog.getDate());

      dialog(DateInputDialog.class, () -> DateInputDialog.show(day, ""));
      // d and buttons from the first showing are used again, so the second showing is the same
      // dialog object; emptying the field and pressing the first button gives result 2.
      MainFrameJobsTest.onEdt(() -> fields(d).get(0).setText(""));
      SwingUtilities.invokeLater(buttons.get(0)::doClick);
      waitHidden(d);
      assertEquals(2, DateInputDialog.result);
   }

   @Test
   public void columnValueFilterKeepsTheMatchingRows() throws Exception {
      ColumnFilters filters = FilterValueDialog.getColumnFilters();
      // the column menu's filter item on the name column
      JDialog d = dialog(FilterValueDialog.class, () -> new FilterByValueAction(view, "", 1, filters).actionPerformed(null));
      List<JComboBox> combos = new ArrayList<JComboBox>();
      collect(d.getContentPane(), JComboBox.class, combos);
      JComboBox values = combos.get(0);
      MainFrameJobsTest.onEdt(() -> values.setSelectedItem("Website photos"));
      press(d, true);
      waitHidden(d);
      // One column filter is stored, and only the exact name remains, without the tasks below it.
      assertEquals(1, filters.size());
      assertEquals(java.util.Arrays.asList("Website photos"), rows());
   }
}
