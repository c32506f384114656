/*
 * Drives the home view's task table on the sample schedule in the shared main window: outline
 * collapse and expand, row navigation, timeline zoom, copying, export, column hiding and freezing,
 * and filters. The view, its table and its model are read once in start and shared by all tests.
 * Before each test, showAll clears the column filters, calls selectAll on the model and refilters,
 * so each test starts from the same rows. Most reads and changes go through onEdt or edt, so they
 * run on the event thread that also paints the table. The last tests build their own model,
 * duration and table to check edge cases apart from the shared view.
 */
package com.brabeza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.brabeza.ScheduleDocument;
import com.brabeza.ScheduleDocumentTest;
import com.brabeza.DurationValue;
import com.brabeza.Record;
import com.brabeza.spv.FreezeColumnAction;
import com.brabeza.spv.HideColumnAction;
import com.brabeza.spv.ProjectView;

/** The task table's jobs, through the home view the program builds on the sample schedule */
public class TaskTableTest {

   static ProjectView view;
   static JTable table;
   static EntryTableModel model;

   @BeforeClass
   public static void start() throws Exception {
      if (MainFrameJobsTest.frame == null) {
         MainFrameJobsTest.start();
      }
      MainFrameJobsTest.onEdt(() -> MainFrame.showView(0, null));
      view = MainFrame.getHomeView();
      table = view.getTable();
      model = view.getTableModel();
   }

   @Before
   public void showAll() throws Exception {
      MainFrameJobsTest.onEdt(() -> {
         FilterValueDialog.getColumnFilters().clear();
         model.selectAll();
         view.onFilterChanged(false, view.getFilterState());
      });
   }

   static Record record(String name) {
      return model.findRow(name);
   }

   /** A value read on the event thread, which also paints the table */
   static <T> T edt(Callable<T> read) throws Exception {
      // The one-element array carries the value out of the lambda; a checked exception from the
      // read comes back wrapped in a RuntimeException.
      Object[] value = new Object[1];
      MainFrameJobsTest.onEdt(() -> {
         try {
            value[0] = read.call();
         } catch (Exception e) {
            throw new RuntimeException(e);
         }
      });
      // An unchecked cast: the caller's T must match what the read returns, or a
      // ClassCastException surfaces at the call site.
      return (T) value[0];
   }

   static int rows() throws Exception {
      return edt(() -> table.getRowCount());
   }

   /** The width in pixels of the document's span on the timeline */
   static float span() {
      TimeScale scale = view.getTimeline().getScale();
      // Pixel positions of the document's end and start on the timeline's current scale, so a
      // higher zoom gives a larger span.
      return scale.positionOf(MainFrame.getDocument().getEnd()) - scale.positionOf(MainFrame.getDocument().getStart());
   }

   static void key(char c) throws Exception {
      // Only the key char is set, with VK_UNDEFINED as the key code, so the table has to react to
      // the character itself.
      MainFrameJobsTest.onEdt(() -> table.dispatchEvent(new KeyEvent(table, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_UNDEFINED, c)));
   }

   @Test
   public void outlineFollowsTheWbsAndCollapsesWithTheKeys() throws Exception {
      assertEquals(MainFrame.getDocument().getRecords().size(), rows());
      // The record's id gives its model row, which is then turned into its shown row for the
      // selection.
      int marketing = edt(() -> model.indexOfView(model.indexOfRow(record("Marketing").getId())));
      MainFrameJobsTest.onEdt(() -> table.changeSelection(marketing, table.convertColumnIndexToView(1), false, false));
      key('-');
      // 2.1, 2.2 with 2.2.1 and 2.2.2, 2.3 and 2.4 go; 3 stays
      assertEquals(MainFrame.getDocument().getRecords().size() - 6, rows());
      assertEquals("Launch website", edt(() -> table.getValueAt(marketing + 1, table.convertColumnIndexToView(1))));
      key('+');
      assertEquals(MainFrame.getDocument().getRecords().size(), rows());
      MainFrameJobsTest.onEdt(() -> model.toggleSelection(record("Website photos").getId()));
      assertEquals(MainFrame.getDocument().getRecords().size() - 2, rows());
   }

   @Test
   public void nextAndPreviousMoveOverTheShownRowsAndStopAtTheEnds() throws Exception {
      String[] names = edt(() -> {
         model.toggleSelection(record("Marketing").getId());
         model.getRowCount();
         view.addItem(record("Website review"));
         // Starting from Website review, next reaches Marketing and then Launch website; a third
         // next stays on Launch website, the last shown row, and previous skips Marketing's
         // collapsed rows back to Marketing.
         return new String[] { view.selectNextRecord().getName(), view.selectNextRecord().getName(),
               view.selectNextRecord().getName(), view.selectPreviousRecord().getName() };
      });
      assertEquals("Marketing", names[0]);
      assertEquals("Launch website", names[1]);
      assertEquals("Launch website", names[2]);
      assertEquals("Marketing", names[3]);
   }

   @Test
   public void zoomChangesTheTimelineWithinItsFiveLevels() throws Exception {
      MainFrameJobsTest.onEdt(() -> view.setLevel(0));
      float years = span();
      MainFrameJobsTest.onEdt(() -> view.changeLevel(true));
      // Level 0 is the lowest, so stepping down leaves it there.
      assertEquals(0, view.getLevel());
      MainFrameJobsTest.onEdt(() -> view.changeLevel(false));
      assertEquals(1, view.getLevel());
      // View level 1 gives timeline zoom level 3, and the span more than doubles from level 0.
      assertEquals(3, view.getTimeline().getZoomLevel());
      assertTrue(span() > 2 * years);
   }

   @Test
   public void copyPutsTwoRowsTabSeparatedOnTheClipboard() throws Exception {
      MainFrameJobsTest.onEdt(() -> {
         table.changeSelection(1, 0, false, false);
         // The second call extends the selection from row 1, column 0 to row 2, column 1: a two by
         // two block, copied with a tab between cells and a newline after each row.
         table.changeSelection(2, 1, false, true);
         view.copySelection();
      });
      Object text = Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
      assertEquals("2\tPlan website pages\n3\tDesign website layout\n", text);
   }

   @Test
   public void exportWritesTheMarkupAndTheDelimitedFile() throws Exception {
      File markup = new File(MainFrameJobsTest.dir.toFile(), "tasks.html");
      // Answers the next file chooser with this file, so the export does not wait on a dialog.
      MainFrameJobsTest.approveNextChooser(markup);
      MainFrameJobsTest.onEdt(() -> view.export(0));
      String html = new String(Files.readAllBytes(markup.toPath()));
      assertTrue(html.contains(">Design website layout</td>"));
      assertTrue(html.contains("<td align=\"right\""));
      // only the milestone's row is highlighted
      assertTrue(html.contains("bgcolor=\"#ffff00\">Website review</td>"));
      assertFalse(html.contains("bgcolor=\"#ffff00\">Design website layout</td>"));
      File delimited = new File(MainFrameJobsTest.dir.toFile(), "tasks");
      MainFrameJobsTest.approveNextChooser(delimited);
      MainFrameJobsTest.onEdt(() -> view.export(1));
      // The chosen name has no extension, and the delimited export adds ".csv" to it.
      List<String> lines = Files.readAllLines(new File(delimited.getPath() + ".csv").toPath());
      // One header line plus one line per shown row; each header field is quoted and
      // comma-separated, and the fourth line holds the third data row, id 3.
      assertEquals(rows() + 1, lines.size());
      assertTrue(lines.get(0).matches("(\"[^\"]+\",)+\"[^\"]+\""));
      assertTrue(lines.get(3).startsWith("\"3\",\"Design website layout\","));
   }

   @Test
   public void hiddenColumnStaysHiddenInTheNextViewAndFreezingMovesColumns() throws Exception {
      int count = table.getColumnCount();
      int last = table.convertColumnIndexToModel(count - 1);
      MainFrameJobsTest.onEdt(() -> new HideColumnAction(view, "", last).actionPerformed(null));
      assertEquals(count - 1, table.getColumnCount());
      ProjectView next = edt(() -> {
         // A new view on the same definition shows one column fewer, so the hiding outlives this
         // table and is read again on load.
         ProjectView other = new ProjectView(view.getViewDefinition());
         other.loadData(MainFrame.getDocument());
         return other;
      });
      assertEquals(count - 1, next.getTable().getColumnCount());
      assertEquals(table.getColumnName(1), next.getTable().getColumnName(1));
      // Freezing at column 1 drops two more columns from this table, and freezing again returns
      // them, with model column 0 first.
      MainFrameJobsTest.onEdt(() -> new FreezeColumnAction(next, "", 1).actionPerformed(null));
      assertEquals(count - 3, next.getTable().getColumnCount());
      MainFrameJobsTest.onEdt(() -> new FreezeColumnAction(next, "", 1).actionPerformed(null));
      assertEquals(count - 1, next.getTable().getColumnCount());
      assertEquals(0, next.getTable().convertColumnIndexToModel(0));
      // without a saved layout the view shows its default columns
      Preferences.columnOrder().setValue(new java.util.ArrayList());
      MainFrameJobsTest.onEdt(() -> {
         try {
            next.loadData(MainFrame.getDocument());
         } catch (Exception e) {
            throw new RuntimeException(e);
         }
      });
      assertEquals(8, next.getTable().getColumnCount());
   }

   @Test
   public void chosenRecordsAndAColumnValueFilterChooseTheRows() throws Exception {
      Vector<Record> two = new Vector<Record>();
      two.add(record("Marketing"));
      two.add(record("Launch website"));
      // Choosing two records shows only those two, and the choice reports back the same list.
      MainFrameJobsTest.onEdt(() -> RecordChoice.getInstance().applySelection(two, true));
      assertEquals(2, rows());
      assertEquals(two, RecordChoice.getInstance().getSelection());
      MainFrameJobsTest.onEdt(() -> {
         // A value filter on column 1 narrows the two rows to one.
         FilterValueDialog.getColumnFilters().setFilter(1, "Budget approval", false);
         view.onFilterChanged(false, view.getFilterState());
      });
      assertEquals(1, rows());
      assertFalse(FilterValueDialog.getColumnFilters().size() == 0);
   }

   @Test
   public void theLastShownRowIsReadByItsIndexWhenRowsAboveAreCollapsed() throws Exception {
      Record[] last = edt(() -> {
         model.toggleSelection(record("Marketing").getId());
         int shown = model.getRowCount();
         // The last shown row is read both by its shown index and through toModelIndex; both must
         // give Launch website while Marketing's rows above are collapsed.
         return new Record[] { model.getRowAt(shown - 1), model.getRow(model.toModelIndex(shown - 1)) };
      });
      assertEquals("Launch website", last[1].getName());
      assertEquals(last[1], last[0]);
   }

   @Test
   public void aLoadOfAnEmptyRangeReplacesTheRowsAndTellsTheListener() throws Exception {
      ScheduleDocument sample = new ScheduleDocument();
      sample.open(ScheduleDocumentTest.SAMPLE, false);
      EntryTableModel fresh = new EntryTableModel();
      fresh.load(sample);
      // Starts at -1, so the assert proves that the listener ran and was given 0.
      int[] depth = { -1 };
      fresh.loadAndNotify(new ScheduleDocument(), false, count -> depth[0] = count);
      assertEquals(0, fresh.getRowCount());
      assertEquals(0, depth[0]);
      // Reading a row of an empty model gives null rather than throwing.
      assertEquals(null, fresh.getRowAt(0));
      fresh.load(sample);
      assertEquals(sample.getRecords().size(), fresh.getRowCount());
   }

   @Test
   public void aTaskWithoutDurationShowsNoneWhateverTheMessagesFlag() {
      // The static flag is set back to 0 in finally, so later tests see it at 0 again.
      Messages.flag = 1;
      try {
         assertEquals(0.0, new Duration((DurationValue) null).getAmount(), 0);
      } finally {
         Messages.flag = 0;
      }
   }

   @Test
   public void removingAllColumnsWithTheTraceFlagSetLeavesNone() throws Exception {
      // A table of its own, built on the event thread, so the shared view's columns stay
      // untouched.
      EntryTable other = edt(() -> new EntryTable());
      // The static trace flag is set only around the column changes and cleared in finally, even
      // when the block fails.
      ProjectView.traceEnabled = true;
      try {
         MainFrameJobsTest.onEdt(() -> {
            other.addColumn(new TableColumn(0));
            other.addColumn(new TableColumn(1));
            other.removeAllColumns();
         });
      } finally {
         ProjectView.traceEnabled = false;
      }
      assertEquals(0, other.getColumnCount());
   }
}
