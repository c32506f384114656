package com.brabeza.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;

public class ShapeTab extends ToolbarItem {

    private int upperLineOffset = 10;
    private int lowerLineOffset = 5;
    private int textMargin = 20;
    private boolean highlighted = false;

    private static int extraWidth;
    public static int width = 0;
    public static int height = 0;
    private Polygon hitArea = null;

    public ScrollableView context = null;

    @Override
    public int getShapeWidth() { return width; }
    @Override
    public int getShapeHeight() { return height; }

    private static final String[] labels;

    static {
        String[] v;
        v = new String[2];
        v[0] = decode("Q9Wvd");
        v[1] = decode("+++");
        labels = v;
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

    public ShapeTab(PageModel pageModel, ScrollableView scrollableView) {

        super(pageModel, scrollableView);
        setPreferredSize( new Dimension(width, height));

        leftX = 37;
        rightX = leftX + 180;
        bottomY = topY + 74;

    }

    public void drawLabels(Graphics g) {

        String line1;
        String line2;

        int nameOffsetY = 10;
        int firstDetailOffsetY = 15;
        int secondDetailOffsetY = 35;
        int nameMargin = 85;

        String sel = MouseHandler.getName();
        FontMetrics fontMetrics = getFontMetrics(labelFont);

        line1 = "";
        if ( sel != null ) {
            line1 = fitText(fontMetrics, g, sel , 220 - nameMargin);
        } else {
            sel = "";
        }

        line2 = sel.substring(line1.length(), sel.length());
        if (line2.length() > line1.length()) line2 = line2.substring(1, line1.length());

        if ( line2.length() == 0 ) {

            SidebarController.drawString(true, line1, leftX + (180 - textMargin)/2, topY + 37 - nameOffsetY);
        } else {

            SidebarController.drawString(true, line1, leftX + (180 - textMargin)/2, topY + 37 - nameOffsetY - upperLineOffset);
            SidebarController.drawString(true, line2, leftX + (180 - textMargin)/2, topY + 37 - nameOffsetY + lowerLineOffset);
        }

        SidebarController.setColor(true, detailColor);

        SidebarController.drawString(true, labels[0] + MouseHandler.getUpperValue(), leftX + 90, topY + 37 + firstDetailOffsetY);
        SidebarController.drawString(true, labels[1] + MouseHandler.getLowerValue(), leftX + 90, topY + 37 + secondDetailOffsetY);

        SidebarController.setColor(true, Color.BLACK);
        SidebarController.setFont(true, labelFont);
        
    }

    @Override
    public void paintShape(Graphics g) {

        int offset = 1;

        highlighted = true;

        highlightXPoints = new int[] {
                leftX, rightX, rightX + 37, rightX, leftX, leftX - 37
        };
        highlightYPoints = new int[] { topY + offset, topY + offset, topY + 37 + offset, bottomY + offset, bottomY + offset, topY + 37 + offset };

       drawShape(g, backgroundColor, borderColor);
    }

    @Override
    public void drawShape(Graphics g, Color bg, Color border) {

        xPoints = new int[] { leftX, rightX, rightX + 37, rightX, leftX, leftX - 37 };
        yPoints = new int[] { topY, topY, topY + 37, bottomY, bottomY, topY + 37 };

        drawLabels(g);
        SidebarController.fillPolygon(true, xPoints, yPoints, xPoints.length);

        hitArea = new Polygon(xPoints, yPoints, xPoints.length);

        if ( highlighted ) {

            SidebarController.fillPolygon(true, highlightXPoints, highlightYPoints, xPoints.length);

            hitArea = new Polygon(highlightXPoints, highlightYPoints, xPoints.length);
        }

        SidebarController.drawLine(true, leftX, topY + 37, rightX, topY + 37);
        SidebarController.drawLine(true, leftX, 20 + topY + 37, rightX, 20 + topY + 37);

        drawStatus();

        SidebarController.setColor(true, border);

        SidebarController.drawPolygon(true, xPoints, yPoints, xPoints.length);

        finishPaint();

    }

    // a full cross marks a value of 100, a single diagonal a value between 0 and 100
    private void drawStatus() {

        if( MouseHandler.getPercentComplete() == 100) {

           SidebarController.drawLine(true, leftX, topY, rightX, bottomY);
           SidebarController.drawLine(true, leftX, bottomY, rightX, topY);

        }
        if (MouseHandler.getPercentComplete() > 0 && MouseHandler.getPercentComplete() < 100 ) {
            SidebarController.drawLine(true, leftX, topY, rightX, bottomY);
        }
    }

    @Override
    public boolean containsPoint(int x, int y) {

        if ( hitArea == null )
            return false;

        int element = 0;
        Polygon mypoly = new Polygon(hitArea.xpoints, hitArea.ypoints, 6);

        for (int i = 0; i < mypoly.xpoints.length; i++) {
            mypoly.xpoints[i] = scale(mypoly.xpoints[i]);
            mypoly.ypoints[i] = scale(mypoly.ypoints[i]);
        }

        element = (mypoly.contains(x, y)) ? -1 : 0;

        return (element != 0);
    }

}
