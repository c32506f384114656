/*
 * Shows the document's tasks as a grid of boxes on a scrollable canvas at one of four zoom
 * factors. loadData stores the document and has the inner Canvas rebuild its boxes. The Canvas
 * reads the outer view's document field and passes the view to each box it builds. Layout places
 * the boxes four to a row, in the order they were added. setZoomIndex clamps the index and lays
 * the canvas out again at the new scale.
 */
package com.brabeza.ui;

import com.brabeza.ViewDefinition;
import com.brabeza.ScheduleDocument;
import com.brabeza.Record;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** The network diagram (view 10): one box for each task of the document, in a scrollable canvas. */
public class ScrollableView extends JPanel implements Panel, EventSink {
    /**
     * Zoom factors indexed by the canvas's zoomIndex; index 0 is full size and index 3 is a
     * quarter.
     */
    private static final double[] ZOOMS = {1.0, 0.75, 0.5, 0.25};
    private static final int COLUMNS = 4;
    private static final int GAP_X = 40;
    private static final int GAP_Y = 30;

    private final Canvas canvas = new Canvas();
    private JScrollPane scrollPane;
    private ScheduleDocument document;

    /** The canvas the boxes lie on, keyed by their task. */
    public class Canvas extends JPanel {
        public final Map<Record, DiagramBox> itemMap = new HashMap<Record, DiagramBox>();
        /**
         * Index into ZOOMS; setZoomIndex keeps it between 0 and 3.
         */
        private int zoomIndex = 0;
        private boolean updated = false;

        Canvas() {
            super(null);
            setBackground(Color.WHITE);
        }

        public double getZoom() {
            return ZOOMS[zoomIndex];
        }

        /**
         * Rounds to the nearest pixel; at zoom 0.75 a value of 30 becomes 23, since 22.5 rounds
         * up.
         */
        public int scale(int value) {
            return (int) Math.round(value * getZoom());
        }

        /** Removes every box. */
        public void clear() {
            removeAll();
            itemMap.clear();
            // Also resets the static DiagramBox.selectedItem, so it no longer refers to a box that
            // has just been removed.
            DiagramBox.selectedItem = null;
        }

        /** Builds one box for each task of the document, a milestone as a tab, and lays them out. */
        public void reset() {
            clear();
            // With no document, no boxes are built, but the canvas is still laid out, leaving it
            // empty with a zero preferred size.
            LinkedList<Record> records = document == null ? null : document.getRecords();
            if (records != null) {
                for (Record record : records) {
                    if (record == null || record.isRoot() || record.isBlank()) {
                        continue;
                    }
                    // A record without a task is drawn as a TaskBox.
                    boolean milestone = record.getTask() != null && record.getTask().getMilestone();
                    DiagramBox item = milestone ? new MilestoneBox(new BoxModel(record), ScrollableView.this)
                            : new TaskBox(new BoxModel(record), ScrollableView.this);
                    itemMap.put(record, item);
                    add(item);
                }
            }
            layoutItems();
        }

        private void layoutItems() {
            int n = 0;
            int width = 0;
            int height = 0;
            // Every child is cast to DiagramBox, so only boxes may be added to the canvas.
            for (java.awt.Component c : getComponents()) {
                DiagramBox item = (DiagramBox) c;
                // Box n goes to column n % 4 and row n / 4 before scaling; for example, n = 5 at
                // full zoom sits at x = 40 + (TaskBox.width + 40) and y = 30 + TaskBox.height +
                // 30.
                int x = scale(GAP_X + (n % COLUMNS) * (TaskBox.width + GAP_X));
                int y = scale(GAP_Y + (n / COLUMNS) * (TaskBox.height + GAP_Y));
                // The size comes from the box itself, so a milestone can be smaller than its grid
                // cell, while the cell is always measured from TaskBox.
                item.setBounds(x, y, scale(item.getItemWidth()) + 1, scale(item.getItemHeight()) + 1);
                width = Math.max(width, x + scale(TaskBox.width + GAP_X));
                height = Math.max(height, y + scale(TaskBox.height + GAP_Y));
                n++;
            }
            // The scroll pane scrolls over this preferred size, which reaches past the last row
            // and column by one gap.
            setPreferredSize(new Dimension(width, height));
            revalidate();
            repaint();
        }

        /** Marks the canvas as changed: it is laid out and painted again. */
        public void setUpdated(boolean updated) {
            // Passing true lays the canvas out at once and then clears the flag again; passing
            // false only stores it.
            this.updated = updated;
            if (updated) {
                layoutItems();
                this.updated = false;
            }
        }
    }

    public void initialize() {
        setLayout(new BorderLayout());
        scrollPane = new JScrollPane(canvas);
        scrollPane.getVerticalScrollBar().setUnitIncrement(16);
        scrollPane.getHorizontalScrollBar().setUnitIncrement(16);
        add(scrollPane, BorderLayout.CENTER);
    }

    /** Sets the zoom: 0 is full size, each next index smaller. */
    public void setZoomIndex(int zoomIndex) {
        // Out-of-range indexes are clamped; for example, 7 becomes 3 and -1 becomes 0.
        canvas.zoomIndex = Math.max(0, Math.min(ZOOMS.length - 1, zoomIndex));
        canvas.setUpdated(true);
    }

    public Canvas getContent() {
        return canvas;
    }

    /**
     * Returns the same canvas as getContent.
     */
    public Canvas getCanvas() {
        return canvas;
    }

    public JScrollPane getScrollPane() {
        return scrollPane;
    }

    @Override
    public void loadData(ScheduleDocument document) {
        this.document = document;
        canvas.reset();
    }

    @Override
    public int getViewType() {
        return 10;
    }

    @Override
    public ViewDefinition getViewDefinition() {
        return null;
    }

    @Override
    public JComponent getComponent() {
        return this;
    }
}
