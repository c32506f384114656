/*
 * Wraps a Graphics2D for one box at a time: begin stores the graphics and the zoom and turns on
 * antialiasing, each draw or apply call can multiply its coordinates or font size by the zoom, and
 * end drops the graphics. Calls made outside a begin and end pair do nothing, because each one
 * checks for a stored graphics.
 */
package com.brabeza.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * The painter of a network-diagram box: draws on the box's graphics, and when the first argument
 * is true it scales every coordinate, font and stroke by the diagram's zoom.
 */
public class BoxPainter {
    private Graphics2D graphics;
    private double zoom = 1.0;

    /** Starts painting one box on the given graphics with the diagram's zoom. */
    public void begin(Graphics g, double zoom) {
        // The cast needs a Graphics2D; any other Graphics throws ClassCastException.
        graphics = (Graphics2D) g;
        this.zoom = zoom;
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Line width follows the zoom but never falls below 1 pixel: zoom 2.5 draws 2.5-pixel
        // lines, and zoom 0.5 draws 1-pixel lines.
        graphics.setStroke(new BasicStroke((float) Math.max(1.0, zoom)));
    }

    public void end() {
        graphics = null;
    }

    private int at(boolean scaled, int value) {
        // Rounds to the nearest pixel: 15 at zoom 1.5 is 22.5, which becomes 23.
        return scaled ? (int) Math.round(value * zoom) : value;
    }

    /**
     * Returns a new array holding the first count values and leaves the caller's array unchanged;
     * a longer input array is cut to count.
     */
    private int[] at(boolean scaled, int[] values, int count) {
        int[] out = new int[count];
        for (int i = 0; i < count; i++) {
            out[i] = at(scaled, values[i]);
        }
        return out;
    }

    public void drawText(boolean scaled, String text, int x, int y) {
        if (graphics != null && text != null) {
            graphics.drawString(text, at(scaled, x), at(scaled, y));
        }
    }

    /**
     * A colour has no size, so scaled has no effect here.
     */
    public void apply(boolean scaled, Color color) {
        if (graphics != null && color != null) {
            graphics.setColor(color);
        }
    }

    public void apply(boolean scaled, Font font) {
        if (graphics != null && font != null) {
            // deriveFont keeps the family and style and changes only the size: a 12-point font at
            // zoom 1.5 becomes 18 point.
            graphics.setFont(scaled ? font.deriveFont((float) (font.getSize2D() * zoom)) : font);
        }
    }

    public void drawLine(boolean scaled, int x1, int y1, int x2, int y2) {
        if (graphics != null) {
            graphics.drawLine(at(scaled, x1), at(scaled, y1), at(scaled, x2), at(scaled, y2));
        }
    }

    public void fillPolygon(boolean scaled, int[] xs, int[] ys, int count) {
        // Skipped when either array is null or shorter than count.
        if (graphics != null && xs != null && ys != null && xs.length >= count && ys.length >= count) {
            graphics.fillPolygon(at(scaled, xs, count), at(scaled, ys, count), count);
        }
    }

    public void drawPolygon(boolean scaled, int[] xs, int[] ys, int count) {
        if (graphics != null && xs != null && ys != null && xs.length >= count && ys.length >= count) {
            graphics.drawPolygon(at(scaled, xs, count), at(scaled, ys, count), count);
        }
    }
}
