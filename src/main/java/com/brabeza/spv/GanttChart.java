/*
 * Paints one chart row per row of the view's data table, which must be assigned to the public
 * table field. Until it is, the chart paints nothing and has no height. Records come through the
 * view's table model, and x positions come from the timeline's scale. A click selects the record
 * here and in the view. Ctrl with the wheel changes the view's level, and other wheel events go to
 * the parent.
 */
package com.brabeza.spv;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import com.brabeza.Record;
import com.brabeza.ui.EntryTableModel;
import com.brabeza.ui.TimeScale;
import com.brabeza.ui.TimelineBar;

/**
 * The chart beside the task table: one row for each row of the table, with a bar from the task's start
 * to its finish on the view's timeline; summaries get a thin bar with end marks, milestones a diamond.
 */
public class GanttChart extends JComponent {
   private static final Color BAR = new Color(70, 110, 190);
   private static final Color SELECTED = new Color(220, 220, 255);
   private static final Color GRID = new Color(230, 230, 230);
   private final ProjectView view;
   public JTable table = null;
   /**
    * Id of the highlighted row; null highlights nothing.
    */
   private Integer selectedId = null;
   /**
    * Guards initialize so the listeners are added once, however often it is called.
    */
   private boolean initialized = false;

   public GanttChart(ProjectView view) {
      this.view = view;
   }

   public void initialize() {
      if (initialized) {
         return;
      }
      initialized = true;
      setOpaque(true);
      addMouseListener(new MouseAdapter() {
         @Override
         public void mouseClicked(MouseEvent e) {
            // The pixel y divided by the row height gives the row: y 47 with 20-pixel rows is row
            // 2.
            Record record = recordAt(e.getY() / table.getRowHeight());
            if (record != null) {
               select(record.getId(), false);
               view.selectRecord(record);
            }
         }
      });
      // Ctrl and the wheel zoom the timeline; the plain wheel scrolls as before
      addMouseWheelListener(new MouseWheelListener() {
         public void mouseWheelMoved(MouseWheelEvent e) {
            if (e.isControlDown()) {
               view.changeLevel(e.getWheelRotation() > 0);
            } else {
               // A component with a wheel listener receives the wheel events itself, so a
               // converted copy is passed on to let the enclosing scroll pane scroll.
               getParent().dispatchEvent(SwingUtilities.convertMouseEvent(GanttChart.this, e, getParent()));
            }
         }
      });
   }

   private Record recordAt(int row) {
      if (table == null || row < 0 || row >= table.getRowCount()) {
         return null;
      }
      EntryTableModel model = view.getTableModel();
      // The chart row is a view index, and the model maps it to its own index before the record is
      // fetched.
      return model.getRow(model.toModelIndex(row));
   }

   /** Whether the record is one of the view's rows. */
   public boolean contains(Record record) {
      return record != null && view.getTableModel().indexOfRow(record.getId()) > -1;
   }

   /** Marks the record's bar; with scroll the chart scrolls to it. */
   public void select(Integer id, boolean scroll) {
      selectedId = id;
      if (scroll && table != null) {
         EntryTableModel model = view.getTableModel();
         // The id is mapped to a model row, then to a view row. At -1 the scroll is skipped, but
         // the id is still stored and repainted.
         int row = model.indexOfView(model.indexOfRow(id));
         if (row > -1) {
            // Row 3 with 20-pixel rows asks for y 60 to 80.
            scrollRectToVisible(new Rectangle(0, row * table.getRowHeight(), 1, table.getRowHeight()));
         }
      }
      repaint();
   }

   public void alignWithTable(boolean align) {
      if (align) {
         revalidate();
      }
   }

   public void refresh() {
      revalidate();
      repaint();
   }

   @Override
   public Dimension getPreferredSize() {
      TimelineBar timeline = view.getTimeline();
      int width = 0;
      if (timeline != null && timeline.getScale() != null) {
         // The width reaches the pixel position of the timeline's end. It is 0 without a timeline
         // or scale.
         width = (int) timeline.getScale().positionOf(timeline.getEnd());
      }
      int height = table == null ? 0 : table.getRowCount() * table.getRowHeight();
      return new Dimension(width, height);
   }

   @Override
   protected void paintComponent(Graphics g) {
      Rectangle clip = g.getClipBounds();
      g.setColor(getBackground());
      g.fillRect(clip.x, clip.y, clip.width, clip.height);
      TimelineBar timeline = view.getTimeline();
      if (table == null || timeline == null || timeline.getScale() == null) {
         return;
      }
      TimeScale scale = timeline.getScale();
      int rowHeight = table.getRowHeight();
      // Only rows crossing the clip are drawn: clip y 50 and height 70 with 20-pixel rows gives
      // rows 2 to 6, capped at the last table row.
      int first = Math.max(0, clip.y / rowHeight);
      int last = Math.min(table.getRowCount() - 1, (clip.y + clip.height) / rowHeight);
      for (int row = first; row <= last; row++) {
         int y = row * rowHeight;
         Record record = recordAt(row);
         if (record != null && record.getId() != null && record.getId().equals(selectedId)) {
            g.setColor(SELECTED);
            g.fillRect(clip.x, y, clip.width, rowHeight);
         }
         g.setColor(GRID);
         g.drawLine(clip.x, y + rowHeight - 1, clip.x + clip.width, y + rowHeight - 1);
         // The grid line comes first, so blank or unscheduled rows still get their separator.
         if (record == null || record.isBlank() || record.getSchedule() == null) {
            continue;
         }
         Date start = record.getSchedule().getStart();
         Date finish = record.getSchedule().getFinish();
         if (start == null || finish == null) {
            continue;
         }
         int x1 = (int) scale.positionOf(start);
         int x2 = (int) scale.positionOf(finish);
         int middle = y + rowHeight / 2;
         g.setColor(Color.BLACK);
         // Parents get a 4-pixel band, at least 1 wide, with a small triangle hanging below each
         // end.
         if (record.isParent()) {
            g.fillRect(x1, middle - 3, Math.max(x2 - x1, 1), 4);
            g.fillPolygon(new int[] { x1, x1 + 5, x1 }, new int[] { middle, middle, middle + 5 }, 3);
            g.fillPolygon(new int[] { x2 - 5, x2, x2 }, new int[] { middle, middle, middle + 5 }, 3);
         } else if (x2 - x1 < 1 && !finish.after(start)) {
            g.fillPolygon(new int[] { x1 - 5, x1, x1 + 5, x1 }, new int[] { middle, middle - 5, middle, middle + 5 }, 4);
         } else {
            g.setColor(BAR);
            g.fillRect(x1, y + 4, Math.max(x2 - x1, 2), rowHeight - 8);
         }
      }
   }
}
