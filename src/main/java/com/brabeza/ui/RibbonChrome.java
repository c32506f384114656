/*
 * Builds a ribbon-style window frame as one Swing panel: a header with a quick-access button row,
 * a title bar (logo, icon and title text), a search box and window buttons, over a body that holds
 * the ribbon page, a thin painted tab strip, a narrow caption strip on the left and a content area
 * for the caller's view. The constructor runs initComponents to create and nest every child, then
 * loadIcons and loadTexts to overwrite icons and labels, then swaps in a fresh caption label and
 * ribbon page and hides the contextual print row. That row (print pages button, orientation
 * radios, fit check box) comes back only through selectReportTask. Button handlers mostly hand off
 * to MainFrame's menu actions, MainFrame.instance's window state or the PageSetup singleton. The
 * static two-argument methods at the end expose those private handlers to other classes of the
 * package, and all texts and paths are read by index from the strings table filled once in the
 * static initializer.
 */
package com.brabeza.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class RibbonChrome extends JPanel implements Serializable {
    Component leftComponent = null;
    Component rightComponent = null;
    JLabel leftLabel = null;
    JLabel rightLabel = null;
    int tabIndex = -1;
    int pageIndex = -1;
    int groupIndex = -1;
    int itemIndex = -1;
    /**
     * Installed on titleBar in initComponents; because its type is a GridBagLayout, the
     * GridBagConstraints used when adding the logo, icon and title labels still apply.
     */
    public GridBagLayout titleLayout = new TitleBarLayout(this);
    /**
     * Replaces the captionLabel built by initComponents; the constructor copies the old text into
     * it and puts it in captionPanel, so setName writes to this label afterwards.
     */
    public JLabel caption = new CaptionLabel(this);
    /**
     * Both popups are created in the constructor after initComponents, so they are null while the
     * child components are being built.
     */
    public ApplicationMenuPanel menuPopup;
    public ToolsMenuPanel toolsPopup;
    private ButtonGroup modeGroup;
    public JButton backButton;
    private JButton closeButton;
    private JButton appMenuButton;
    public JButton forwardButton;
    private JButton toolsMenuButton;
    private JButton maximizeButton;
    private JButton minimizeButton;
    public JButton printButton;
    private JButton searchButton;
    /**
     * Static, so all RibbonChrome instances share it; initComponents assigns it through this, and
     * each new instance replaces the button that the field refers to.
     */
    public static JButton printPagesButton;
    public JCheckBox fitCheckBox;
    private JLabel titleLabel;
    private JLabel iconLabel;
    private JLabel captionLabel;
    private JLabel logoLabel;
    private JPanel searchPanel;
    private JPanel searchFieldPanel;
    private JPanel emptyPanel;
    private JPanel captionPanel;
    private JPanel pagePanel;
    private JPanel bodyPanel;
    private JPanel contentHolder;
    private JPanel tabBar;
    private JPanel bodyWrapper;
    public JPanel viewPanel;
    // The ribbon page under the names FilterToolBar (panel) and MainFrame (fileTask) use
    public JPanel panel;
    public RibbonPanel fileTask;
    private JPanel contextualPanel;
    private JPanel titleBar;
    private JPanel headerPanel;
    private JPanel quickAccessBar;
    public JRadioButton landscapeButton;
    public JRadioButton portraitButton;
    private JTextField searchField;
    public JPanel pageTabsPanel;

    @Override
    public void setName(String caption) {
        this.captionLabel.setText(caption);
    }

    private void loadIcons() {
        // Every path is the library directory followed by a table entry. ImageIcon does not throw
        // for a missing file, so a bad path leaves the button without an image. Must run after
        // initComponents, which creates the buttons and labels and gives them the first set of
        // icons that these calls replace.
        this.appMenuButton.setIcon(new ImageIcon(UiUtils.getLibDir() + strings[5]));
        this.printButton.setIcon(new ImageIcon(UiUtils.getLibDir() + strings[2]));
        this.toolsMenuButton.setIcon(new ImageIcon(UiUtils.getLibDir() + strings[6]));
        this.backButton.setIcon(new ImageIcon(UiUtils.getLibDir() + strings[1]));
        this.forwardButton.setIcon(new ImageIcon(UiUtils.getLibDir() + strings[10]));
        this.searchButton.setIcon(new ImageIcon(UiUtils.getLibDir() + strings[9]));
        this.minimizeButton.setIcon(new ImageIcon(UiUtils.getLibDir() + strings[4]));
        this.maximizeButton.setIcon(new ImageIcon(UiUtils.getLibDir() + strings[7]));
        this.closeButton.setIcon(new ImageIcon(UiUtils.getLibDir() + strings[0]));
        this.iconLabel.setIcon(new ImageIcon(UiUtils.getLibDir() + strings[3]));
        this.logoLabel.setIcon(new ImageIcon(UiUtils.getLibDir() + strings[8]));
    }

    private void loadTexts() {
        // Each label is looked up through Messages and overwrites the text initComponents set from
        // the table, so this must also follow initComponents.
        String label = Messages.getText(strings[45]);
        this.printPagesButton.setText(label);
        label = Messages.getText(strings[44]);
        this.landscapeButton.setText(label);
        label = Messages.getText(strings[43]);
        this.portraitButton.setText(label);
        label = Messages.getText(strings[46]);
        this.fitCheckBox.setText(label);
    }

    public RibbonChrome() {
        super();
        // Holds RibbonBase.flag as it was before construction. At the end, when
        // MainFrame.toggleState is set, the flag becomes the opposite of this saved value no
        // matter what happened in between; for example, false here gives true afterwards.
        boolean old = RibbonBase.flag;
        initComponents();

        loadIcons();
        loadTexts();

        // The ButtonGroup lets only one orientation radio be selected at a time.
        modeGroup.add(this.landscapeButton);
        modeGroup.add(this.portraitButton);

        // setSelected fires no ActionEvent, so LandscapeListener and PageSetup are not called for
        // these defaults.
        this.landscapeButton.setSelected(true);
        this.fitCheckBox.setSelected(true);

        // The label built by initComponents is taken out and replaced by the caption field. Its
        // text is copied first, and the colour and alignment are set again because the replacement
        // is a separate instance.
        this.captionPanel.remove(this.captionLabel);

        this.caption.setText(this.captionLabel.getText());
        this.captionLabel = this.caption;
        this.captionLabel.setForeground(new Color(255, 255, 255));
        this.captionLabel.setHorizontalAlignment(SwingConstants.CENTER);
        this.captionLabel.setAlignmentY(0.0f);
        this.captionLabel.setHorizontalTextPosition(SwingConstants.CENTER);

        this.captionPanel.add(this.captionLabel, BorderLayout.CENTER);

        // Takes out the placeholder so the center slot of contentHolder is free for
        // addToContentPanel.
        this.contentHolder.remove(this.emptyPanel);


        // Applied while the contextual row is still in contentHolder so its controls get the font
        // too; selectDefaultTask removes the row immediately after.
        JFrameRibbonTest.applyDefaultFont(this.contentHolder);
        selectDefaultTask();
        this.menuPopup = new ApplicationMenuPanel();
        // Each popup gets its own RibbonItem; showMenuPopup and showToolsPopup cast the popup's
        // item back to RibbonItem, so the item must stay of that type.
        RibbonItem item1 = new RibbonItem();
        this.menuPopup.setItem(item1);

        this.toolsPopup = new ToolsMenuPanel();
        RibbonItem item2 = new RibbonItem();
        this.toolsPopup.setItem(item2);

        RibbonBorder bbox = new RibbonBorder(this, 0, new Color(223, 227, 232),
                new Color(223, 227, 232), new Color(177, 181, 186), new Color(
                223, 227, 232));
        this.bodyPanel.setBorder(bbox);
        // The generated page is replaced by a new RibbonPanel in the same NORTH slot. The
        // TabLayout set in initComponents stays with the discarded panel, and the new one keeps
        // RibbonPanel's own layout.
        this.bodyPanel.remove(this.viewPanel);
        this.viewPanel = new RibbonPanel();
        this.bodyPanel.add(this.viewPanel, BorderLayout.NORTH);

        // Runs over the whole tree once every child is in place. The title font is set again right
        // after, so that label keeps its own size.
        JFrameRibbonTest.applyDefaultFont(this);

        this.titleLabel.setFont(new Font(strings[11], 0, 14));
        // Rebuilds the title label with no text, which sets its preferred width to 0 (see
        // setTitle).
        setTitle("");

        this.backButton.setToolTipText(Messages.getText(strings[38]));
        this.forwardButton.setToolTipText(Messages.getText(strings[42]));
        this.printButton.setToolTipText(Messages.getText(strings[35]));
        this.appMenuButton.setToolTipText(Messages.getText(strings[41]));
        this.printButton.setToolTipText(Messages.getText(strings[33]));
        this.toolsMenuButton.setToolTipText(Messages.getText(strings[36]));
        this.closeButton.setToolTipText(Messages.getText(strings[34]));
        // These two tooltips take table entries directly, while the others go through Messages.
        this.minimizeButton.setToolTipText(strings[40]);
        this.maximizeButton.setToolTipText(strings[37]);
        this.searchButton.setToolTipText(Messages.getText(strings[39]));
        this.searchField.setToolTipText(Messages.getText(strings[39]));
        // Lays the panel out again after the caption label, page and content children were
        // swapped.
        revalidate();


        // Must follow the page swap above so both aliases point at the page that is actually in
        // the tree.
        this.panel = this.viewPanel;
        this.fileTask = (RibbonPanel) this.viewPanel;

        if (MainFrame.toggleState)
            RibbonBase.flag = !old;
    }

    public RibbonPanel getRibbonPage() {
        // The cast holds as long as viewPanel is only given RibbonPanel instances, as both
        // assignments in this class do.
        return (RibbonPanel) this.viewPanel;
    }

    public void addToContentPanel(Component comp) {
        // BorderLayout keeps one component per slot, so a second call takes over the center
        // position; the earlier component stays a child but is no longer laid out there.
        this.contentHolder.add(comp, BorderLayout.CENTER);
    }

    public void selectReportTask() {
        // Container.add first removes a component that is already a child, so repeated calls do
        // not duplicate the row. The font is applied again because the row gets no font while it
        // is out of the tree.
        this.contentHolder.add(this.contextualPanel, BorderLayout.NORTH);
        JFrameRibbonTest.applyDefaultFont(this.contextualPanel);
        this.contentHolder.revalidate();
    }

    public void selectDefaultTask() {
        // Removing a component that is not a child does nothing, so this also works when the row
        // is already hidden. revalidate and repaint close the 40-pixel gap the row leaves.
        this.contentHolder.remove(this.contextualPanel);
        this.contentHolder.revalidate();
        this.contentHolder.repaint();
    }

    public JComponent getHeaderPanel() {
        return this.headerPanel;
    }

    public void createTitleLabel(String title) {
        // Styled like the label in initComponents. Inserting at index 2 puts it after the logo and
        // icon labels, which assumes the previous title label has already been removed from
        // titleBar.
        this.titleLabel = new JLabel();
        this.titleLabel.setFont(new Font(strings[11], 0, 14));
        this.titleLabel.setForeground(new Color(50, 112, 154));
        this.titleLabel.setHorizontalAlignment(SwingConstants.LEFT);
        this.titleLabel.setText(title);
        this.titleLabel.setMaximumSize(new Dimension(239, 44));
        this.titleLabel.setMinimumSize(new Dimension(0, 44));
        this.titleLabel.setPreferredSize(new Dimension(100, 44));
        GridBagConstraints gridConstraints = new GridBagConstraints();
        gridConstraints.anchor = GridBagConstraints.LINE_END;
        this.titleBar.add(this.titleLabel, gridConstraints, 2);
    }

    public void setTitle(String title) {

        // null is treated as an empty title, and the text is trimmed, so "  Report " shows as
        // "Report".
        String tempTitle;
        String firstTitle;
        if (title == null) {
            tempTitle = "";
        } else {
            tempTitle = title;
        }
        // The old label's height (44 unless changed) is carried over into the rebuilt label
        // through this dimension.
        Dimension dimension = this.titleLabel.getPreferredSize();
        firstTitle = tempTitle.trim();
        // The current label must have a parent; this holds because initComponents and
        // createTitleLabel always add it to titleBar.
        this.titleLabel.getParent().remove(this.titleLabel);
        createTitleLabel(firstTitle);

        if (!firstTitle.isEmpty()) {
            // Measures the text's pixel bounds in the label font, with anti-aliasing and
            // fractional metrics on and no transform.
            Rectangle2D rectangle = new TextLayout(firstTitle,
                    this.titleLabel.getFont(), new FontRenderContext(null,
                    true, true)).getBounds();
            // Rounded to the nearest pixel and padded by 10: a width of 83.6 becomes 84, so the
            // label asks for 94.
            int width = (int) (rectangle.getWidth() + 0.5D);
            dimension.width = width + 10;
            this.titleLabel.setPreferredSize(dimension);
            // When RibbonBase.flag is set, a non-empty title still gets width 0 and takes no room
            // in the title bar.
            if (RibbonBase.flag)
                dimension.width = 0;
        } else {
            dimension.width = 0;
        }

        this.titleLabel.setPreferredSize(dimension);
        this.titleBar.repaint();
    }

    public void paintHeader(Graphics graphics) {
        // Fills from the origin using the header panel's own size, so the Graphics passed in
        // should have its origin at that panel's top-left corner.
        Rectangle bounds = this.headerPanel.getBounds();
        int width = bounds.width;
        int height = bounds.height;
        Color topColor = new Color(235, 237, 240);
        Color bottomColor = new Color(227, 230, 232);
        GradientPaint gradient = new GradientPaint(0.0F, 0.0F,
                topColor, 0.0F, height, bottomColor);
        Graphics2D g2 = (Graphics2D) graphics;
        g2.setPaint(gradient);
        g2.fillRect(0, 0, width, height);
        g2.setPaint(Color.LIGHT_GRAY);
        // The light gray rule lies two pixels above the bottom edge; with the preferred height of
        // 45 it falls at y = 43.
        g2.draw(new Line2D.Double(0, height - 2, width - 1, height - 2));
    }

    public void paintTabBar(Graphics graphics) {
        // Same scheme as paintHeader but for the 8-pixel tab strip. The gradient ends one pixel
        // early and a darker line is drawn along the top edge.
        Rectangle bounds = this.tabBar.getBounds();
        int width = bounds.width;
        int height = bounds.height;
        Color topColor = new Color(234, 237, 241);
        Color bottomColor = new Color(223, 227, 232);
        GradientPaint gradient = new GradientPaint(0.0F, 0.0F,
                topColor, 0.0F, height - 1, bottomColor);
        Graphics2D g2 = (Graphics2D) graphics;
        g2.setPaint(gradient);
        g2.fillRect(0, 0, width, height);
        g2.setPaint(new Color(139, 144, 151));
        g2.draw(new Line2D.Double(0.0D, 0.0D, width, 1.0D));
    }

    public void handleMouseClick(MouseEvent event) {
        // Any click count of 2 or more counts, so a triple click also toggles. toggleMaximize
        // never reads its event, so null is accepted.
        if (event.getClickCount() >= 2)
            toggleMaximize(null);
    }

    /**
     * Every child is created before any is configured, because later steps add children to
     * containers created earlier. Resulting tree: the header (NORTH) holds quickAccessBar WEST,
     * titleBar CENTER and searchPanel EAST; the body (CENTER) holds the ribbon page NORTH and
     * bodyWrapper CENTER, which holds tabBar NORTH, captionPanel WEST and pagePanel CENTER.
     * pagePanel holds contentHolder with the placeholder CENTER and the contextual row NORTH.
     */
    private void initComponents() {
        this.modeGroup = new ButtonGroup();
        this.headerPanel = new HeaderPanel(this);
        this.quickAccessBar = new JPanel();
        this.appMenuButton = new RibbonButton();
        this.printButton = new RibbonButton();
        this.toolsMenuButton = new RibbonButton();
        this.backButton = new RibbonButton();
        this.forwardButton = new RibbonButton();
        this.titleBar = new JPanel();
        this.logoLabel = new JLabel();
        this.iconLabel = new JLabel();
        this.titleLabel = new JLabel();
        this.searchPanel = new JPanel();
        this.searchFieldPanel = new JPanel();
        this.searchButton = new RibbonButton();
        this.searchField = new JTextField();
        this.pageTabsPanel = new JPanel();
        this.minimizeButton = new RibbonButton();
        this.maximizeButton = new RibbonButton();
        this.closeButton = new RibbonButton();
        this.bodyPanel = new JPanel();
        this.viewPanel = new RibbonPanel();
        this.bodyWrapper = new JPanel();
        this.tabBar = new TabBar(this);
        this.captionPanel = new JPanel();
        this.captionLabel = new JLabel();
        this.pagePanel = new JPanel();
        this.contentHolder = new JPanel();
        this.emptyPanel = new JPanel();
        this.contextualPanel = new JPanel();
        // Assigns the static field, replacing the button any earlier instance created.
        this.printPagesButton = new RibbonButton();
        this.landscapeButton = new JRadioButton();
        this.portraitButton = new JRadioButton();
        this.fitCheckBox = new JCheckBox();

        // A white outer ring and a light gray inner ring, each one pixel wide with rounded
        // corners.
        setBorder(BorderFactory.createCompoundBorder(new LineBorder(
                        new Color(255, 255, 255), 1, true), new LineBorder(
                        new Color(235, 237, 240), 1, true)));
        setDoubleBuffered(false);
        setLayout(new BorderLayout());

        this.headerPanel.setDoubleBuffered(false);
        this.headerPanel.setPreferredSize(new Dimension(889, 45));
        this.headerPanel.setLayout(new BorderLayout());

        this.quickAccessBar.setDoubleBuffered(false);
        this.quickAccessBar.setMinimumSize(new Dimension(200, 33));
        this.quickAccessBar.setOpaque(false);
        this.quickAccessBar.setPreferredSize(new Dimension(200, 35));
        // One row with as many equal columns as there are children. The five quick-access buttons
        // share the 200-pixel preferred width, 40 pixels each.
        this.quickAccessBar.setLayout(new GridLayout(1, 0));

        // The paths here have no library-directory prefix; loadIcons replaces these icons right
        // after initComponents returns.
        this.appMenuButton.setIcon(new ImageIcon(strings[32]));
        this.appMenuButton.setBorder(null);
        this.appMenuButton.setBorderPainted(false);
        this.appMenuButton.setContentAreaFilled(false);
        this.appMenuButton.setFocusable(false);
        this.appMenuButton.setIconTextGap(0);
        this.appMenuButton.setMargin(new Insets(0, 0, 0, 0));
        this.appMenuButton.setPreferredSize(new Dimension(33, 33));
        this.appMenuButton.setRolloverEnabled(false);
        // Each listener is given this panel.
        this.appMenuButton.addActionListener(new OpenMenuListener(this));
        this.quickAccessBar.add(this.appMenuButton);

        this.printButton.setIcon(new ImageIcon(strings[25]));
        this.printButton.setBorder(null);
        this.printButton.setBorderPainted(false);
        this.printButton.setContentAreaFilled(false);
        // Print, back and forward start disabled. Nothing in this class enables them again; they
        // are public fields.
        this.printButton.setEnabled(false);
        this.printButton.setFocusable(false);
        this.printButton.setIconTextGap(0);
        this.printButton.setMargin(new Insets(0, 0, 0, 0));
        this.printButton.setRolloverEnabled(false);
        this.printButton.addActionListener(new QuickPrintListener(this));
        this.quickAccessBar.add(this.printButton);

        this.toolsMenuButton.setIcon(new ImageIcon(strings[30]));
        this.toolsMenuButton.setBorder(null);
        this.toolsMenuButton.setBorderPainted(false);
        this.toolsMenuButton.setContentAreaFilled(false);
        this.toolsMenuButton.setFocusable(false);
        this.toolsMenuButton.setIconTextGap(0);
        this.toolsMenuButton.setMargin(new Insets(0, 0, 0, 0));
        this.toolsMenuButton.setRolloverEnabled(false);
        this.toolsMenuButton.addActionListener(new ToolsPopupListener(this));
        this.quickAccessBar.add(this.toolsMenuButton);

        this.backButton.setIcon(new ImageIcon(strings[26]));
        this.backButton.setBorder(null);
        this.backButton.setBorderPainted(false);
        this.backButton.setContentAreaFilled(false);
        this.backButton.setEnabled(false);
        this.backButton.setFocusable(false);
        this.backButton.setIconTextGap(0);
        this.backButton.setMargin(new Insets(0, 0, 0, 0));
        this.backButton.setRolloverEnabled(false);
        this.backButton.addActionListener(new BackListener(this));
        this.quickAccessBar.add(this.backButton);

        this.forwardButton.setIcon(new ImageIcon(strings[17]));
        this.forwardButton.setBorder(null);
        this.forwardButton.setBorderPainted(false);
        this.forwardButton.setContentAreaFilled(false);
        this.forwardButton.setEnabled(false);
        this.forwardButton.setFocusable(false);
        this.forwardButton.setIconTextGap(0);
        this.forwardButton.setMargin(new Insets(0, 0, 0, 0));
        this.forwardButton.setRolloverEnabled(false);
        this.forwardButton.addActionListener(new ForwardListener(this));
        this.quickAccessBar.add(this.forwardButton);

        this.headerPanel.add(this.quickAccessBar, BorderLayout.WEST);

        this.titleBar.setMaximumSize(new Dimension(2000, 2000));
        this.titleBar.setMinimumSize(new Dimension(400, 36));
        this.titleBar.setOpaque(false);
        this.titleBar.setPreferredSize(new Dimension(400, 44));
        this.titleBar.setLayout(new GridBagLayout());

        // Replaces the plain GridBagLayout set just above.
        this.titleBar.setLayout(this.titleLayout);

        this.logoLabel.setFont(new Font(strings[11], 0, 14));
        this.logoLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        this.logoLabel.setIcon(new ImageIcon(strings[14]));
        this.logoLabel.setMaximumSize(new Dimension(1000, 44));
        this.logoLabel.setMinimumSize(new Dimension(0, 44));
        this.logoLabel.setPreferredSize(new Dimension(275, 44));

        // Children are added in the order logo, icon, title, so the title label sits at index 2,
        // the position createTitleLabel inserts into.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        this.titleBar.add(this.logoLabel, gridBagConstraints);

        this.iconLabel.setFont(new Font(strings[11], 0, 14));
        this.iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
        this.iconLabel.setIcon(new ImageIcon(strings[22]));
        this.iconLabel.setMaximumSize(new Dimension(50, 44));
        this.iconLabel.setMinimumSize(new Dimension(0, 44));
        this.iconLabel.setPreferredSize(new Dimension(50, 44));
        this.titleBar.add(this.iconLabel, new GridBagConstraints());

        this.titleLabel.setFont(new Font(strings[11], 0, 14));
        this.titleLabel.setForeground(new Color(50, 112, 154));
        this.titleLabel.setHorizontalAlignment(SwingConstants.LEFT);
        this.titleLabel.setText(strings[29]);
        this.titleLabel.setMaximumSize(new Dimension(239, 44));
        this.titleLabel.setMinimumSize(new Dimension(0, 44));
        this.titleLabel.setPreferredSize(new Dimension(100, 44));
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.LINE_END;
        this.titleBar.add(this.titleLabel, gridBagConstraints1);

        this.headerPanel.add(this.titleBar, BorderLayout.CENTER);

        this.searchPanel.setOpaque(false);
        this.searchPanel.setPreferredSize(new Dimension(250, 100));
        this.searchPanel.setLayout(new BorderLayout());

        this.searchFieldPanel.setOpaque(false);
        // Fixed positions: the search button covers 0..40 across and the full 45-pixel height, and
        // the text field sits at x 40, y 13, 130 by 20, ending at y 33.
        this.searchFieldPanel.setLayout(new AbsoluteLayout());

        this.searchButton.setForeground(new Color(59, 59, 59));
        this.searchButton.setIcon(new ImageIcon(strings[23]));
        this.searchButton.setBorder(null);
        this.searchButton.setBorderPainted(false);
        this.searchButton.setContentAreaFilled(false);
        this.searchButton.setFocusable(false);
        this.searchButton.setMargin(new Insets(0, 0, 0, 0));
        this.searchButton.addActionListener(new SearchListener(this));
        this.searchFieldPanel.add(this.searchButton,
                new AbsoluteConstraints(0, 0, 40, 45));

        // Pressing Enter in the field runs the same search as the button.
        this.searchField.addActionListener(new SearchFieldListener(this));
        this.searchFieldPanel.add(this.searchField, new AbsoluteConstraints(40,
                13, 130, 20));

        this.searchPanel.add(this.searchFieldPanel, BorderLayout.CENTER);

        this.pageTabsPanel.setDoubleBuffered(false);
        this.pageTabsPanel.setOpaque(false);
        this.pageTabsPanel.setPreferredSize(new Dimension(75, 32));
        // The three window buttons share the 75-pixel width, 25 each; GridLayout ignores their
        // 10x10 preferred sizes.
        this.pageTabsPanel.setLayout(new GridLayout(1, 0));

        this.minimizeButton.setIcon(new ImageIcon(strings[31]));
        this.minimizeButton.setBorder(null);
        this.minimizeButton.setBorderPainted(false);
        this.minimizeButton.setContentAreaFilled(false);
        this.minimizeButton.setFocusable(false);
        this.minimizeButton.setIconTextGap(0);
        this.minimizeButton.setMargin(new Insets(0, 0, 0, 0));
        this.minimizeButton.setPreferredSize(new Dimension(10, 10));
        this.minimizeButton.setRolloverEnabled(false);
        this.minimizeButton.addActionListener(new MinimizeListener(this));
        this.pageTabsPanel.add(this.minimizeButton);

        this.maximizeButton.setIcon(new ImageIcon(strings[18]));
        this.maximizeButton.setBorder(null);
        this.maximizeButton.setBorderPainted(false);
        this.maximizeButton.setContentAreaFilled(false);
        this.maximizeButton.setFocusable(false);
        this.maximizeButton.setIconTextGap(0);
        this.maximizeButton.setMargin(new Insets(0, 0, 0, 0));
        this.maximizeButton.setPreferredSize(new Dimension(10, 10));
        this.maximizeButton.setRolloverEnabled(false);
        this.maximizeButton.addActionListener(new MaximizeListener(this));
        this.pageTabsPanel.add(this.maximizeButton);

        this.closeButton.setIcon(new ImageIcon(strings[12]));
        this.closeButton.setBorder(null);
        this.closeButton.setBorderPainted(false);
        this.closeButton.setContentAreaFilled(false);
        this.closeButton.setFocusable(false);
        this.closeButton.setIconTextGap(0);
        this.closeButton.setMargin(new Insets(0, 0, 0, 0));
        this.closeButton.setPreferredSize(new Dimension(10, 10));
        this.closeButton.setRolloverEnabled(false);
        this.closeButton.addActionListener(new ExitListener(this));
        this.pageTabsPanel.add(this.closeButton);

        this.searchPanel.add(this.pageTabsPanel, BorderLayout.EAST);

        this.headerPanel.add(this.searchPanel, BorderLayout.EAST);

        add(this.headerPanel, BorderLayout.NORTH);

        this.bodyPanel.setBackground(new Color(255, 255, 255));
        this.bodyPanel.setDoubleBuffered(false);
        this.bodyPanel.setLayout(new BorderLayout());

        // This layout applies only to the page created here, which the constructor later replaces.
        this.viewPanel.setLayout(new TabLayout());

        this.bodyPanel.add(this.viewPanel, BorderLayout.NORTH);

        this.bodyWrapper.setAlignmentX(0.0F);
        this.bodyWrapper.setAlignmentY(0.0F);
        this.bodyWrapper.setLayout(new BorderLayout());

        this.tabBar.setOpaque(false);
        // No layout manager, so the strip only shows what paintTabBar draws over its 8-pixel
        // height.
        this.tabBar.setPreferredSize(new Dimension(774, 8));
        this.tabBar.setLayout(null);
        this.bodyWrapper.add(this.tabBar, BorderLayout.NORTH);

        this.captionPanel.setBackground(new Color(102, 102, 102));
        this.captionPanel.setAlignmentX(0.0F);
        this.captionPanel.setAlignmentY(0.0F);
        // Sets the caption strip's width to 24 pixels down the left side of the body.
        this.captionPanel.setPreferredSize(new Dimension(24, 298));
        this.captionPanel.setLayout(new BorderLayout());

        this.captionLabel.setForeground(new Color(255, 255, 255));
        this.captionLabel.setHorizontalAlignment(SwingConstants.CENTER);
        this.captionLabel.setText(strings[27]);
        this.captionLabel.setAlignmentY(0.0F);
        this.captionLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        this.captionPanel.add(this.captionLabel, BorderLayout.CENTER);

        this.bodyWrapper.add(this.captionPanel, BorderLayout.WEST);

        this.pagePanel.setLayout(new BorderLayout());

        this.contentHolder.setLayout(new BorderLayout());

        // The placeholder asks for 1536 by 237 with minimum 0 and no maximum, and holds the center
        // slot until the constructor removes it.
        GroupLayout emptyPanelLayout = new GroupLayout(this.emptyPanel);
        this.emptyPanel.setLayout(emptyPanelLayout);
        emptyPanelLayout.setHorizontalGroup(emptyPanelLayout
                .createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0,
                        1536, Short.MAX_VALUE));

        emptyPanelLayout.setVerticalGroup(emptyPanelLayout
                .createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0,
                        237, Short.MAX_VALUE));

        this.contentHolder.add(this.emptyPanel, BorderLayout.CENTER);

        this.contextualPanel.setPreferredSize(new Dimension(1536, 40));
        this.contextualPanel.setLayout(new AbsoluteLayout());

        printPagesButton.setFont(new Font(strings[11], 0, 12));
        printPagesButton.setText(strings[28]);
        printPagesButton.setFocusPainted(false);
        printPagesButton.setPreferredSize(new Dimension(73, 22));
        printPagesButton.addActionListener(new PrintListener(this));
        // A width or height of -1 in AbsoluteConstraints means the component's preferred size, so
        // this button is 110 wide at its natural height.
        this.contextualPanel.add(printPagesButton,
                new AbsoluteConstraints(10, 10, 110, -1));

        this.landscapeButton.setFont(new Font(strings[11], 0, 12));
        this.landscapeButton.setText(strings[15]);
        this.landscapeButton.addActionListener(new LandscapeListener(this));
        this.contextualPanel.add(this.landscapeButton, new AbsoluteConstraints(
                126, 8, -1, -1));

        this.portraitButton.setFont(new Font(strings[11], 0, 12));
        this.portraitButton.setText(strings[19]);
        this.portraitButton.addActionListener(new PortraitListener(this));
        this.contextualPanel.add(this.portraitButton, new AbsoluteConstraints(
                211, 8, 70, -1));

        this.fitCheckBox.setFont(new Font(strings[11], 0, 12));
        this.fitCheckBox.setText(strings[13]);
        this.fitCheckBox.addActionListener(new FitCheckBoxListener(this));
        this.contextualPanel.add(this.fitCheckBox, new AbsoluteConstraints(
                290, 8, -1, -1));

        this.contentHolder.add(this.contextualPanel, BorderLayout.NORTH);

        this.pagePanel.add(this.contentHolder, BorderLayout.CENTER);

        this.bodyWrapper.add(this.pagePanel, BorderLayout.CENTER);

        this.bodyPanel.add(this.bodyWrapper, BorderLayout.CENTER);

        add(this.bodyPanel, BorderLayout.CENTER);
    }

    private void exitApplication(ActionEvent event) {
        // Runs prepareExit, stops the service only if one exists and is running, then ends the JVM
        // with status 0; System.exit does not return.
        JFrameRibbonTest.prepareExit();
        if (AppController.service != null && AppController.service.isRunning()) {
            AppController.service.stop();
        }
        System.exit(0);
    }

    private void showMenuPopup(ActionEvent event) {
        // Labels are refreshed before each display. The popup's top-left is the button's screen
        // position moved down by its height minus 3, so a 33-pixel button at screen (100, 20)
        // opens it at (100, 50). The source must be a JButton that is showing on screen, or the
        // cast or getLocationOnScreen throws.
        this.menuPopup.refreshLabels();
        Point location = ((JButton) event.getSource()).getLocationOnScreen();
        location.y += ((JButton) event.getSource()).getHeight() - 3;
        ((RibbonItem) this.menuPopup.item).showPopup(location);
    }

    private void runPrintButtonAction(ActionEvent event) {
        // Forwards the same event to the action of MainFrame's menu printItem.
        MainFrame.getMenus().printItem.getAction().actionPerformed(event);
    }

    private void showToolsPopup(ActionEvent event) {
        // Same placement as showMenuPopup, but calls onActivate on the tools popup first instead
        // of refreshLabels.
        this.toolsPopup.onActivate();
        Point location = ((JButton) event.getSource()).getLocationOnScreen();
        location.y += ((JButton) event.getSource()).getHeight() - 3;
        ((RibbonItem) this.toolsPopup.item).showPopup(location);
    }

    private void goBack(ActionEvent event) {
        // Back runs the action of the menus' menuItem, and forward below runs toolsItem.
        MainFrame.getMenus().menuItem.getAction().actionPerformed(event);
    }

    private void goForward(ActionEvent event) {
        MainFrame.getMenus().toolsItem.getAction().actionPerformed(event);
    }

    private void onSearchButton(ActionEvent event) {
        runSearch(event);
    }

    private void toggleMaximize(ActionEvent event) {
        // Counts as maximized only when both the vertical and horizontal bits are set. In that
        // case the frame goes to NORMAL, and it stays there only when RibbonBase.flag is false;
        // when the flag is true the method continues and maximizes again. Any other state, such as
        // vertical-only, goes straight to MAXIMIZED_BOTH.
        int extendedState = MainFrame.instance.getExtendedState();
        if ((extendedState & Frame.MAXIMIZED_VERT) != 0 && (extendedState & Frame.MAXIMIZED_HORIZ) != 0) {
            MainFrame.instance.setExtendedState(Frame.NORMAL);
            if (!RibbonBase.flag) {
                return;
            }
        }
        MainFrame.instance.setExtendedState(Frame.MAXIMIZED_BOTH);
    }

    private void runSearch(ActionEvent event) {
        // The text is copied into the menus' search field before the search action runs, so that
        // action reads the current query.
        MainFrame.getMenus().searchField.setText(this.searchField.getText());
        MainFrame.getMenus().searchItem.getAction().actionPerformed(event);
    }

    private void minimizeWindow(ActionEvent event) {
        MainFrame.instance.setExtendedState(Frame.ICONIFIED);
    }

    private void setLandscape(ActionEvent event) {
        PageSetup.getInstance().setOrientation(Orientation.LANDSCAPE, true);
    }

    private void setPortrait(ActionEvent event) {
        PageSetup.getInstance().setOrientation(Orientation.PORTRAIT, true);
    }

    private void applyFit(ActionEvent event) {
        // Action events fire after the check box has changed state, so isSelected already gives
        // the new value.
        PageSetup.getInstance().setFitToWidth(this.fitCheckBox.isSelected());
    }

    private void printPages(ActionEvent event) {
        // Fetches the current page list from PageSetup and prints it with a new PrintJob on every
        // call.
        Vector pages = PageSetup.getInstance().getPages();
        new PrintJob().print(pages);
    }

    /**
     * These package-level static methods let other classes in the package call the private
     * handlers of a given chrome instance; each one only forwards the event.
     */
    static void showMenuPopup(RibbonChrome panel, ActionEvent event) {
        panel.showMenuPopup(event);
    }

    static void runPrintButtonAction(RibbonChrome panel, ActionEvent event) {
        panel.runPrintButtonAction(event);
    }

    static void showToolsPopup(RibbonChrome panel, ActionEvent event) {
        panel.showToolsPopup(event);
    }

    static void goBack(RibbonChrome panel, ActionEvent event) {
        panel.goBack(event);
    }

    static void goForward(RibbonChrome panel, ActionEvent event) {
        panel.goForward(event);
    }

    static void onSearchButton(RibbonChrome panel, ActionEvent event) {
        panel.onSearchButton(event);
    }

    static void runSearch(RibbonChrome panel, ActionEvent event) {
        panel.runSearch(event);
    }

    static void minimizeWindow(RibbonChrome panel, ActionEvent event) {
        panel.minimizeWindow(event);
    }

    static void toggleMaximize(RibbonChrome panel, ActionEvent event) {
        panel.toggleMaximize(event);
    }

    static void exitApplication(RibbonChrome panel, ActionEvent event) {
        panel.exitApplication(event);
    }

    static void printPages(RibbonChrome panel, ActionEvent event) {
        panel.printPages(event);
    }

    static void setLandscape(RibbonChrome panel, ActionEvent event) {
        panel.setLandscape(event);
    }

    static void setPortrait(RibbonChrome panel, ActionEvent event) {
        panel.setPortrait(event);
    }

    static void applyFit(RibbonChrome panel, ActionEvent event) {
        panel.applyFit(event);
    }

    /**
     * Filled once by the static initializer below; every index used in this class must be below
     * the table's 47 entries.
     */
    private static final String[] strings;

    // String table kept XOR-encoded with a five-character rotating mask and decoded once at class load
    static {
        String[] encoded = new String[]{
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        // Each entry is decoded on its own, character by character.
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                // The mask repeats every five positions, so position 7 gives 7 % 5 = 2 and uses
                // 55, the same as position 2.
                switch (pos % 5) {
                    case 0:
                        mask = 91;
                        break;
                    case 1:
                        mask = 46;
                        break;
                    case 2:
                        mask = 55;
                        break;
                    case 3:
                        mask = 110;
                        break;
                    default:
                        mask = 10;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            // intern makes equal decoded entries share one String instance.
            decoded[index] = new String(chars).intern();
        }
        // The final field is assigned only after every entry has been decoded.
        strings = decoded;
    }

}
