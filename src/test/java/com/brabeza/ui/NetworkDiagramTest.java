/*
 * Loads the sample schedule into a new ScrollableView before each test and checks the diagram
 * canvas it builds: one box per task, box sizes and kinds, how many lines a box draws for its
 * progress, and the colour it fills with. Boxes are found by the record's value at index 1. Lines
 * are counted by swapping in a painter that only counts. Colours are read from the pixels of a box
 * painted into an image.
 */
package com.brabeza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brabeza.ScheduleDocument;
import com.brabeza.Record;
import java.awt.image.BufferedImage;
import org.junit.Before;
import org.junit.Test;

public class NetworkDiagramTest {
    private ScrollableView view;

    /** Counts the lines a box draws. */
    static class LineCounter extends BoxPainter {
        int lines;

        /**
         * Counts every call, ignores the coordinates and draws nothing.
         */
        @Override
        public void drawLine(boolean scaled, int x1, int y1, int x2, int y2) {
            lines++;
        }
    }

    @Before
    public void load() throws Exception {
        ScheduleDocument document = new ScheduleDocument();
        document.open(new java.io.File(getClass().getResource("/sample.xml").toURI()).getPath(), false);
        view = new ScrollableView();
        view.initialize();
        view.loadData(document);
    }

    private DiagramBox box(String name) {
        // Searches the canvas's records one by one; a name that is not found fails the test with
        // an AssertionError carrying that name.
        for (Record record : view.getCanvas().itemMap.keySet()) {
            if (name.equals(record.getValue(1))) {
                return view.getCanvas().itemMap.get(record);
            }
        }
        throw new AssertionError(name);
    }

    private int lines(DiagramBox item) {
        LineCounter counter = new LineCounter();
        // The box's painter is replaced so that the lines paintNormal draws reach the counter;
        // begin runs first, at scale 1.0, on a 300 by 100 image that serves only as a drawing
        // target.
        item.painter = counter;
        BufferedImage image = new BufferedImage(300, 100, BufferedImage.TYPE_INT_RGB);
        counter.begin(image.getGraphics(), 1.0);
        item.paintNormal(image.getGraphics());
        return counter.lines;
    }

    @Test
    public void oneBoxForEachTaskLaidOutAtItsSize() {
        assertEquals(14, view.getCanvas().itemMap.size());
        assertEquals(14, view.getCanvas().getComponentCount());
        DiagramBox box = box("Build website backend");
        assertTrue(box instanceof TaskBox);
        assertEquals(267, box.getPreferredSize().width);
        assertEquals(76, box.getPreferredSize().height);
        // The laid-out width is one more than the preferred width.
        assertEquals(267 + 1, box.getWidth());
        assertTrue(box("Website review") instanceof MilestoneBox);
    }

    @Test
    public void finishedBoxIsCrossedHalfDoneStruckOnceUntouchedPlain() {
        assertEquals(2, lines(box("Plan website pages")));
        assertEquals(1, lines(box("Design website layout")));
        assertEquals(0, lines(box("Build website backend")));
    }

    private int pixel(DiagramBox item, int x, int y) {
        // The image has the box's own size, so x and y must lie inside it.
        BufferedImage image = new BufferedImage(item.getWidth(), item.getHeight(), BufferedImage.TYPE_INT_RGB);
        item.paint(image.getGraphics());
        return image.getRGB(x, y);
    }

    @Test
    public void boxIsFilledWithItsOwnColour() {
        DiagramBox box = box("Build website backend");
        assertEquals(box.normalColor.getRGB(), pixel(box, 150, 3));
    }

    @Test
    public void tabIsHighlightedOnlyWhenChosen() {
        DiagramBox tab = box("Website review");
        assertEquals(tab.normalColor.getRGB(), pixel(tab, 60, 20));
        tab.select();
        assertEquals(tab.hoverColor.getRGB(), pixel(tab, 60, 20));
    }
}
