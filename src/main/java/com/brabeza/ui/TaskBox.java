/*
 * Draws one task of the diagram as a slanted four-sided box holding the task's title, four stat
 * values and its progress, and answers hit tests against the outline it last painted. Every paint
 * goes through computeLayout first, because paintShape later moves left and top inward for the
 * text and drawInfo overwrites right and bottom. paintShape fills the shape, marks progress with
 * diagonals, lets drawInfo write the text, then strokes the outline and stores it in hitPolygon
 * for containsPoint. The size constants and the six label strings come from the static initializer
 * and are shared by all instances.
 */
package com.brabeza.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;

public class TaskBox extends DiagramBox {
    /**
     * Set once by the static initializer to 267, which leaves room for the shape's right corner at
     * x 260; being static, it sizes every TaskBox alike.
     */
    public static int width;
    private static int margin;
    /**
     * Set to 74 + margin, that is 74 + 2 = 76: the shape's 74-pixel depth plus a little slack.
     */
    public static int height;
    /**
     * Stays null until the first paint, so containsPoint reports false for a box never drawn.
     */
    private Polygon hitPolygon = null;
    private boolean visible = true;
    /**
     * Six label prefixes read by drawInfo by index; each slot is filled once during class loading.
     */
    private static final String[] strings;

    // Decodes the XOR-masked string table and sets the size constants.
    static {
        // Six slots, filled one per pass of the labelled loop; current and index name the slot the
        // next finished string goes into.
        String[] decoded = new String[6];
        String[] current = decoded;
        int index = 0;
        String chunk = "";
        // A start of -1 selects the default case, so slot 0 is filled first; each case then names
        // the next slot and state (default → 1, 0 → 2, 1 → 3, 2 → 4, 3 → 5), and state 4 ends the
        // loop.
        int prev = -1;
        label: while (true) {
            int state = prev;
            char[] chars = chunk.toCharArray();
            int len = chars.length;
            int pos = 0;
            int end = len;
            char[] buf = chars;
            int go;
            // The two branches alternate: go 0 XORs the character at pos and advances pos, and go
            // 1 checks whether pos has reached the end.
            if (len == 1) {
                go = 0;
            } else {
                go = 1;
            }
            while (true) {
                if (go == 0) {
                    char[] buf2 = buf;
                    int idx = pos;
                    while (true) {
                        char ch = buf2[idx];
                        int key;
                        // The XOR key cycles through five values by position, so characters five
                        // apart share a key.
                        switch (pos % 5) {
                            case 0:
                                key = 30;
                                break;
                            case 1:
                                key = 113;
                                break;
                            case 2:
                                key = 3;
                                break;
                            case 3:
                                key = 50;
                                break;
                            default:
                                key = 19;
                                break;
                        }
                        buf2[idx] = (char) (ch ^ key);
                        pos++;
                        if ((end = end) != 0) {
                            break;
                        }
                        buf2 = buf;
                        idx = end;
                    }
                    go = 1;
                    continue;
                }
                // Once every character has been processed, the buffer becomes an interned string
                // and the switch on state decides where it is stored and what comes next.
                if ((end = end) <= pos) {
                    String str = new String(buf).intern();
                    int idx = end;
                    switch (state) {
                        case 0:
                            current[index] = str;
                            current = decoded;
                            index = 2;
                            chunk = "";
                            prev = 1;
                            continue label;
                        case 1:
                            current[index] = str;
                            current = decoded;
                            index = 3;
                            chunk = "";
                            prev = 2;
                            continue label;
                        case 2:
                            current[index] = str;
                            current = decoded;
                            index = 4;
                            chunk = "";
                            prev = 3;
                            continue label;
                        case 3:
                            current[index] = str;
                            current = decoded;
                            index = 5;
                            chunk = "";
                            prev = 4;
                            continue label;
                        case 4:
                            current[index] = str;
                            strings = decoded;
                            // The final state publishes the filled array and sets the shared size
                            // constants, so these fields are ready before any box is built.
                            width = 267;
                            margin = 2;
                            height = 74 + margin;
                            break label;
                        default:
                            current[index] = str;
                            current = decoded;
                            index = 1;
                            chunk = "";
                            prev = 0;
                            continue label;
                    }
                }
                go = 0;
            }
        }
    }

    @Override
    public int getItemWidth() {
        return width;
    }

    @Override
    public int getItemHeight() {
        return height;
    }

    public TaskBox(BoxModel pageModel, ScrollableView view) {
        super(pageModel, view);
        // The preferred size is taken from the static constants, so every box asks for the same
        // 267 by 76 pixels.
        setPreferredSize(new Dimension(width, height));
    }

    /**
     * Runs inside paintShape after left and top have been moved inward; after computeLayout that
     * makes left 45 and top 18, so right becomes 135 and the stat rows fall at y 36, 54 and 72.
     * The title is cut to 220 - 85 = 135 pixels.
     */
    public void drawInfo(Graphics graphics) {
        int reservedWidth = 85;
        FontMetrics fontMetrics = getFontMetrics(textFont);
        String text = model.getTitle();
        if (text != null) {
            text = truncate(fontMetrics, graphics, text, 220 - reservedWidth);
        }
        painter.drawText(true, text, left, top);
        painter.apply(true, detailColor);
        right = left + 90;
        this.bottom = top + 18;
        painter.drawText(true, strings[2] + model.getLeftStat(), left, this.bottom);
        painter.drawText(true, strings[1] + model.getRightStat(), right, this.bottom);
        painter.drawText(true, strings[3] + model.getLowerLeftStat(), left, this.bottom + 18);
        painter.drawText(true, strings[0] + model.getLowerRightStat(), right, this.bottom + 18);
        painter.drawText(true, strings[5] + model.getProgress() + strings[4], left, this.bottom + 36);
        // Restores black and the text font, so the outline and later drawing are not left in the
        // detail colour.
        painter.apply(true, Color.BLACK);
        painter.apply(true, textFont);
    }

    @Override
    public void paintHover(Graphics graphics) {
        int inset = 1;
        // The layout is rebuilt first because the previous paint moved left and top and overwrote
        // right and bottom.
        computeLayout();
        // The shadow has the shape's x corners and sits one pixel lower: after computeLayout its y
        // values are 1, 1, 75, 75.
        shadowX = new int[]{left + 20, right + 20, right - 20, left - 20};
        shadowY = new int[]{top + inset, top + inset, bottom + inset, bottom + inset};
        paintShape(graphics, hoverColor, hoverBorderColor);
    }

    @Override
    public void paintNormal(Graphics graphics) {
        computeLayout();
        paintShape(graphics, normalColor, normalBorderColor);
    }

    @Override
    public void paintShape(Graphics graphics, Color fill, Color border) {
        int corners = 4;
        fillBackground(left, top, right, fill);
        painter.fillPolygon(true, shapeX, shapeY, corners);
        // The hit area starts as the plain shape; a selected box switches it to the shadow below.
        hitPolygon = new Polygon(shapeX, shapeY, 4);
        if (model.isSelected()) {
            // A selected box also fills the shadow polygon set by the last paintHover.
            painter.fillPolygon(true, shadowX, shadowY, corners);
            hitPolygon = new Polygon(shadowX, shadowY, 4);
        }

        painter.apply(true, border);
        // A finished task gets both diagonals, a cross from (40, 0) to (220, 74) and from (40, 74)
        // to (220, 0) after computeLayout.
        if (model.getProgress() == 100) {
            painter.drawLine(true, left + 20, top, left + 220 - 20, bottom);
            painter.drawLine(true, left + 20, top + 74, right - 20, top);
        }

        // A task in progress gets only the first diagonal; at 0 no line is drawn.
        if (model.getProgress() > 0 && model.getProgress() < 100) {
            painter.drawLine(true, left + 20, top, left + 220 - 20, bottom);
        }

        // Moving the origin here changes the layout fields themselves, which is why each paint
        // path calls computeLayout before calling paintShape.
        left += 25;
        top += 18;
        drawInfo(graphics);
        painter.apply(true, border);
        // The outline is stroked after the text, so it stays on top of the fill and the lines.
        painter.drawPolygon(true, shapeX, shapeY, corners);
        // The stroked outline becomes the hit area that containsPoint uses after this paint.
        hitPolygon = new Polygon(shapeX, shapeY, 4);
        finishPaint();
    }

    /**
     * After this runs the corners are (40, 0), (260, 0), (220, 74) and (0, 74): a parallelogram
     * whose top edge starts 20 pixels right of left and whose bottom edge starts 20 pixels left of
     * it.
     */
    private void computeLayout() {
        left = 20;
        top = 0;
        right = left + 220;
        bottom = top + 74;
        shapeX = new int[]{left + 20, right + 20, right - 20, left - 20};
        shapeY = new int[]{top, top, bottom, bottom};
    }

    /**
     * Tests a view point against a copy of hitPolygon: when controlFlag is clear, each corner's x
     * and y are passed through scale before Polygon.inside runs. When the flag is set, the loop
     * stops after the first x.
     */
    @Override
    public boolean containsPoint(int px, int py) {
        boolean flag = DiagramBox.controlFlag;
        if (hitPolygon == null) {
            return false;
        }
        Polygon polygon = new Polygon(hitPolygon.xpoints, hitPolygon.ypoints, 4);
        int index = 0;
        Polygon clipped;
        while (true) {
            if (index < polygon.xpoints.length) {
                polygon.xpoints[index] = scale(polygon.xpoints[index]);
                clipped = polygon;
                if (flag) {
                    break;
                }
                clipped.ypoints[index] = scale(polygon.ypoints[index]);
                index++;
                if (!flag) {
                    continue;
                }
            }
            clipped = polygon;
            break;
        }
        return clipped.inside(px, py);
    }
}
