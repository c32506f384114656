package com.brabeza.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JComponent;

/**
 * One box of the network diagram (view 10): its model, its painter and its geometry. The box is
 * painted highlighted while the mouse is over it or when it was chosen from the tables.
 */
public abstract class DiagramBox extends JComponent {
    public static DiagramBox selectedItem = null;
    static boolean controlFlag = false;

    public boolean highlighted = false;
    protected BoxModel model;
    protected ScrollableView view;
    protected BoxPainter painter = new BoxPainter();

    protected Font textFont = new Font(Font.DIALOG, Font.BOLD, 12);
    protected Color detailColor = new Color(60, 60, 60);
    protected Color normalColor = new Color(232, 240, 252);
    protected Color normalBorderColor = new Color(40, 70, 140);
    protected Color hoverColor = new Color(255, 236, 190);
    protected Color hoverBorderColor = new Color(200, 110, 0);

    protected int left;
    protected int top;
    protected int right;
    protected int bottom;
    protected int[] shapeX;
    protected int[] shapeY;
    protected int[] shadowX;
    protected int[] shadowY;

    public DiagramBox(BoxModel model, ScrollableView view) {
        this.model = model;
        this.view = view;
        setOpaque(false);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                highlighted = true;
                repaint();
            }

            @Override
            public void mouseExited(MouseEvent e) {
                highlighted = selectedItem == DiagramBox.this;
                repaint();
            }

            @Override
            public void mousePressed(MouseEvent e) {
                if (containsPoint(e.getX(), e.getY())) {
                    select();
                }
            }
        });
    }

    public BoxModel getModel() {
        return model;
    }

    /** Makes this box the chosen one and repaints the one chosen before. */
    public void select() {
        DiagramBox previous = selectedItem;
        selectedItem = this;
        highlighted = true;
        if (previous != null && previous != this) {
            previous.highlighted = false;
            previous.repaint();
        }
        repaint();
    }

    public abstract int getItemWidth();

    public abstract int getItemHeight();

    public abstract void paintHover(Graphics graphics);

    public void paintNormal(Graphics graphics) {
        paintHover(graphics);
    }

    public void paintShape(Graphics graphics, Color fill, Color border) {
    }

    public abstract boolean containsPoint(int x, int y);

    @Override
    public boolean contains(int x, int y) {
        return containsPoint(x, y);
    }

    /** The zoomed size of a length of the diagram. */
    public int scale(int value) {
        return view == null ? value : view.getCanvas().scale(value);
    }

    @Override
    protected void paintComponent(Graphics g) {
        painter.begin(g, view == null ? 1.0 : view.getCanvas().getZoom());
        painter.apply(true, textFont);
        painter.apply(true, Color.BLACK);
        if (highlighted) {
            paintHover(g);
        } else {
            paintNormal(g);
        }
    }

    /** The longest beginning of the text that fits into the width (at least one character). */
    protected String truncate(FontMetrics metrics, Graphics graphics, String text, int maxWidth) {
        int end = text.length();
        while (end > 1 && metrics.stringWidth(text.substring(0, end)) > maxWidth) {
            end--;
        }
        return text.substring(0, end);
    }

    /** Fills the box's area with the given colour, which the shape is then filled with. */
    protected void fillBackground(int left, int top, int right, Color color) {
        painter.apply(true, color);
    }

    protected void finishPaint() {
        painter.apply(true, Color.BLACK);
        painter.end();
    }
}
