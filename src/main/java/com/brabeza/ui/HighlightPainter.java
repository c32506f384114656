package com.brabeza.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

/** The highlighter of a result page; it also paints its highlights: a frame round the chosen link. */
public class HighlightPainter extends DefaultHighlighter implements Highlighter.HighlightPainter {
    private final Color color;

    public HighlightPainter(Color color) {
        this.color = color;
    }

    /** Frames the text from p0 to p1. */
    @Override
    public void paint(Graphics g, int p0, int p1, Shape bounds, JTextComponent c) {
        try {
            Rectangle2D first = c.modelToView2D(p0);
            Rectangle2D last = c.modelToView2D(p1);
            if (first == null || last == null) {
                return;
            }
            Rectangle r = first.getBounds();
            r.add(last.getBounds());
            g.setColor(color);
            g.drawRect(r.x - 1, r.y, Math.max(r.width, 2) + 1, r.height - 1);
        } catch (BadLocationException e) {
            // the page changed under the highlight: nothing to frame
        }
    }
}
