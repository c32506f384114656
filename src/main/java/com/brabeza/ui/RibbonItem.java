/*
 * A ribbon button that shows a hover highlight and, when clicked, opens a drop-down window just
 * below itself. That window holds the panel from getPopupPanel, framed by up to four side
 * sections. The static fields openPopup, openOwner and hoverOwner are shared by every instance, so
 * a single popup and its owner are tracked across all items. showPopup schedules the closing of
 * any visible popup before it builds a new one, and clicking that popup's owner again only closes
 * it. Each constructor runs initComponents first, because the title label and panels it creates
 * are used by everything after it.
 */
package com.brabeza.ui;

import com.sun.awt.AWTUtilities;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.util.Timer;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

public class RibbonItem extends RibbonBase {
    /**
     * True while the mouse is over the item; paintBackground draws the gradient only when it is
     * set.
     */
    boolean highlighted;
    /**
     * The window most recently opened by any item, or null; each constructor resets it.
     */
    static JWindow openPopup;
    /**
     * The item that opened openPopup; showPopup compares it with this to make a second click a
     * close-only action.
     */
    static RibbonItem openOwner;
    /**
     * Set to the item under the mouse on enter and cleared on exit.
     */
    static RibbonItem hoverOwner;
    private JLabel iconLabel;
    /**
     * Its bounds give the size of the highlight gradient.
     */
    private JPanel iconPanel;
    private JPanel northSection;
    private JPanel southSection;
    private JPanel westSection;
    private JPanel eastSection;
    private JPanel eastInner;
    /**
     * Root of the popup window; showPopup empties and refills it on every opening.
     */
    private JPanel contentPane;
    private JSeparator separator;
    private JLabel titleLabel;
    /**
     * Ten entries, indexes 0 to 9, filled by the static block. Index 0 names the title image, 6
     * and 9 are icon paths, 7 is the default title text and 8 is a font name.
     */
    private static final String[] strings;

    // Decodes the XOR-masked string table.
    static {
        // There are ten slots because the chain runs from the default branch (index 0) to case 8
        // (index 9).
        String[] decoded = new String[10];
        String[] current = decoded;
        int index = 0;
        String chunk = "";
        int prev = -1;
        label: while (true) {
            int state = prev;
            char[] chars = chunk.toCharArray();
            int len = chars.length;
            int pos = 0;
            int end = len;
            char[] buf = chars;
            int go;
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
                        // Same per-position cycle as elsewhere: pos mod 5 picks one of five keys,
                        // for example pos 3 gives key 100.
                        switch (pos % 5) {
                            case 0:
                                key = 35;
                                break;
                            case 1:
                                key = 42;
                                break;
                            case 2:
                                key = 59;
                                break;
                            case 3:
                                key = 100;
                                break;
                            default:
                                key = 113;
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
                if ((end = end) <= pos) {
                    String str = new String(buf).intern();
                    int idx = end;
                    // Case 8 fills index 9 and publishes the array; every earlier state stores one
                    // entry and moves on to the next index.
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
                            current = decoded;
                            index = 6;
                            chunk = "";
                            prev = 5;
                            continue label;
                        case 5:
                            current[index] = str;
                            current = decoded;
                            index = 7;
                            chunk = "";
                            prev = 6;
                            continue label;
                        case 6:
                            current[index] = str;
                            current = decoded;
                            index = 8;
                            chunk = "";
                            prev = 7;
                            continue label;
                        case 7:
                            current[index] = str;
                            current = decoded;
                            index = 9;
                            chunk = "";
                            prev = 8;
                            continue label;
                        case 8:
                            current[index] = str;
                            strings = decoded;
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

    private void setTitleIcon() {
        // The path is UiUtils.getImageDir() joined with strings[0]; it replaces the icon that
        // initComponents set from strings[6].
        titleLabel.setIcon(new ImageIcon(UiUtils.getImageDir() + strings[0]));
    }

    /**
     * initComponents must come first, because it creates the titleLabel that setTitleIcon changes.
     */
    public RibbonItem() {
        initComponents();
        setTitleIcon();
        highlighted = false;
        // Resetting these statics on every construction makes the class lose track of any popup
        // opened by an earlier item.
        openPopup = null;
        openOwner = null;
        hoverOwner = null;
        JFrameRibbonTest.applyDefaultFont(this);
        // Each widening adds 10 px to the current preferred width. On Windows with
        // RibbonBase.controlFlag false, the early return skips the language check, so 51 becomes
        // at most 61. On Windows with the flag set and a non-English language, both steps apply:
        // 51, then 61, then 71.
        if (UiUtils.isWindowsOs()) {
            Dimension preferredSize = getPreferredSize();
            setPreferredSize(new Dimension(preferredSize.width + 10, preferredSize.height));
            if (!RibbonBase.controlFlag)
                return;
        }

        if (!Messages.isEnglish()) {
            Dimension preferredSize = getPreferredSize();
            setPreferredSize(new Dimension(preferredSize.width + 10, preferredSize.height));
        }
    }

    /**
     * Same setup as the no-argument constructor, but the caller's icon and text replace the
     * defaults instead of the strings[0] image.
     */
    public RibbonItem(Icon icon, String text) {
        initComponents();
        titleLabel.setIcon(icon);
        titleLabel.setText(text);
        highlighted = false;
        openPopup = null;
        openOwner = null;
        hoverOwner = null;
        JFrameRibbonTest.applyDefaultFont(this);
        if (UiUtils.isWindowsOs()) {
            Dimension preferredSize = getPreferredSize();
            setPreferredSize(new Dimension(preferredSize.width + 10, preferredSize.height));
            if (!RibbonBase.controlFlag)
                return;
        }

        if (!Messages.isEnglish()) {
            Dimension preferredSize = getPreferredSize();
            setPreferredSize(new Dimension(preferredSize.width + 10, preferredSize.height));
        }
    }

    /**
     * Replaces the side panels made by initComponents; note that the parameter order is south,
     * north, east, west. A null section is simply left out by showPopup.
     */
    public void setSections(JPanel southSection, JPanel northSection, JPanel eastSection, JPanel westSection) {
        this.southSection = southSection;
        this.northSection = northSection;
        this.westSection = westSection;
        this.eastSection = eastSection;
    }

    public void showPopup(Point point) {
        // A visible popup is closed first; clicking its owner again only closes it.
        if (openPopup != null && openPopup.isVisible()) {
            // A new java.util.Timer runs PopupCloser at once and then every 5 ms on the timer's
            // own thread; the actual closing is left to PopupCloser.
            new Timer().schedule(new PopupCloser(openPopup), 0L, 5L);
            if (this == openOwner) {
                return;
            }

        }

        // The reference is dropped before building, so a popup that was not visible is simply
        // forgotten.
        openPopup = null;
        RibbonBase base = getPopupPanel();
        base.setPopupMode(true);
        JWindow window = new JWindow(JFrameRibbonTest.instance);
        window.setFocusable(true);
        // contentPane is reused across openings, so its old children must be removed before the
        // new panel and sections are added.
        contentPane.removeAll();
        contentPane.add(base, BorderLayout.CENTER);
        if (southSection != null) {
            contentPane.add(southSection, BorderLayout.SOUTH);
        }
        if (northSection != null) {
            contentPane.add(northSection, BorderLayout.NORTH);
        }
        if (westSection != null) {
            contentPane.add(westSection, BorderLayout.WEST);
        }
        if (eastSection != null) {
            contentPane.add(eastSection, BorderLayout.EAST);
        }
        window.setContentPane(contentPane);
        window.pack();
        // point is the item's screen origin, so the popup sits one pixel below the item's bottom
        // edge; for example, an item at (100, 40) with height 84 puts the popup at (100, 125).
        window.setLocation(point.x, point.y + getBounds().height + 1);
        // One listener instance is registered on both the popup panel and the window.
        PopupFocusListener focusListener = new PopupFocusListener(this, window);
        base.setPopupListener(focusListener);
        window.addFocusListener(focusListener);
        // The statics are recorded before the window is shown, so a later click on this item finds
        // itself as openOwner.
        openPopup = window;
        openOwner = this;
        try {
            // Opacity is set just below 1 through AWTUtilities; any exception is ignored, so the
            // popup still opens where this call fails.
            AWTUtilities.setWindowOpacity(window, 0.999F);
        } catch (Exception exception) {
        }

        window.setVisible(true);
        // the popup closes when it loses the focus it is given here
        window.requestFocus();
    }

    /**
     * Without a highlight, painting is handed to the superclass. With one, a rectangle the size of
     * iconPanel is filled from (0,0) with a vertical white-to-grey gradient that reaches its end
     * colour at half height (y 42 for height 84). The earlier paint is then restored.
     */
    public void paintBackground(Graphics graphics) {
        if (!highlighted) {
            super.paintComponent(graphics);
            return;
        }
        graphics.getClipBounds();
        Rectangle bounds = iconPanel.getBounds();
        int width = bounds.width;
        int height = bounds.height;
        Graphics2D g2 = (Graphics2D) graphics;
        Paint paint = g2.getPaint();
        Color startColor = Color.WHITE;
        Color endColor = new Color(226, 229, 233);
        g2.setPaint(new GradientPaint(0.0F, 0.0F, startColor, 0.0F, height / 2, endColor));
        g2.fillRect(0, 0, width, height);
        g2.setPaint(paint);
    }

    /**
     * Draws a 4 px rectangular frame in black, redraws the same path in white, then fills the
     * inside with a white-to-light-grey gradient. With width 200 and height 100, the path runs
     * (3,97) to (3,2) to (196,2) to (196,97), and the fill covers x 4.5, y 4, width 191, height
     * 93.
     */
    public void paintPopupBackground(Graphics graphics) {
        super.paintComponent(graphics);
        graphics.getClipBounds();
        Rectangle bounds = contentPane.getBounds();
        int width = bounds.width;
        int height = bounds.height;
        Graphics2D g2 = (Graphics2D) graphics;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setPaint(Color.BLACK);
        float inset = 2.0F;
        Stroke stroke = g2.getStroke();
        // The old stroke is saved here and put back at the end, so later painting keeps the
        // caller's stroke.
        g2.setStroke(new BasicStroke(4.0F, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND));
        Path2D path = new Path2D.Float();
        double bottom = height - 3.0F;
        path.moveTo(inset + 1.0F, bottom);
        path.lineTo(inset + 1.0F, inset);
        path.lineTo(width - inset - 2.0F, inset);
        path.lineTo(width - inset - 2.0F, bottom);
        path.closePath();
        g2.draw(path);
        g2.setPaint(Color.WHITE);
        path.reset();
        path.moveTo(inset + 1.0F, bottom);
        path.lineTo(inset + 1.0F, inset);
        path.lineTo(width - inset - 2.0F, inset);
        path.lineTo(width - inset - 2.0F, bottom);
        path.closePath();
        g2.draw(path);
        Color startColor = Color.WHITE;
        Color endColor = new Color(234, 237, 241);
        g2.setPaint(new GradientPaint(0.0F, 0.0F, startColor, 0.0F, height - 1, endColor));
        g2.fill(new Rectangle2D.Double(inset + 2.5F, inset + 2.0F, width - inset * 2.0 - 5.0, bottom - 4.0));
        g2.setStroke(stroke);
    }

    /**
     * Builds two separate trees. contentPane with its four transparent side panels becomes the
     * popup body, while the item itself holds iconPanel in the centre and a vertical separator on
     * the east. The starting preferred size of 51x84 is what the constructors widen.
     */
    private void initComponents() {
        contentPane = new PopupContentPane(this);
        southSection = new JPanel();
        northSection = new JPanel();
        westSection = new JPanel();
        eastSection = new JPanel();
        eastInner = new JPanel();
        iconPanel = new IconPanel(this);
        titleLabel = new JLabel();
        iconLabel = new JLabel();
        separator = new JSeparator();
        contentPane.setBackground(new Color(255, 255, 255));
        contentPane.setLayout(new BorderLayout());
        southSection.setMinimumSize(new Dimension(10, 20));
        southSection.setOpaque(false);
        contentPane.add(southSection, BorderLayout.SOUTH);
        northSection.setMinimumSize(new Dimension(10, 20));
        northSection.setOpaque(false);
        contentPane.add(northSection, BorderLayout.NORTH);
        westSection.setMinimumSize(new Dimension(10, 20));
        westSection.setOpaque(false);
        westSection.setRequestFocusEnabled(false);
        contentPane.add(westSection, BorderLayout.WEST);
        eastSection.setMinimumSize(new Dimension(10, 20));
        eastSection.setOpaque(false);
        eastInner.setMinimumSize(new Dimension(10, 20));
        eastInner.setOpaque(false);
        // eastSection wraps eastInner, so the east edge has a nested transparent panel of the same
        // 10x20 minimum size.
        eastSection.add(eastInner);
        contentPane.add(eastSection, BorderLayout.EAST);
        setBorder(BorderFactory.createEmptyBorder(2, 1, 1, 1));
        setOpaque(false);
        setPreferredSize(new Dimension(51, 84));
        // Mouse events for the item go to a LauncherMouseHandler built with this item.
        addMouseListener(new LauncherMouseHandler(this));
        setLayout(new BorderLayout());
        iconPanel.setOpaque(false);
        iconPanel.setLayout(new BorderLayout());
        // The bold 14 pt font comes from strings[8]; the icon and text set next are defaults that
        // both constructors replace.
        titleLabel.setFont(new Font(strings[8], Font.BOLD, 14));
        titleLabel.setForeground(new Color(102, 109, 124));
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        titleLabel.setIcon(new ImageIcon(strings[6]));
        titleLabel.setText(strings[7]);
        titleLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        titleLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
        iconPanel.add(titleLabel, BorderLayout.SOUTH);
        iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
        iconLabel.setIcon(new ImageIcon(strings[9]));
        iconLabel.setVerticalAlignment(SwingConstants.TOP);
        iconPanel.add(iconLabel, BorderLayout.CENTER);
        add(iconPanel, BorderLayout.CENTER);
        separator.setOrientation(SwingConstants.VERTICAL);
        add(separator, BorderLayout.EAST);
    }

    void handleMouseEnter(MouseEvent event) {
        highlighted = true;
        hoverOwner = this;
        // Only this item is repainted, so paintBackground now draws the highlight gradient.
        repaint();
    }

    void handleMouseExit(MouseEvent event) {
        highlighted = false;
        hoverOwner = null;
        // The parent container is repainted rather than just this item, so the area behind this
        // non-opaque item is redrawn once the highlight is gone.
        getParent().repaint();
    }

    void handleMouseClick(MouseEvent event) {
        // getLocationOnScreen requires the item to be showing on screen, otherwise AWT throws
        // IllegalComponentStateException.
        showPopup(getLocationOnScreen());
    }
}
