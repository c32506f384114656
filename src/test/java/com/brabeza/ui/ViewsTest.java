/*
 * GUI tests of the main window's resources, usage, summary, detail and day views against a sample
 * schedule. They share the frame built by MainFrameJobsTest, and start() either creates it or
 * reloads a fresh copy of the sample. Every action runs on the event thread through onEdt, and the
 * assertions then read table models, saved preferences and the system clipboard. The helpers find
 * rows by text, add up grid rows and locate the usage column for a date. Several tests change
 * shared state such as the current view, the selection or column order, and the last of these
 * tests puts the order back.
 */
package com.brabeza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.Test;


/** The resources, usage, summary, detail, tree and day views, on the sample schedule loaded by the main window */
public class ViewsTest {

   /**
    * Local midnight dates. The 13th, a Tuesday, has 8 of Anna's hours, and the 10th, a Saturday,
    * has none.
    */
   static final Date JAN_10 = new GregorianCalendar(2026, Calendar.JANUARY, 10).getTime();
   static final Date JAN_13 = new GregorianCalendar(2026, Calendar.JANUARY, 13).getTime();

   @BeforeClass
   public static void start() throws Exception {
      // Only the first test class to run builds the frame; later ones reload so changes made by
      // earlier tests do not leak in.
      if (MainFrameJobsTest.frame == null) {
         MainFrameJobsTest.start();
      } else {
         // a fresh copy of the sample, whatever the tests before changed
         MainFrame.fileName = MainFrameJobsTest.copySample("views.xml").getPath();
         // loadDocument reads MainFrame.fileName, so the path must be set first, and waitForLoad
         // blocks until the loaded schedule is shown.
         MainFrameJobsTest.frame.loadDocument();
         MainFrameJobsTest.waitForLoad();
      }
   }

   static String clipboard() throws Exception {
      // Reads the system clipboard as text; it throws if the clipboard holds no string.
      return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
   }

   static int row(JTable table, int column, String text) {
      for (int i = 0; i < table.getRowCount(); i++) {
         // Compares the text form of the model value, so a null cell reads as "null". Returns the
         // first matching model row, or -1.
         if (text.equals(String.valueOf(table.getModel().getValueAt(i, column)))) {
            return i;
         }
      }
      return -1;
   }

   static double sum(JTable grid, int row) {
      double sum = 0;
      for (int c = 0; c < grid.getModel().getColumnCount(); c++) {
         Object v = grid.getModel().getValueAt(row, c);
         // Adds every model column of the row, with empty cells as zero; any non-numeric cell
         // would make parseDouble throw.
         sum += v == null ? 0 : Double.parseDouble(v.toString());
      }
      return sum;
   }

   /** The usage grid's column of the period that holds a date at the grid's level */
   static int column(UsageGridTable grid, int level, Date date) {
      // Column dates are period starts, so the date is first moved to the start of its period at
      // that level to make equals match; -1 means no column holds it.
      Date start = Period.forLevel(level).start(date);
      for (int c = 0; c < grid.getModel().getColumnCount(); c++) {
         if (((UsageTableModel) grid.getModel()).getColumnDate(c).equals(start)) {
            return c;
         }
      }
      return -1;
   }

   @Test
   public void resourcesListBothAndEnterOpensTheUsage() throws Exception {
      MainFrameJobsTest.onEdt(() -> MainFrame.showView(1, null));
      JTable table = MainFrame.resourcesView.getTable();
      // The sample has two resources, Anna and Ben.
      assertEquals(2, table.getRowCount());
      int anna = row(table, 1, "Anna");
      // Acting on Anna's name cell opens her usage in the bottom panel with one row.
      MainFrameJobsTest.onEdt(() -> TablePanel.handleCellAction(anna, 1));
      UsageGridTable grid = MainFrame.listView.getDateTable();
      // the usage opens under the resources table
      assertSame(MainFrame.listView, MainFrame.currentView.getBottomPanel());
      assertEquals(1, MainFrame.listView.getTable().getRowCount());
      // it opens at the widest level: Anna's 72 hours in the year
      assertEquals("72", grid.getModel().getValueAt(0, column(grid, 0, JAN_13)));
      // the resources table copies its cells
      MainFrameJobsTest.onEdt(() -> {
         // Selecting one cell and copying gives its text plus a trailing newline.
         table.changeSelection(anna, 1, false, false);
         MainFrame.resourcesView.copySelection();
      });
      assertEquals("Anna\n", clipboard());
   }

   @Test
   public void resourcesExportAndKeepTheirOwnLayout() throws Exception {
      MainFrameJobsTest.onEdt(() -> MainFrame.showView(1, null));
      java.io.File file = MainFrameJobsTest.dir.resolve("resources.csv").toFile();
      // The next file chooser is answered with this file in advance, so the export writes without
      // a dialog.
      MainFrameJobsTest.approveNextChooser(file);
      MainFrameJobsTest.onEdt(() -> MainFrame.resourcesView.export(1));
      String text = new String(java.nio.file.Files.readAllBytes(file.toPath()));
      // Every field is quoted, so the number and the name appear as "1","Anna".
      assertTrue(text, text.contains("\"1\",\"Anna\","));
      assertTrue(text, text.contains("\"2\",\"Ben\","));
      // a release on the header keeps the layout under the table's own keys, not the task table's
      java.util.ArrayList tasks = Preferences.columnOrder().getValue();
      JTable table = MainFrame.resourcesView.getTable();
      MainFrameJobsTest.onEdt(() -> table.getTableHeader().dispatchEvent(new java.awt.event.MouseEvent(table.getTableHeader(),
            java.awt.event.MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false)));
      // The release saves the 10 columns of the resources table under its own preference.
      assertEquals(10, Preferences.tableColumnOrder().getValue().size());
      assertEquals(tasks, Preferences.columnOrder().getValue());
   }

   @Test
   public void zoomRegroupsTheDaysAtEachLevel() throws Exception {
      MainFrameJobsTest.onEdt(() -> MainFrame.showView(2, MainFrame.getDocument().getEntries().getFirst()));
      SplitTablePanel view = MainFrame.listView;
      UsageGridTable grid = view.getDateTable();
      // Level 0 is the widest, one column for the year.
      MainFrameJobsTest.onEdt(() -> view.setLevel(0));
      assertEquals(1, grid.getColumnCount());
      int previous = 0;
      for (int level = 0; level <= 4; level++) {
         final int l = level;
         MainFrameJobsTest.onEdt(() -> {
            // changeLevel(false) steps one level finer, up to the day level 4.
            while (view.getLevel() < l) {
               view.changeLevel(false);
            }
         });
         assertEquals(level, view.getLevel());
         int columns = grid.getColumnCount();
         // A finer level never shows fewer columns.
         assertTrue(columns >= previous);
         previous = columns;
         // Anna's 72 hours, whatever the grouping
         assertEquals(72, sum(grid, 0), 0.05);
         for (int c = 0; c < grid.getModel().getColumnCount(); c++) {
            Date start = ((UsageTableModel) grid.getModel()).getColumnDate(c);
            // Each column date is already the start of its own period at that level.
            assertEquals(start, Period.forLevel(level).start(start));
         }
      }
      // a day: Anna's 8 hours on the 13th, none on the 10th
      assertEquals("8", grid.getModel().getValueAt(0, column(grid, 4, JAN_13)));
      assertNull(grid.getModel().getValueAt(0, column(grid, 4, JAN_10)));
      // changeLevel(true) steps back one level, from 4 to 3, and the next step reaches the month
      // level 2.
      MainFrameJobsTest.onEdt(() -> view.changeLevel(true));
      assertEquals(3, view.getLevel());
      // a month holds all of January's hours
      MainFrameJobsTest.onEdt(() -> view.changeLevel(true));
      assertEquals("72", grid.getModel().getValueAt(0, column(grid, 2, JAN_13)));
      MainFrameJobsTest.onEdt(() -> {
         grid.changeSelection(0, column(grid, 2, JAN_13), false, false);
         view.copySelection();
      });
      assertEquals("72\n", clipboard());
   }

   @Test
   public void summaryShowsTheOutlineWithItsGrid() throws Exception {
      // The outline and its grid share row indices, so a row found in one is read from the other.
      MainFrameJobsTest.onEdt(() -> MainFrame.showView(3, null));
      SummaryView view = MainFrame.summaryView;
      JTable outline = view.getLinkedTable();
      CopyableTable grid = view.getTable();
      assertTrue(outline.getRowCount() > 10);
      assertEquals(outline.getRowCount(), grid.getRowCount());
      int build = row(outline, 1, "Build website backend");
      int root = row(outline, 1, "Website relaunch");
      // Ben's 80 and Anna's 32 hours; the summary adds up its branch
      assertEquals(112, sum(grid, build), 0.05);
      // The root's 152 hours are the branch's 112 plus 40 from other rows under it.
      assertEquals(152, sum(grid, root), 0.05);
      MainFrameJobsTest.onEdt(() -> {
         grid.changeSelection(build, 0, false, false);
         view.copySelection();
      });
      // Expected text is the model value behind view column 0, with an empty string when the cell
      // is null.
      Object first = grid.getModel().getValueAt(build, grid.convertColumnIndexToModel(0));
      assertEquals((first == null ? "" : first) + "\n", clipboard());
      // and Ctrl+C in the outline copies its own cells through the edit menu, without the dates' raw text
      MainFrameJobsTest.onEdt(() -> {
         outline.changeSelection(build, 0, false, false);
         // With extend set, the selection grows from column 0 to the last column of the same row.
         outline.changeSelection(build, outline.getColumnCount() - 1, false, true);
         outline.dispatchEvent(new java.awt.event.KeyEvent(outline, java.awt.event.KeyEvent.KEY_PRESSED, 0,
               java.awt.event.KeyEvent.CTRL_DOWN_MASK, java.awt.event.KeyEvent.VK_C, java.awt.event.KeyEvent.CHAR_UNDEFINED));
      });
      assertTrue(clipboard(), clipboard().startsWith("4\tBuild website backend\t") && clipboard().endsWith("\n"));
      // No ":00" means dates are copied as formatted text, without times.
      assertFalse(clipboard(), clipboard().contains(":00"));
   }

   /** The click that acts on a cell: a plain click in the compact layout, else an Alt+click */
   static void click(JTable table, int row, int column) throws Exception {
      MainFrameJobsTest.onEdt(() -> {
         // Clicks at the cell's centre so the table maps the point back to that row and column.
         Rectangle cell = table.getCellRect(row, column, false);
         table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, MainFrame.isCompactLayout() ? 0 : InputEvent.ALT_DOWN_MASK,
               (int) cell.getCenterX(), (int) cell.getCenterY(), 1, false, MouseEvent.BUTTON1));
      });
   }

   @Test
   public void summaryOutlineActsOnAndCopiesEachColumnsOwnCells() throws Exception {
      MainFrameJobsTest.onEdt(() -> MainFrame.showView(3, null));
      GridTable outline = (GridTable) MainFrame.summaryView.getLinkedTable();
      int build = row(outline, 1, "Build website backend");
      // The expected start is read from model column 2 and formatted with the date pattern
      // preference, as the copy should show it.
      String start = new SimpleDateFormat(Preferences.datePatternOption().getValue()).format(outline.getModel().getValueAt(build, 2));
      // the start shown before the name, as a saved layout may order them
      MainFrameJobsTest.onEdt(() -> outline.moveColumn(2, 1));
      try {
         // Clicking view column 2, the name, opens the document view; clicking the start column
         // opens the day view, so the action follows each column's own data.
         click(outline, build, 2);
         assertSame(MainFrame.documentView, MainFrame.currentView.getBottomPanel());
         click(outline, build, 1);
         assertSame(MainFrame.dayView, MainFrame.currentView.getBottomPanel());
         // the copy keeps each column's cell, the start in the date pattern
         MainFrameJobsTest.onEdt(() -> {
            outline.changeSelection(build, 0, false, false);
            outline.changeSelection(build, 2, false, true);
            // The copy follows view order, putting the start before the name.
            outline.copySelectionToClipboard();
         });
         assertEquals("4\t" + start + "\tBuild website backend\n", clipboard());
      } finally {
         // Restored in finally so later tests see the original column order even if an assertion
         // fails.
         MainFrameJobsTest.onEdt(() -> outline.moveColumn(1, 2));
      }
   }

   @Test
   public void detailViewCountsAndCloses() throws Exception {
      MainFrameJobsTest.onEdt(() -> MainFrame.showView(4, null));
      // figures is computed from the document itself, independent of what the view shows.
      Object[] figures = ItemView.figures(MainFrame.getDocument());
      assertEquals(2, figures[6]);
      assertEquals(1, figures[5]);
      // The close action takes no event; afterwards a different panel is current.
      MainFrameJobsTest.onEdt(() -> new CloseAction(MainFrame.detailView).actionPerformed(null));
      assertTrue(MainFrame.currentView.getPanel() != MainFrame.detailView);
   }

   @Test
   public void dayViewOpensWithItsDate() throws Exception {
      // View 6 opens on the 13th with a one-day date filter.
      MainFrameJobsTest.onEdt(() -> MainFrame.showView(6, new DateFilter(JAN_13, Period.DAY)));
      DayView day = DayView.getInstance();
      JTable t = MainFrameJobsTest.find(day, JTable.class);
      boolean found = false;
      for (int i = 0; i < t.getRowCount(); i++) {
         // All rows are scanned, so the task may appear at any position.
         found |= "Build website backend".equals(t.getValueAt(i, 1));
      }
      assertTrue(found);
   }
}
