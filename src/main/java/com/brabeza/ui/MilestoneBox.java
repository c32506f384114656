/*
 * Draws a milestone as a six-sided box with a point at each side, split by two horizontal lines:
 * the title is centred above the middle line, two labelled values sit below it, and a progress
 * mark crosses the body. paintShape fills, marks and outlines the shape and records the polygon
 * that containsPoint tests. paintHover sets the one-pixel-lower shadow points that paintShape uses
 * while the box is highlighted.
 */
package com.brabeza.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;

public class MilestoneBox extends DiagramBox {

    private int upperLineOffset = 10;
    private int lowerLineOffset = 5;
    private int textMargin = 20;

    /**
     * Box size shared by every instance; the static block sets it once to 267 by 76, and the
     * constructor and size getters report it.
     */
    private static int extraWidth;
    public static int width = 0;
    public static int height = 0;
    /**
     * Polygon recorded by the last paint, in unscaled coordinates; null until the first paint.
     */
    private Polygon hitArea = null;

    public ScrollableView context = null;

    @Override
    public int getItemWidth() { return width; }
    @Override
    public int getItemHeight() { return height; }

    /**
     * Prefixes drawn before the upper and lower values.
     */
    private static final String[] labels;

    static {
        String[] v;
        v = new String[2];
        v[0] = decode("Q9Wvd");
        v[1] = decode("+++");
        labels = v;
        // 180 is the body width; with a 37-pixel point on each side the shape spans 254 of the
        // 267.
        extraWidth = 87;
        width = 180 + extraWidth;
        height = 76;
    }

    // the label texts are stored scrambled and restored once when the class loads
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 59;
                    break;
                case 1:
                    key = 120;
                    break;
                case 2:
                    key = 100;
                    break;
                case 3:
                    key = 24;
                    break;
                default:
                    key = 68;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public MilestoneBox(BoxModel pageModel, ScrollableView scrollableView) {

        super(pageModel, scrollableView);
        setPreferredSize( new Dimension(width, height));

        // With left at 37 the left point (left - 37) starts at x 0 and the right point ends at
        // 254; the middle line sits at top + 37, half of the 74-pixel height.
        left = 37;
        right = left + 180;
        bottom = top + 74;

    }

    public void drawLabels(Graphics g) {

        String line1;
        String line2;

        int nameOffsetY = 10;
        int firstDetailOffsetY = 15;
        int secondDetailOffsetY = 35;
        int nameMargin = 85;

        String title = model.getTitle();
        FontMetrics fontMetrics = getFontMetrics(textFont);

        line1 = "";
        if ( title != null ) {
            // The title gets 135 pixels (220 less the 85 margin); line1 is what truncate keeps of
            // it.
            line1 = truncate(fontMetrics, g, title , 220 - nameMargin);
        } else {
            title = "";
        }

        // line2 is the rest of the title after line1; a 30-character title whose first 20
        // characters fit leaves 10.
        line2 = title.substring(line1.length(), title.length());
        if (line2.length() > line1.length()) line2 = line2.substring(1, line1.length());

        if ( line2.length() == 0 ) {

            // Centred at left + 80; a single line sits at top + 27, two lines at top + 17 and top
            // + 32.
            painter.drawText(true, line1, left + (180 - textMargin)/2, top + 37 - nameOffsetY);
        } else {

            painter.drawText(true, line1, left + (180 - textMargin)/2, top + 37 - nameOffsetY - upperLineOffset);
            painter.drawText(true, line2, left + (180 - textMargin)/2, top + 37 - nameOffsetY + lowerLineOffset);
        }

        painter.apply(true, detailColor);

        // The details go below the middle line at top + 52 and top + 72, centred on the body.
        painter.drawText(true, labels[0] + model.getUpperValue(), left + 90, top + 37 + firstDetailOffsetY);
        painter.drawText(true, labels[1] + model.getLowerValue(), left + 90, top + 37 + secondDetailOffsetY);

        // Restores colour and font for whatever draws next.
        painter.apply(true, Color.BLACK);
        painter.apply(true, textFont);
        
    }

    @Override
    public void paintHover(Graphics g) {

        int offset = 1;

        // The outline moved one pixel down; paintShape reads these arrays while highlighted, so
        // they must be set before it runs.
        shadowX = new int[] {
                left, right, right + 37, right, left, left - 37
        };
        shadowY = new int[] { top + offset, top + offset, top + 37 + offset, bottom + offset, bottom + offset, top + 37 + offset };

       paintShape(g, highlighted ? hoverColor : normalColor, highlighted ? hoverBorderColor : normalBorderColor);
    }

    @Override
    public void paintShape(Graphics g, Color bg, Color border) {

        shapeX = new int[] { left, right, right + 37, right, left, left - 37 };
        shapeY = new int[] { top, top, top + 37, bottom, bottom, top + 37 };

        painter.apply(true, bg);
        painter.fillPolygon(true, shapeX, shapeY, shapeX.length);

        // The hit area follows the painted shape, widened to the shadow while highlighted.
        hitArea = new Polygon(shapeX, shapeY, shapeX.length);

        if ( highlighted ) {

            painter.fillPolygon(true, shadowX, shadowY, shapeX.length);

            hitArea = new Polygon(shadowX, shadowY, shapeX.length);
        }

        painter.apply(true, border);

        painter.drawLine(true, left, top + 37, right, top + 37);
        painter.drawLine(true, left, 20 + top + 37, right, 20 + top + 37);

        // The mark and labels are drawn after the fill and before the outline, so the border stays
        // on top.
        drawStatus();

        painter.apply(true, Color.BLACK);
        drawLabels(g);
        painter.apply(true, border);

        painter.drawPolygon(true, shapeX, shapeY, shapeX.length);

        finishPaint();

    }

    // a full cross marks a value of 100, a single diagonal a value between 0 and 100
    private void drawStatus() {

        if( model.getProgress() == 100) {

           painter.drawLine(true, left, top, right, bottom);
           painter.drawLine(true, left, bottom, right, top);

        }
        if (model.getProgress() > 0 && model.getProgress() < 100 ) {
            painter.drawLine(true, left, top, right, bottom);
        }
    }

    @Override
    public boolean containsPoint(int x, int y) {

        if ( hitArea == null )
            return false;

        // Polygon copies the points, so scaling them here leaves hitArea unscaled; x and y are
        // tested in scaled units.
        Polygon polygon = new Polygon(hitArea.xpoints, hitArea.ypoints, 6);

        for (int i = 0; i < polygon.xpoints.length; i++) {
            polygon.xpoints[i] = scale(polygon.xpoints[i]);
            polygon.ypoints[i] = scale(polygon.ypoints[i]);
        }

        return polygon.contains(x, y);
    }

}
