package com.brabeza.ui;

import java.util.Vector;
import javax.swing.JEditorPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Highlighter;

/** Moves between the links of a result page and frames the chosen one. */
public class PageNavigator {
    private final Vector<NavEntry> items;
    private int index = -1;
    private Object tag = null;

    public PageNavigator(Vector<NavEntry> items) {
        this.items = items;
    }

    public Vector<NavEntry> getItems() {
        return items;
    }

    public int getIndex() {
        return index;
    }

    /** Chooses the link at the index and frames it. */
    public void attach(JEditorPane pane, int index) {
        if (index < 0 || index >= items.size()) {
            return;
        }
        this.index = index;
        refresh(pane);
    }

    /** Frames the chosen link again, after the page was drawn anew. */
    public void refresh(JEditorPane pane) {
        Highlighter highlighter = pane.getHighlighter();
        if (tag != null) {
            highlighter.removeHighlight(tag);
            tag = null;
        }
        if (index < 0 || index >= items.size()) {
            return;
        }
        NavEntry entry = items.get(index);
        if (entry.getStart() < 0 || !(highlighter instanceof Highlighter.HighlightPainter)) {
            return;
        }
        try {
            tag = highlighter.addHighlight(entry.getStart(), entry.getEnd(), (Highlighter.HighlightPainter) highlighter);
            java.awt.geom.Rectangle2D place = pane.modelToView2D(entry.getStart());
            if (place != null) {
                pane.scrollRectToVisible(place.getBounds());
            }
        } catch (BadLocationException e) {
            tag = null;
        }
    }

    /** Chooses the link whose label holds the offset. */
    public void select(JEditorPane pane, int offset) {
        for (int i = 0; i < items.size(); i++) {
            NavEntry entry = items.get(i);
            if (entry.getStart() <= offset && offset < entry.getEnd()) {
                attach(pane, i);
                return;
            }
        }
        index = -1;
        refresh(pane);
    }

    public void next(JEditorPane pane) {
        attach(pane, Math.min(index + 1, items.size() - 1));
    }

    public void previous(JEditorPane pane) {
        attach(pane, Math.max(index - 1, 0));
    }

    /** The chosen link, or null on a page without links. */
    public NavEntry current() {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }
}
