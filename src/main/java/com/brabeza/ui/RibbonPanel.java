/*
 * Builds a ribbon-style Swing toolbar of six titled sections holding command buttons, two view
 * radio buttons and a block of filter combo boxes, and routes their events to MainFrame, its menus
 * and the current ProjectView. The constructor first runs initComponents, which creates every
 * control with initial texts under an AbsoluteLayout. It then applies icons and Messages-localized
 * texts, widens sections for Windows and non-English text, registers one RibbonItem per section
 * and finally installs a TabLayout. Texts, icon paths and message keys all come from the static
 * strings table, filled once by the class initializer through decode. Combo selections are copied
 * by index into the current ProjectView's filter state, and many handlers read RibbonBase.flag to
 * decide whether to return after their first matching branch.
 */
package com.brabeza.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import com.brabeza.spv.ActivityDetailPanel;
import com.brabeza.spv.ProjectView;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Ribbon toolbar made of sections with buttons and filter combo boxes.
 */
public class RibbonPanel extends JPanel {
    /**
     * Holds the six section panels in the order the constructor adds them: One, Three, Six, Four,
     * Five, Two. getPanel indexes into this list, so an index follows that order and not the
     * section names. The list stays empty until the end of the constructor.
     */
    private ArrayList<Component> panels = new ArrayList<>();

    // Menu controller
    public AppController menuController;
    // Dropdown panel
    public DropdownPanel dropdownPanel;

    // Groups the two view radio buttons
    private ButtonGroup tabGroup;

    /**
     * Sits in section five beside radioOne, and a click on it runs the same onViewToggle branch as
     * clicking radioOne itself.
     */
    public JButton editButton;
    /**
     * Each of these six arrow buttons is passed to the RibbonCombo it belongs to and wired to show
     * or hide that combo's popup. The constructor then removes each one from its parent panel, so
     * none of them stays in this panel's component tree.
     */
    private JButton statusArrowButton;
    private JButton typeArrowButton;
    private JButton dateArrowButton;
    private JButton levelArrowButton;
    private JButton resourceArrowButton;
    private JButton filterArrowButton;

    /**
     * Also reachable as imageButton; onEditAction answers its click by showing view 4.
     */
    public JButton deleteButton;
    /**
     * Static, so every RibbonPanel writes the same field: creating a second panel makes this name
     * refer to the newer panel's button. The constructor relies on it when moving the button
     * inside sectionFourContent.
     */
    public static JButton helpButton;
    /**
     * Runs MainFrame's newAction through onNewAction; renameButton below runs saveAction and
     * removeButton runs the remove menu item, so each button's name does not tell which command it
     * triggers.
     */
    public JButton addButton;
    public JButton removeButton;
    public JButton renameButton;
    /**
     * Aliased as homeButton; onEditAction answers its click with view 0, and newButton
     * (filesButton) with view 11.
     */
    public JButton openButton;
    /**
     * Aliased as viewsButton; unlike the other buttons of section one it goes to onDropdownAction,
     * which opens the views popup below it.
     */
    public JButton saveButton;
    /**
     * Handled in onEditAction by passing the event to JFrameRibbonTest.handleAction, so
     * MainFrame.instance must be a JFrameRibbonTest or the cast fails.
     */
    public JButton printButton;
    public JButton exportButton;
    public JButton copyButton;
    public JButton pasteButton;
    public JButton undoButton;
    public JButton redoButton;
    public JButton cutButton;
    public JButton newButton;
    public JButton findButton;
    /**
     * The two zoom buttons do not zoom anything here: onEditAction uses them to show or hide the
     * frame's sidebar.
     */
    public JButton zoomInButton;
    public JButton zoomOutButton;
    // The buttons under the names MainFrame uses: the view buttons, the views drop-down, close bottom panel
    public JButton homeButton, filesButton, bookmarksButton, optionsButton, listButton, summaryButton,
            imageButton, viewsButton, closeBottomButton;

    /**
     * Its state is written into the current view's filter state by onAutoRefresh. refreshModeCombo
     * sets it from the home view, or clears it.
     */
    public JCheckBox presetCheckBox;
    /**
     * The five filter combos below are RibbonCombo instances. onScopeChange copies their selected
     * index into the matching combo of the current view's filter state, so each must list its
     * entries in the same order as that combo.
     */
    public JComboBox dateCombo;
    /**
     * Package-private and not mirrored into the filter state: its index picks the
     * ActivityDetailPanel mode in onPredecessorChange.
     */
    JComboBox filterCombo;
    public JComboBox levelCombo;
    public JComboBox resourceCombo;
    public JComboBox statusCombo;
    public JComboBox typeCombo;
    private JLabel sectionFourTitle;
    public JLabel typeLabel;
    private JLabel sectionFourLabel;
    private JLabel sectionTwoTitle;
    private JLabel sectionSixTitle;
    public JLabel levelLabel;
    private JLabel sectionFiveTitle;
    public JLabel subTypeLabel;
    public JLabel scopeLabel;
    public JLabel modeLabel;
    private JLabel sectionOneTitle;
    private JLabel sectionThreeTitle;
    private JPanel radioPanelTwo;
    private JPanel sectionOneBody;
    private JPanel radioRowOne;
    private JPanel radioPanelOne;
    private JPanel sectionFiveGrid;
    private JPanel radioRowTwo;
    private JPanel sectionFiveBody;
    /**
     * Each section is a RibbonBase using BorderLayout, with a Body panel in CENTER holding the
     * controls and a bold title label at SOUTH, plus a vertical JSeparator at EAST.
     */
    private JPanel sectionOne;
    private JPanel sectionOneContent;
    private JPanel sectionOneButtons;
    private JPanel columnB;
    private JPanel columnC;
    private JPanel sectionTwo;
    private JPanel sectionTwoBody;
    private JPanel sectionTwoGrid;
    private JPanel sectionTwoButtons;
    private JPanel sectionThree;
    private JPanel sectionThreeBody;
    private JPanel sectionThreeGrid;
    private JPanel sectionThreeButtons;
    private JPanel sectionFour;
    private JPanel sectionFourBody;
    private JPanel sectionFourContent;
    private JPanel sectionFive;
    private JPanel sectionSix;
    private JPanel sectionSixBody;
    private JPanel sectionSixContent;
    /**
     * Both radio buttons belong to tabGroup, so selecting one clears the other; radioOne starts
     * selected.
     */
    public JRadioButton radioOne;
    public JRadioButton radioTwo;
    private JSeparator sectionTwoSeparator;
    private JSeparator sectionOneSeparator;
    private JSeparator sectionSixSeparator;
    private JSeparator sectionThreeSeparator;
    private JSeparator sectionFourSeparator;
    private JSeparator sectionFiveSeparator;

    /**
     * Filled once by the static initializer and never replaced afterwards. Entries 0 to 64 serve
     * as initial texts in initComponents, index 1 being the font name of every control. Higher
     * entries serve as Messages keys, icon path suffixes, separators and a few texts used
     * unchanged.
     */
    private static final String[] strings;

    static {
        // Must hold at least as many entries as decoded, which has 127 slots, or the loop below
        // throws ArrayIndexOutOfBoundsException; extra entries would be ignored.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", ""
        };
        // The loop pairs slot i of decoded with entry i of encoded, so an entry's position in the
        // literal is the index used everywhere in the class.
        String[] decoded = new String[127];
        for (int index = 0; index < decoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        // Assigned only after every slot is filled, so no code can see a partly built table.
        strings = decoded;
    }

    // Decodes a string table entry by XOR with a key cycling over five values
    private static String decode(String encoded) {
        // Works on a char array copy, so the input String is left as it is. Each char is XORed
        // with one of five keys chosen by its position modulo 5, so the keys repeat every five
        // chars. Since XOR with the same key undoes itself, running a string through this method
        // twice returns the input.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // Trace: the char at index 7 gives 7 % 5 = 2 and uses key 9; index 10 gives 0 and uses
            // key 95 again.
            switch (index % 5) {
                case 0:
                    key = 95;
                    break;
                case 1:
                    key = 93;
                    break;
                case 2:
                    key = 9;
                    break;
                case 3:
                    key = 118;
                    break;
                default:
                    key = 47;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // intern returns the pooled instance, so equal table entries end up as the same String
        // object.
        return new String(chars).intern();
    }

    /**
     * Must run after initComponents, because every button field is null before that and the first
     * setIcon would throw NullPointerException. Each path is the library directory joined to a
     * table entry by plain string concatenation, so any separator must already be part of one of
     * the two pieces. ImageIcon does not throw for a file it cannot read; the button just shows no
     * image.
     */
    private void applyButtonIcons() {
        openButton.setIcon(new ImageIcon(UiUtils.getLibDir() + strings[123]));
        newButton.setIcon(new ImageIcon(UiUtils.getLibDir() + strings[125]));
        printButton.setIcon(new ImageIcon(UiUtils.getLibDir() + strings[124]));
        copyButton.setIcon(new ImageIcon(UiUtils.getLibDir() + strings[118]));
        pasteButton.setIcon(new ImageIcon(UiUtils.getLibDir() + strings[115]));
        exportButton.setIcon(new ImageIcon(UiUtils.getLibDir() + strings[126]));
        cutButton.setIcon(new ImageIcon(UiUtils.getLibDir() + strings[111]));
        deleteButton.setIcon(new ImageIcon(UiUtils.getLibDir() + strings[122]));
        saveButton.setIcon(new ImageIcon(UiUtils.getLibDir() + strings[123]));
        removeButton.setIcon(new ImageIcon(UiUtils.getLibDir() + strings[114]));
        undoButton.setIcon(new ImageIcon(UiUtils.getLibDir() + strings[112]));
        zoomInButton.setIcon(new ImageIcon(UiUtils.getLibDir() + strings[116]));
        zoomOutButton.setIcon(new ImageIcon(UiUtils.getLibDir() + strings[117]));
        findButton.setIcon(new ImageIcon(UiUtils.getLibDir() + strings[119]));
        renameButton.setIcon(new ImageIcon(UiUtils.getLibDir() + strings[113]));
        addButton.setIcon(new ImageIcon(UiUtils.getLibDir() + strings[120]));

        // editButton and redoButton sit in section five next to the radio buttons rather than in
        // the sections above.
        editButton.setIcon(new ImageIcon(UiUtils.getLibDir() + strings[121]));
        redoButton.setIcon(new ImageIcon(UiUtils.getLibDir() + strings[110]));

    }

    /**
     * Replaces the texts and combo models set in initComponents with lookups through Messages, so
     * it must run after initComponents. Every combo gets a fresh model from items, which drops any
     * earlier selection and starts at the first entry.
     */
    private void applyButtonTexts() {

        // Read once into a local, so the type combo choice below uses a single value of the shared
        // flag for the whole method.
        boolean flag = RibbonBase.flag;

        // The localized first entry shared by the date, resource, level, status and type combos;
        // it is index 0 in each of them.
        String ALL = Messages.getText(strings[98]);

        // Three entries, each made of two localized texts joined by the unlooked-up separator
        // strings[101]. onPredecessorChange maps their positions 0, 1 and 2 to detail modes, so
        // reordering them changes which mode each entry selects.
        String[] filterItems = {Messages.getText(strings[96]) + strings[101] + Messages.getText(strings[88]),
                Messages.getText(strings[96]) + strings[101] + Messages.getText(strings[106]),
                Messages.getText(strings[88]) + strings[101] + Messages.getText(strings[79])
        };
        filterCombo.setModel(items(filterItems));

        // Thirteen entries: ALL followed by twelve date choices from FilterToolBar. onScopeChange
        // passes the picked index straight on to the filter state's date combo, so the order must
        // match that combo's.
        String[] predItems = {ALL,
                FilterToolBar.dateDayRange,
                FilterToolBar.dateCustom,
                FilterToolBar.dateWeekStart,
                FilterToolBar.dateWeekFinish,
                FilterToolBar.dateMonthStart,
                FilterToolBar.dateMonthFinish,
                FilterToolBar.dateSingle,
                FilterToolBar.dateWeekNumber,
                FilterToolBar.dateMonthNumber,
                FilterToolBar.dateQuarterNumber,
                FilterToolBar.dateYearNumber,
                FilterToolBar.dateFiscal};
        dateCombo.setModel(items(predItems));

        // Starts with ALL alone; fillFilterCombo later refills it with entries copied from another
        // combo.
        resourceCombo.setModel(items(new String[] {ALL}));

        // Keeps four entries, the last two blank, so the positions line up with the four-entry
        // model that initComponents gave levelCombo.
        String[] levelItems = new String[] {ALL,
                FilterToolBar.countChoice1,
                "",
                ""};
        levelCombo.setModel(items(levelItems));

        // Eight entries that go into statusCombo despite the variable name.
        String[] modeItems = {ALL,
                FilterToolBar.statusChoice1,
                FilterToolBar.statusChoice2,
                FilterToolBar.statusChoice3,
                FilterToolBar.statusChoice4,
                FilterToolBar.statusChoice5,
                FilterToolBar.statusChoice6,
                FilterToolBar.statusChoice7,};

        statusCombo.setModel(items(modeItems));

        // Chooses the type list. With a cached list in MainFrame and the flag false there are six
        // entries, the sixth being strings[90] used unchanged; in every other case there are five.
        // Trace: hasCachedList true, flag false gives six; hasCachedList false gives five whatever
        // the flag. refreshModeCombo repeats this choice and depends on the sixth entry.
        String[] typeItems = null;
        if (MainFrame.hasCachedList()) {
            typeItems = new String[] {ALL,
                    FilterToolBar.typeChoice1,
                    FilterToolBar.typeChoice2,
                    FilterToolBar.typeChoice3,
                    FilterToolBar.typeChoice4,
                    strings[90]
            };
            if (flag) {
                typeItems = new String[] {ALL,
                        FilterToolBar.typeChoice1,
                        FilterToolBar.typeChoice2,
                        FilterToolBar.typeChoice3,
                        FilterToolBar.typeChoice4
                };
            }
        } else {
            typeItems = new String[] {ALL,
                    FilterToolBar.typeChoice1,
                    FilterToolBar.typeChoice2,
                    FilterToolBar.typeChoice3,
                    FilterToolBar.typeChoice4
            };
        }

        typeCombo.setModel(items(typeItems));

        // The localized label is followed by strings[84], which is appended unchanged instead of
        // being looked up; findButton's text is built the same way.
        String saveBtnText = Messages.getText(strings[108]);
        saveButton.setText("" + saveBtnText + "" + strings[84]);

        // The section titles use the same keys that the constructor later gives to each section's
        // RibbonItem: 75 for one, 71 for two, 68 for three, 72 for four, 65 for five and 76 for
        // six. Changing a key here without changing it there gives a section two different
        // captions.
        String ribbonTabDatasetText = Messages.getText(strings[72]);
        sectionFourTitle.setText("" + ribbonTabDatasetText);

        String nameTabMoveText = Messages.getText(strings[99]);
        editButton.setText("" + nameTabMoveText);

        String nameTabRotateRightText = Messages.getText(strings[94]);
        // The only button text given a leading space.
        redoButton.setText(" " + nameTabRotateRightText);

        String nameTabViewText = Messages.getText(strings[65]);
        sectionFiveTitle.setText("" + nameTabViewText);

        String nameTabShowText = Messages.getText(strings[76]);
        sectionSixTitle.setText("" + nameTabShowText);

        String nameTabFileText = Messages.getText(strings[89]);
        openButton.setText("" + nameTabFileText);

        String newText = Messages.getText(strings[92]);
        newButton.setText("" + newText);

        String printText = Messages.getText(strings[78]);
        printButton.setText("" + printText);

        String copyText = Messages.getText(strings[107]);
        copyButton.setText("" + copyText);

        String pasteText = Messages.getText(strings[85]);
        pasteButton.setText("" + pasteText);

        String exportText = Messages.getText(strings[91]);
        exportButton.setText("" + exportText);

        String cutText = Messages.getText(strings[105]);
        cutButton.setText("" + cutText);

        String deleteText = Messages.getText(strings[82]);
        deleteButton.setText("" + deleteText);

        String nameTabEditText = Messages.getText(strings[75]);
        sectionOneTitle.setText("" + nameTabEditText);

        String removeText = Messages.getText(strings[83]);
        removeButton.setText("" + removeText);

        String undoText = Messages.getText(strings[87]);
        undoButton.setText("" + undoText);

        String nameTabLabelText = Messages.getText(strings[71]);
        sectionTwoTitle.setText("" + nameTabLabelText);

        String zoominText = Messages.getText(strings[93]);
        zoomInButton.setText("" + zoominText);

        String zoomoutText = Messages.getText(strings[80]);
        zoomOutButton.setText("" + zoomoutText);

        // Key 68 serves both as this button's text and as section three's title on the next
        // lookup.
        String searchbtnText = Messages.getText(strings[68]);
        findButton.setText("" + searchbtnText + "" + strings[84]);

        String tabSearchText = Messages.getText(strings[68]);
        sectionThreeTitle.setText("" + tabSearchText);

        String renameText = Messages.getText(strings[86]);
        renameButton.setText("" + renameText);

        String addText = Messages.getText(strings[104]);
        addButton.setText("" + addText);

        String helpBtnText = Messages.getText(strings[103]);
        // Goes through the static field, so it labels the button of the most recently built
        // RibbonPanel.
        helpButton.setText("" + helpBtnText);

        String filterLabText = Messages.getText(strings[102]);
        // The labels beside the filter combos get their texts last, after all buttons and section
        // titles.
        sectionFourLabel.setText("" + filterLabText + "");

        String typeText = Messages.getText(strings[100]);
        typeLabel.setText("" + typeText + "");

        String subtypeText = Messages.getText(strings[97]);
        subTypeLabel.setText("" + subtypeText + "");

        String levelText = Messages.getText(strings[81]);
        levelLabel.setText("" + levelText + "");

        String scopeText = Messages.getText(strings[95]);
        scopeLabel.setText("" + scopeText + "");

        String modeText = Messages.getText(strings[109]);
        modeLabel.setText("" + modeText + "");
    }

    /**
     * The order of steps matters: initComponents creates every control, the aliases and the two
     * apply methods read those controls, and the layout is swapped to TabLayout only after the
     * sections are listed in panels.
     */
    public RibbonPanel() {
        super();
        // Read once so that both branches of the size adjustment below see the same value.
        boolean flag = RibbonBase.flag;
        // Init application components

        initComponents();
        // Each of the nine public names refers to the same object as the field it is assigned
        // from, not a copy, so a listener, text or enabled state set through either name affects
        // one button.
        homeButton = openButton;
        filesButton = newButton;
        bookmarksButton = exportButton;
        optionsButton = copyButton;
        listButton = pasteButton;
        summaryButton = cutButton;
        imageButton = deleteButton;
        viewsButton = saveButton;
        closeBottomButton = removeButton;

        // applying text and images to Buttons
        applyButtonIcons();
        // Texts come after icons, and both overwrite what initComponents set, so the design-time
        // texts are never shown once construction ends.
        applyButtonTexts();

        // A labelled block, so the break below leaves the whole block and skips the language
        // adjustments as well. On Windows with the flag false, the non-English moves are therefore
        // not applied.
        adjustSizes:
        {
            if (UiUtils.isWindowsOs()) {
                Dimension dimA = sectionOne.getPreferredSize();
                // Worked number: sectionOne's preferred width of 353 from initComponents becomes
                // 363; sectionThree goes from 85 to 100, since its step is 15 rather than 10.
                sectionOne.setPreferredSize(new Dimension(dimA.width + 10, dimA.height));

                dimA = sectionThree.getPreferredSize();
                sectionThree.setPreferredSize(new Dimension(dimA.width + 15, dimA.height));

                dimA = sectionSix.getPreferredSize();
                sectionSix.setPreferredSize(new Dimension(dimA.width + 10, dimA.height));

                dimA = sectionFour.getPreferredSize();
                sectionFour.setPreferredSize(new Dimension(dimA.width + 10, dimA.height));

                dimA = sectionFive.getPreferredSize();
                sectionFive.setPreferredSize(new Dimension(dimA.width + 10, dimA.height));

                dimA = sectionTwo.getPreferredSize();
                sectionTwo.setPreferredSize(new Dimension(dimA.width + 10, dimA.height));

                if (!flag) {
                    break adjustSizes;
                }
                MainFrame.toggleState = !MainFrame.toggleState;
            }

            // For non-English text, the two columns of section one move right and the help button
            // widens. Removing and re-adding them gives the AbsoluteLayout of their panels the new
            // constraints.
            if (!Messages.isEnglish()) {

                sectionOneContent.remove(columnB);
                sectionOneContent.remove(columnC);
                sectionFourContent.remove(helpButton);

                // Column B moves from x 124 to 150 and column C from 248 to 275, each 124 wide, so
                // column C now ends at 399 instead of 372; sectionOne then grows by 20, for
                // instance from 353 to 373.
                sectionOneContent.add(columnB, new AbsoluteConstraints(150, 0, 124, 68));
                sectionOneContent.add(columnC, new AbsoluteConstraints(275, 0, 124, 68));
                // Same x of 216 as before, but the width grows from 65 to 80.
                sectionFourContent.add(helpButton, new AbsoluteConstraints(216, 0, 80, -1));

                Dimension dimA = sectionOne.getPreferredSize();
                sectionOne.setPreferredSize(new Dimension(dimA.width + 20, dimA.height));

                dimA = sectionTwo.getPreferredSize();
                sectionTwo.setPreferredSize(new Dimension(dimA.width + 20, dimA.height));

                dimA = sectionFive.getPreferredSize();
                sectionFive.setPreferredSize(new Dimension(dimA.width + 30, dimA.height));

                dimA = sectionFour.getPreferredSize();
                sectionFour.setPreferredSize(new Dimension(dimA.width + 15, dimA.height));

            }
        }

        // Each arrow button was added to sectionFourContent or sectionSixContent in
        // initComponents, so getParent is non-null here. A second call on an already removed
        // button would throw NullPointerException. The RibbonCombo that received each button still
        // holds it.
        statusArrowButton.getParent().remove(statusArrowButton);
        typeArrowButton.getParent().remove(typeArrowButton);
        dateArrowButton.getParent().remove(dateArrowButton);
        levelArrowButton.getParent().remove(levelArrowButton);
        resourceArrowButton.getParent().remove(resourceArrowButton);
        filterArrowButton.getParent().remove(filterArrowButton);

        // Grouping makes the two radio buttons exclusive. setSelected fires no ActionEvent, so
        // selecting radioOne here does not run onViewToggle.
        tabGroup.add(radioOne);
        tabGroup.add(radioTwo);
        radioOne.setSelected(true);


        // Added tabs
        ((RibbonBase) sectionOne).addItem(new RibbonItem(new ImageIcon(UiUtils.getLibDir()+strings[70]), Messages.getText(strings[75])));
        ((RibbonBase) sectionThree).addItem(new RibbonItem(new ImageIcon(UiUtils.getLibDir()+strings[77]),Messages.getText(strings[68])));
        ((RibbonBase) sectionSix).addItem(new RibbonItem(new ImageIcon(UiUtils.getLibDir()+strings[74]), Messages.getText(strings[76])));
        ((RibbonBase) sectionFour).addItem(new RibbonItem(new ImageIcon(UiUtils.getLibDir()+strings[67]), Messages.getText(strings[72])));
        ((RibbonBase) sectionFive).addItem(new RibbonItem(new ImageIcon(UiUtils.getLibDir() + strings[69]), Messages.getText(strings[65])));
        ((RibbonBase) sectionTwo).addItem(new RibbonItem(new ImageIcon(UiUtils.getLibDir()+strings[66]), Messages.getText(strings[71])));

        // Add tab panels to holder panel
        panels.add(sectionOne);
        // The sections were built as RibbonBase in initComponents, which is why the casts above
        // succeed. The insertion order fixes getPanel's indexes: getPanel(2) returns sectionSix
        // and getPanel(5) returns sectionTwo.
        panels.add(sectionThree);
        panels.add(sectionSix);
        panels.add(sectionFour);
        panels.add(sectionFive);
        panels.add(sectionTwo);

        // Init menu controller and dropdown panel
        menuController = new AppController();
        // Created before any caller can use addMenuAction, startViewGroup or refreshMenuState,
        // which all go straight to this controller. onDropdownAction later shows its viewsItem
        // popup.
        menuController.setMenuItem(new RibbonItem());

        // findButton opens the popup of this panel's dropdownItem in onEditAction.
        dropdownPanel = new DropdownPanel();
        dropdownPanel.setDropdownItem(new RibbonItem());
        // Runs after every section and control exists, so whatever it applies reaches the whole
        // tree built above.
        JFrameRibbonTest.applyDefaultFont(this);

        // Create a custom layout for this container
        setLayout(new TabLayout());

        // Uses key 73, which serves nowhere else in the class.
        helpButton.setToolTipText(Messages.getText(strings[73]));

    }

    /**
     * Rebuilds the type combo with the same choice as applyButtonTexts, then sets its selection.
     * With a cached list and the flag false it picks index 5, the sixth entry that only that
     * branch adds, copies the preset state from the home view and returns. In every other case
     * index 0 is picked and the preset box is cleared. setSelectedIndex fires an ActionEvent, so
     * onScopeChange copies the new index into the current view's type combo; setSelected on the
     * check box fires none.
     */
    public void refreshModeCombo() {
        boolean flag = RibbonBase.flag;
        String[] typeItems;

        // Looked up again here instead of reused, so a change of language in Messages since
        // construction shows up in the rebuilt list.
        String ALL = Messages.getText(strings[98]);

        if (MainFrame.hasCachedList()) {
            typeItems = new String[] {ALL,
                    FilterToolBar.typeChoice1,
                    FilterToolBar.typeChoice2,
                    FilterToolBar.typeChoice3,
                    FilterToolBar.typeChoice4,
                    strings[90]
            };
            if (flag) {
                typeItems = new String[] {ALL,
                        FilterToolBar.typeChoice1,
                        FilterToolBar.typeChoice2,
                        FilterToolBar.typeChoice3,
                        FilterToolBar.typeChoice4
                };
            }
        } else {
            typeItems = new String[] {ALL,
                    FilterToolBar.typeChoice1,
                    FilterToolBar.typeChoice2,
                    FilterToolBar.typeChoice3,
                    FilterToolBar.typeChoice4
            };
        }

        typeCombo.setModel(items(typeItems));

        if (MainFrame.hasCachedList()) {
            typeCombo.setSelectedIndex(5);

            presetCheckBox.setSelected(MainFrame.getHomeView().getFilterState().isPreset());
            if (!flag) {
                return;
            }
        }
        typeCombo.setSelectedIndex(0);
        presetCheckBox.setSelected(false);
    }

    // Combo items are kept apart while their labels are alike, as FilterToolBar's are
    private static DefaultComboBoxModel items(String[] labels) {
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        for (String label : labels) {
            model.addElement(new FilterToolBar.Item(label));
        }
        return model;
    }

    /**
     * Delegates to the controller; rebuild calls it after refreshing the type combo.
     */
    public void refreshMenuState() {
        menuController.updateState();
    }

    // Add menu item to menu controller
    public void addMenuAction(String category, AbstractAction item) {
        // The category string is passed on unchanged, so actions with equal categories are grouped
        // by the controller.
        menuController.addAction(category, item);
    }

    /**
     * Same as addMenuAction with the title used as the category.
     */
    public void addView(String title, AbstractAction action) {
        addMenuAction(title, action);
    }

    // Starts a new group of entries in the views drop-down
    public void startViewGroup() {
        menuController.startViewGroup();
    }

    // Refreshes the type combo and the views drop-down after a load
    public void rebuild() {
        // The type combo is refreshed before the menu state, so the filter-state copy done by
        // refreshModeCombo happens first.
        refreshModeCombo();
        refreshMenuState();
    }

    /**
     * Valid indexes are 0 to 5 in the order listed in the constructor; any other index makes
     * ArrayList throw IndexOutOfBoundsException.
     */
    public Component getPanel(int index)
    {
        return panels.get(index);
    }

    @Override
    public void setBounds(int x, int y, int width, int height)
    {
        super.setBounds(x, y, width, height);
    }

    @Override
    public void paintComponent(Graphics g)
    {
        // getBounds gives width and height equal to this component's size, and the fill starts at
        // 0,0 in the component's own coordinates. The gradient runs top to bottom from white to a
        // light grey-blue; for a height of 87 it ends at y 86. super.paintComponent is not called,
        // and the sections are non-opaque, so this fill shows behind them.
        g.getClipBounds();
        Rectangle r = getBounds();
        int w = r.width;
        int h = r.height;
        Color c1 = Color.WHITE;
        Color c2 = new Color(234, 237, 241);
        GradientPaint gp = new GradientPaint(0, 0, c1, 0, h-1, c2);
        Graphics2D gr2d = (Graphics2D)g;
        gr2d.setPaint(gp);
        gr2d.fillRect(0, 0, w, h);
    }

    /**
     * Builds the whole control tree: each section is filled, then added to this panel with
     * AbsoluteConstraints. Every RibbonButton, radio button, label, the check box and all combos
     * except filterCombo start disabled, and no code in this class enables them. Texts set here
     * are replaced by applyButtonTexts.
     */
    private void initComponents() {

        tabGroup = new ButtonGroup();

        sectionOne = new RibbonBase();

        sectionOneBody = new JPanel();

        sectionOneContent = new JPanel();

        sectionOneButtons = new JPanel();
        openButton = new RibbonButton();
        newButton = new RibbonButton();
        printButton = new RibbonButton();
        columnB = new JPanel();
        copyButton = new RibbonButton();
        pasteButton = new RibbonButton();
        exportButton = new RibbonButton();
        columnC = new JPanel();
        cutButton = new RibbonButton();
        deleteButton = new RibbonButton();
        saveButton = new RibbonButton();
        sectionOneTitle = new JLabel();

        sectionOneSeparator = new JSeparator();

        sectionTwo = new RibbonBase();

        sectionTwoBody = new JPanel();
        sectionTwoGrid = new JPanel();
        sectionTwoButtons = new JPanel();
        removeButton = new RibbonButton();
        undoButton = new RibbonButton();
        sectionTwoTitle = new JLabel();

        sectionTwoSeparator = new JSeparator();

        sectionThree = new RibbonBase();

        sectionThreeBody = new JPanel();
        sectionThreeGrid = new JPanel();
        sectionThreeButtons = new JPanel();
        zoomInButton = new RibbonButton();
        zoomOutButton = new RibbonButton();
        findButton = new RibbonButton();
        sectionThreeTitle = new JLabel();

        sectionThreeSeparator = new JSeparator();

        sectionFour = new RibbonBase();

        sectionFourBody = new JPanel();
        sectionFourContent = new JPanel();
        filterArrowButton = new JButton();
        renameButton = new RibbonButton();
        addButton = new RibbonButton();
        filterCombo = new RibbonCombo(this, filterArrowButton);
        helpButton = new RibbonButton();
        sectionFourLabel = new JLabel();
        sectionFourTitle = new JLabel();

        sectionFourSeparator = new JSeparator();

        sectionFive = new RibbonBase();

        sectionFiveBody = new JPanel();
        sectionFiveGrid = new JPanel();
        radioRowOne = new JPanel();
        radioPanelOne = new JPanel();
        radioOne = new JRadioButton();
        editButton = new RibbonButton();
        radioRowTwo = new JPanel();
        radioPanelTwo = new JPanel();
        radioTwo = new JRadioButton();
        redoButton = new RibbonButton();
        sectionFiveTitle = new JLabel();

        sectionFiveSeparator = new JSeparator();

        sectionSix = new RibbonBase();

        sectionSixBody = new JPanel();
        sectionSixTitle = new JLabel();
        sectionSixContent = new JPanel();
        statusArrowButton = new JButton();
        typeArrowButton = new JButton();
        dateArrowButton = new JButton();
        levelArrowButton = new JButton();
        resourceArrowButton = new JButton();
        dateCombo = new RibbonCombo(this, dateArrowButton);
        typeLabel = new JLabel();
        subTypeLabel = new JLabel();
        resourceCombo = new RibbonCombo(this, resourceArrowButton);
        levelLabel = new JLabel();
        levelCombo = new RibbonCombo(this, levelArrowButton);
        statusCombo = new RibbonCombo(this, statusArrowButton);
        scopeLabel = new JLabel();
        typeCombo = new RibbonCombo(this, typeArrowButton);
        modeLabel = new JLabel();
        presetCheckBox = new JCheckBox();

        sectionSixSeparator = new JSeparator();

        // These x and y positions reach only this AbsoluteLayout; the constructor later replaces
        // it with TabLayout, which does not receive the constraints passed to add. The sections
        // start at x 0, 390, 490, 720, 840 and 990.
        setPreferredSize(new Dimension(889, 87));
        setLayout(new AbsoluteLayout());

        sectionOne.setMinimumSize(new Dimension(350, 95));
        sectionOne.setOpaque(false);
        sectionOne.setPreferredSize(new Dimension(353, 84));
        sectionOne.setLayout(new BorderLayout());

        sectionOneBody.setOpaque(false);
        sectionOneBody.setPreferredSize(new Dimension(300, 84));
        sectionOneBody.setLayout(new BorderLayout());

        sectionOneContent.setOpaque(false);
        sectionOneContent.setPreferredSize(new Dimension(200, 100));
        sectionOneContent.setLayout(new AbsoluteLayout());

        sectionOneButtons.setOpaque(false);
        // Three rows and as many columns as needed, so the three buttons added below form one
        // column.
        sectionOneButtons.setLayout(new GridLayout(3, 0));

        // Index 1 names the font for every control; Font falls back to a default family when that
        // name is not installed.
        openButton.setFont(new Font(strings[1], Font.PLAIN, 12));
        openButton.setText(strings[45]);
        openButton.setBorder(null);
        openButton.setBorderPainted(false);
        openButton.setContentAreaFilled(false);
        openButton.setEnabled(false);
        openButton.setFocusPainted(false);
        openButton.setHorizontalAlignment(SwingConstants.LEFT);
        openButton.setMargin(new Insets(0, 0, 0, 0));
        // Eleven buttons share onEditAction, which tells them apart by comparing the event source
        // with each field in turn.
        openButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onEditAction(evt);
            }
        });
        sectionOneButtons.add(openButton);

        newButton.setFont(new Font(strings[1], Font.PLAIN, 12));
        newButton.setText(strings[28]);
        newButton.setBorder(null);
        newButton.setBorderPainted(false);
        newButton.setContentAreaFilled(false);
        newButton.setEnabled(false);
        newButton.setFocusPainted(false);
        newButton.setHorizontalAlignment(SwingConstants.LEFT);
        newButton.setMargin(new Insets(0, 0, 0, 0));
        newButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onEditAction(evt);
            }
        });
        sectionOneButtons.add(newButton);

        printButton.setFont(new Font(strings[1], Font.PLAIN, 12));
        printButton.setText(strings[18]);
        printButton.setBorder(null);
        printButton.setBorderPainted(false);
        printButton.setContentAreaFilled(false);
        printButton.setEnabled(false);
        printButton.setFocusPainted(false);
        printButton.setHorizontalAlignment(SwingConstants.LEFT);
        printButton.setMargin(new Insets(0, 0, 0, 0));
        printButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onEditAction(evt);
            }
        });
        sectionOneButtons.add(printButton);

        // A width of -1 tells AbsoluteLayout to use the panel's preferred width; the height is
        // fixed at 68 for the three rows.
        sectionOneContent.add(sectionOneButtons, new AbsoluteConstraints(0, 0, -1, 68));

        columnB.setOpaque(false);
        columnB.setLayout(new GridLayout(3, 0));

        copyButton.setFont(new Font(strings[1], Font.PLAIN, 12));
        copyButton.setText(strings[8]);
        copyButton.setActionCommand("");
        copyButton.setBorder(null);
        copyButton.setBorderPainted(false);
        copyButton.setContentAreaFilled(false);
        copyButton.setEnabled(false);
        copyButton.setFocusPainted(false);
        copyButton.setHorizontalAlignment(SwingConstants.LEFT);
        copyButton.setMargin(new Insets(0, 0, 0, 0));
        copyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onEditAction(evt);
            }
        });
        columnB.add(copyButton);

        pasteButton.setFont(new Font(strings[1], Font.PLAIN, 12));
        pasteButton.setText(strings[22]);
        pasteButton.setActionCommand("");
        pasteButton.setBorder(null);
        pasteButton.setBorderPainted(false);
        pasteButton.setContentAreaFilled(false);
        pasteButton.setEnabled(false);
        pasteButton.setFocusPainted(false);
        pasteButton.setHorizontalAlignment(SwingConstants.LEFT);
        pasteButton.setMargin(new Insets(0, 0, 0, 0));
        pasteButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onEditAction(evt);
            }
        });
        columnB.add(pasteButton);

        exportButton.setFont(new Font(strings[1], Font.PLAIN, 12));
        exportButton.setText(strings[10]);
        exportButton.setActionCommand("");
        exportButton.setBorder(null);
        exportButton.setBorderPainted(false);
        exportButton.setContentAreaFilled(false);
        exportButton.setEnabled(false);
        exportButton.setFocusPainted(false);
        exportButton.setHorizontalAlignment(SwingConstants.LEFT);
        exportButton.setMargin(new Insets(0, 0, 0, 0));
        exportButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onEditAction(evt);
            }
        });
        columnB.add(exportButton);

        // Column B starts at x 124 with width 124, so column C is placed at 248 right after it;
        // the non-English path moves both.
        sectionOneContent.add(columnB, new AbsoluteConstraints(124, 0, 124, 68));

        columnC.setOpaque(false);
        columnC.setPreferredSize(new Dimension(100, 78));
        columnC.setLayout(new GridLayout(3, 0));

        cutButton.setFont(new Font(strings[1], Font.PLAIN, 12));
        cutButton.setText(strings[34]);
        cutButton.setActionCommand("");
        cutButton.setBorder(null);
        cutButton.setBorderPainted(false);
        cutButton.setContentAreaFilled(false);
        cutButton.setEnabled(false);
        cutButton.setFocusPainted(false);
        cutButton.setHorizontalAlignment(SwingConstants.LEFT);
        cutButton.setMargin(new Insets(0, 0, 0, 0));
        cutButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onEditAction(evt);
            }
        });
        columnC.add(cutButton);

        deleteButton.setFont(new Font(strings[1], Font.PLAIN, 12));
        deleteButton.setText(strings[51]);
        deleteButton.setActionCommand("");
        deleteButton.setBorder(null);
        deleteButton.setBorderPainted(false);
        deleteButton.setContentAreaFilled(false);
        deleteButton.setEnabled(false);
        deleteButton.setFocusPainted(false);
        deleteButton.setHorizontalAlignment(SwingConstants.LEFT);
        deleteButton.setMargin(new Insets(0, 0, 0, 0));
        deleteButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onEditAction(evt);
            }
        });
        columnC.add(deleteButton);

        saveButton.setFont(new Font(strings[1], Font.PLAIN, 12));
        saveButton.setText(strings[48]);
        saveButton.setBorder(null);
        saveButton.setBorderPainted(false);
        saveButton.setContentAreaFilled(false);
        saveButton.setEnabled(false);
        saveButton.setFocusPainted(false);
        saveButton.setHorizontalAlignment(SwingConstants.LEFT);
        saveButton.setMargin(new Insets(0, 0, 0, 0));
        // The one button of section one that opens the views popup instead of going to
        // onEditAction.
        saveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onDropdownAction(evt);
            }
        });
        columnC.add(saveButton);

        sectionOneContent.add(columnC, new AbsoluteConstraints(248, 0, 124, 68));

        sectionOneBody.add(sectionOneContent, BorderLayout.CENTER);

        sectionOneTitle.setFont(new Font(strings[1], Font.BOLD, 12));
        sectionOneTitle.setForeground(new Color(102, 109, 124));
        sectionOneTitle.setHorizontalAlignment(SwingConstants.CENTER);
        sectionOneTitle.setText(strings[53]);
        sectionOneTitle.setFocusable(false);
        sectionOneTitle.setHorizontalTextPosition(SwingConstants.CENTER);

        sectionOneBody.add(sectionOneTitle, BorderLayout.SOUTH);

        sectionOne.add(sectionOneBody, BorderLayout.CENTER);

        sectionOneSeparator.setOrientation(SwingConstants.VERTICAL);
        sectionOne.add(sectionOneSeparator, BorderLayout.EAST);

        // Width 353 matches the preferred width set above; height -1 takes the preferred height.
        add(sectionOne, new AbsoluteConstraints(0, 0, 353, -1));

        sectionTwo.setOpaque(false);
        sectionTwo.setPreferredSize(new Dimension(90, 84));
        sectionTwo.setLayout(new BorderLayout());

        sectionTwoBody.setOpaque(false);
        sectionTwoBody.setPreferredSize(new Dimension(300, 84));
        sectionTwoBody.setLayout(new BorderLayout());

        sectionTwoGrid.setOpaque(false);
        sectionTwoGrid.setPreferredSize(new Dimension(200, 100));
        // One row, so the three-row button grid fills the whole area.
        sectionTwoGrid.setLayout(new GridLayout(1, 0));

        sectionTwoButtons.setOpaque(false);
        sectionTwoButtons.setLayout(new GridLayout(3, 0));

        removeButton.setFont(new Font(strings[1], Font.PLAIN, 12));
        removeButton.setText(strings[35]);
        removeButton.setBorder(null);
        removeButton.setBorderPainted(false);
        removeButton.setContentAreaFilled(false);
        removeButton.setEnabled(false);
        removeButton.setFocusPainted(false);
        removeButton.setHorizontalAlignment(SwingConstants.LEFT);
        removeButton.setMargin(new Insets(0, 0, 0, 0));
        // removeButton and undoButton go to onZoomAction, which runs menu item actions and does no
        // zooming.
        removeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onZoomAction(evt);
            }
        });
        sectionTwoButtons.add(removeButton);

        undoButton.setFont(new Font(strings[1], Font.PLAIN, 12));
        undoButton.setText(strings[46]);
        undoButton.setBorder(null);
        undoButton.setBorderPainted(false);
        undoButton.setContentAreaFilled(false);
        undoButton.setEnabled(false);
        undoButton.setFocusPainted(false);
        undoButton.setHorizontalAlignment(SwingConstants.LEFT);
        undoButton.setMargin(new Insets(0, 0, 0, 0));
        undoButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onZoomAction(evt);
            }
        });
        sectionTwoButtons.add(undoButton);

        sectionTwoGrid.add(sectionTwoButtons);

        sectionTwoBody.add(sectionTwoGrid, BorderLayout.CENTER);

        sectionTwoTitle.setFont(new Font(strings[1], Font.BOLD, 12));
        sectionTwoTitle.setForeground(new Color(102, 109, 124));
        sectionTwoTitle.setHorizontalAlignment(SwingConstants.CENTER);
        sectionTwoTitle.setText(strings[0]);
        sectionTwoTitle.setFocusable(false);
        sectionTwoTitle.setHorizontalTextPosition(SwingConstants.CENTER);

        sectionTwoBody.add(sectionTwoTitle, BorderLayout.SOUTH);

        sectionTwo.add(sectionTwoBody, BorderLayout.CENTER);

        sectionTwoSeparator.setOrientation(SwingConstants.VERTICAL);
        sectionTwo.add(sectionTwoSeparator, BorderLayout.EAST);

        add(sectionTwo, new AbsoluteConstraints(720, 0, 90, -1));

        sectionThree.setOpaque(false);
        sectionThree.setPreferredSize(new Dimension(85, 84));
        sectionThree.setLayout(new BorderLayout());

        sectionThreeBody.setOpaque(false);
        sectionThreeBody.setPreferredSize(new Dimension(300, 84));
        sectionThreeBody.setLayout(new BorderLayout());

        sectionThreeGrid.setOpaque(false);
        sectionThreeGrid.setPreferredSize(new Dimension(200, 100));
        sectionThreeGrid.setLayout(new GridLayout(1, 0));

        sectionThreeButtons.setOpaque(false);
        sectionThreeButtons.setLayout(new GridLayout(3, 0));

        zoomInButton.setFont(new Font(strings[1], Font.PLAIN, 12));
        zoomInButton.setText(strings[54]);
        zoomInButton.setBorder(null);
        zoomInButton.setBorderPainted(false);
        zoomInButton.setContentAreaFilled(false);
        zoomInButton.setEnabled(false);
        zoomInButton.setFocusPainted(false);
        zoomInButton.setHorizontalAlignment(SwingConstants.LEFT);
        zoomInButton.setMargin(new Insets(0, 0, 0, 0));
        // Both zoom buttons are dispatched by onEditAction, where they toggle the sidebar.
        zoomInButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onEditAction(evt);
            }
        });
        sectionThreeButtons.add(zoomInButton);

        zoomOutButton.setFont(new Font(strings[1], Font.PLAIN, 12));
        zoomOutButton.setText(strings[17]);
        zoomOutButton.setBorder(null);
        zoomOutButton.setBorderPainted(false);
        zoomOutButton.setContentAreaFilled(false);
        zoomOutButton.setEnabled(false);
        zoomOutButton.setFocusPainted(false);
        zoomOutButton.setHorizontalAlignment(SwingConstants.LEFT);
        zoomOutButton.setMargin(new Insets(0, 0, 0, 0));
        zoomOutButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onEditAction(evt);
            }
        });
        sectionThreeButtons.add(zoomOutButton);

        findButton.setFont(new Font(strings[1], Font.PLAIN, 12));
        findButton.setText(strings[52]);
        findButton.setBorder(null);
        findButton.setBorderPainted(false);
        findButton.setContentAreaFilled(false);
        findButton.setEnabled(false);
        findButton.setFocusPainted(false);
        findButton.setHorizontalAlignment(SwingConstants.LEFT);
        findButton.setMargin(new Insets(0, 0, 0, 0));
        findButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onEditAction(evt);
            }
        });
        sectionThreeButtons.add(findButton);

        sectionThreeGrid.add(sectionThreeButtons);

        sectionThreeBody.add(sectionThreeGrid, BorderLayout.CENTER);

        sectionThreeTitle.setFont(new Font(strings[1], Font.BOLD, 12));
        sectionThreeTitle.setForeground(new Color(102, 109, 124));
        sectionThreeTitle.setHorizontalAlignment(SwingConstants.CENTER);
        sectionThreeTitle.setText(strings[44]);
        sectionThreeTitle.setFocusable(false);
        sectionThreeTitle.setHorizontalTextPosition(SwingConstants.CENTER);

        sectionThreeBody.add(sectionThreeTitle, BorderLayout.SOUTH);

        sectionThree.add(sectionThreeBody, BorderLayout.CENTER);

        sectionThreeSeparator.setOrientation(SwingConstants.VERTICAL);
        sectionThree.add(sectionThreeSeparator, BorderLayout.EAST);

        add(sectionThree, new AbsoluteConstraints(390, 0, 85, -1));

        sectionFour.setOpaque(false);
        sectionFour.setPreferredSize(new Dimension(285, 84));
        sectionFour.setLayout(new BorderLayout());

        sectionFourBody.setOpaque(false);
        sectionFourBody.setPreferredSize(new Dimension(300, 84));
        sectionFourBody.setLayout(new BorderLayout());

        sectionFourContent.setMinimumSize(new Dimension(200, 100));
        sectionFourContent.setOpaque(false);
        sectionFourContent.setPreferredSize(new Dimension(200, 100));
        sectionFourContent.setLayout(new AbsoluteLayout());

        // The arrow buttons draw no border, fill or focus ring and cannot take focus, so clicking
        // one leaves the focus where it was.
        filterArrowButton.setBorder(null);
        filterArrowButton.setBorderPainted(false);
        filterArrowButton.setContentAreaFilled(false);
        filterArrowButton.setFocusable(false);
        filterArrowButton.setRequestFocusEnabled(false);
        filterArrowButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showFilterPopup(evt);
            }
        });
        // The combo spans x 40 to 210, so this 15-pixel arrow at x 193 lies over its right end.
        sectionFourContent.add(filterArrowButton, new AbsoluteConstraints(193, 2, 15, 16));

        renameButton.setFont(new Font(strings[1], Font.PLAIN, 12));
        renameButton.setText(strings[50]);
        renameButton.setBorder(null);
        renameButton.setBorderPainted(false);
        renameButton.setContentAreaFilled(false);
        renameButton.setEnabled(false);
        renameButton.setFocusPainted(false);
        renameButton.setHorizontalAlignment(SwingConstants.LEFT);
        renameButton.setMargin(new Insets(0, 0, 0, 0));
        renameButton.setPreferredSize(new Dimension(110, 20));
        // Runs MainFrame's saveAction through onSaveAction.
        renameButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onSaveAction(evt);
            }
        });
        sectionFourContent.add(renameButton, new AbsoluteConstraints(0, 25, 200, -1));

        addButton.setFont(new Font(strings[1], Font.PLAIN, 12));
        addButton.setText(strings[13]);
        addButton.setBorder(null);
        addButton.setBorderPainted(false);
        addButton.setContentAreaFilled(false);
        addButton.setEnabled(false);
        addButton.setFocusPainted(false);
        addButton.setHorizontalAlignment(SwingConstants.LEFT);
        addButton.setMargin(new Insets(0, 0, 0, 0));
        addButton.setPreferredSize(new Dimension(110, 20));
        // Runs MainFrame's newAction through onNewAction.
        addButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onNewAction(evt);
            }
        });
        sectionFourContent.add(addButton, new AbsoluteConstraints(0, 46, 200, -1));

        filterCombo.setFont(new Font(strings[1], Font.PLAIN, 12));
        // Three initial entries that applyButtonTexts replaces with three localized pairs in the
        // same positions.
        filterCombo.setModel(items(new String[] {strings[2], strings[24], strings[41]}));
        filterCombo.setFocusable(false);
        filterCombo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The index picked here selects a detail table mode rather than a filter-state
                // combo.
                onPredecessorChange(evt);
            }
        });
        sectionFourContent.add(filterCombo, new AbsoluteConstraints(40, 0, 170, 22));

        // Unlike the other RibbonButtons it keeps its border and content fill.
        helpButton.setFont(new Font(strings[1], Font.PLAIN, 12));
        helpButton.setText(strings[12]);
        helpButton.setEnabled(false);
        helpButton.setFocusPainted(false);
        helpButton.setPreferredSize(new Dimension(73, 22));
        helpButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Runs MainFrame's printAction through onPrintAction.
                onPrintAction(evt);
            }
        });
        // Width 65 at x 216; the non-English path re-adds it at the same x with width 80.
        sectionFourContent.add(helpButton, new AbsoluteConstraints(216, 0, 65, -1));

        sectionFourLabel.setFont(new Font(strings[1], Font.PLAIN, 12));
        sectionFourLabel.setText(strings[63]);
        sectionFourLabel.setMaximumSize(new Dimension(36, 15));
        sectionFourLabel.setPreferredSize(new Dimension(40, 15));
        sectionFourContent.add(sectionFourLabel, new AbsoluteConstraints(0, 2, 40, 20));

        sectionFourBody.add(sectionFourContent, BorderLayout.CENTER);

        sectionFourTitle.setFont(new Font(strings[1], Font.BOLD, 12));
        sectionFourTitle.setForeground(new Color(102, 109, 124));
        sectionFourTitle.setHorizontalAlignment(SwingConstants.CENTER);
        sectionFourTitle.setText(strings[64]);
        sectionFourTitle.setFocusable(false);
        sectionFourTitle.setHorizontalTextPosition(SwingConstants.CENTER);

        sectionFourBody.add(sectionFourTitle, BorderLayout.SOUTH);

        sectionFour.add(sectionFourBody, BorderLayout.CENTER);

        sectionFourSeparator.setOrientation(SwingConstants.VERTICAL);
        sectionFour.add(sectionFourSeparator, BorderLayout.EAST);

        add(sectionFour, new AbsoluteConstraints(490, 210, 285, -1));

        sectionFive.setOpaque(false);
        sectionFive.setPreferredSize(new Dimension(140, 84));
        sectionFive.setLayout(new BorderLayout());

        sectionFiveBody.setOpaque(false);
        sectionFiveBody.setPreferredSize(new Dimension(300, 84));
        sectionFiveBody.setLayout(new BorderLayout());

        sectionFiveGrid.setOpaque(false);
        sectionFiveGrid.setLayout(new GridLayout(3, 0));

        radioRowOne.setOpaque(false);
        radioRowOne.setLayout(new GridLayout(1, 0));

        radioPanelOne.setMinimumSize(new Dimension(107, 71));
        radioPanelOne.setOpaque(false);
        radioPanelOne.setPreferredSize(new Dimension(100, 27));
        // LEFT alignment with zero gaps puts the radio button and its text button side by side
        // with no space between them.
        radioPanelOne.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        radioOne.setEnabled(false);
        radioOne.setOpaque(false);
        radioOne.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // radioOne and editButton take the first branch of onViewToggle; radioTwo and
                // redoButton take the second.
                onViewToggle(evt);
            }
        });
        radioPanelOne.add(radioOne);

        editButton.setFont(new Font(strings[1], Font.PLAIN, 12));
        editButton.setText(strings[3]);
        editButton.setBorder(null);
        editButton.setBorderPainted(false);
        editButton.setContentAreaFilled(false);
        editButton.setEnabled(false);
        editButton.setFocusPainted(false);
        editButton.setHorizontalAlignment(SwingConstants.LEFT);
        editButton.setMargin(new Insets(0, 0, 0, 0));
        editButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onViewToggle(evt);
            }
        });
        radioPanelOne.add(editButton);

        radioRowOne.add(radioPanelOne);

        sectionFiveGrid.add(radioRowOne);

        radioRowTwo.setOpaque(false);
        radioRowTwo.setLayout(new GridLayout(1, 0));

        radioPanelTwo.setMinimumSize(new Dimension(107, 71));
        radioPanelTwo.setOpaque(false);
        radioPanelTwo.setPreferredSize(new Dimension(100, 27));
        radioPanelTwo.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        radioTwo.setEnabled(false);
        radioTwo.setOpaque(false);
        radioTwo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onViewToggle(evt);
            }
        });
        radioPanelTwo.add(radioTwo);

        redoButton.setFont(new Font(strings[1], Font.PLAIN, 12));
        redoButton.setText(strings[62]);
        redoButton.setBorder(null);
        redoButton.setBorderPainted(false);
        redoButton.setContentAreaFilled(false);
        redoButton.setEnabled(false);
        redoButton.setFocusPainted(false);
        redoButton.setHorizontalAlignment(SwingConstants.LEFT);
        redoButton.setMargin(new Insets(0, 0, 0, 0));
        redoButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onViewToggle(evt);
            }
        });
        radioPanelTwo.add(redoButton);

        radioRowTwo.add(radioPanelTwo);

        sectionFiveGrid.add(radioRowTwo);

        // The grid has three rows but only two rows are added, so the third row stays empty and
        // keeps the two rows at the top.
        sectionFiveBody.add(sectionFiveGrid, BorderLayout.NORTH);

        sectionFiveTitle.setFont(new Font(strings[1], Font.BOLD, 12));
        sectionFiveTitle.setForeground(new Color(102, 109, 124));
        sectionFiveTitle.setHorizontalAlignment(SwingConstants.CENTER);
        sectionFiveTitle.setText(strings[40]);
        sectionFiveTitle.setFocusable(false);
        sectionFiveTitle.setHorizontalTextPosition(SwingConstants.CENTER);

        sectionFiveBody.add(sectionFiveTitle, BorderLayout.SOUTH);

        sectionFive.add(sectionFiveBody, BorderLayout.CENTER);

        sectionFiveSeparator.setOrientation(SwingConstants.VERTICAL);
        sectionFive.add(sectionFiveSeparator, BorderLayout.EAST);

        add(sectionFive, new AbsoluteConstraints(840, 0, 140, -1));

        sectionSix.setMinimumSize(new Dimension(350, 95));
        sectionSix.setOpaque(false);
        sectionSix.setPreferredSize(new Dimension(400, 84));
        sectionSix.setLayout(new BorderLayout());

        sectionSixBody.setOpaque(false);
        sectionSixBody.setPreferredSize(new Dimension(300, 84));
        sectionSixBody.setLayout(new BorderLayout());

        sectionSixTitle.setFont(new Font(strings[1], Font.BOLD, 12));
        sectionSixTitle.setForeground(new Color(102, 109, 124));
        sectionSixTitle.setHorizontalAlignment(SwingConstants.CENTER);
        sectionSixTitle.setText(strings[4]);
        sectionSixTitle.setFocusable(false);
        sectionSixTitle.setHorizontalTextPosition(SwingConstants.CENTER);

        sectionSixBody.add(sectionSixTitle, BorderLayout.SOUTH);

        sectionSixContent.setOpaque(false);
        sectionSixContent.setLayout(new AbsoluteLayout());

        // Mapping of arrow to combo: status arrow toggles statusCombo, type arrow typeCombo, date
        // arrow dateCombo, level arrow levelCombo and resource arrow resourceCombo, although the
        // handler names say scope, mode, type, level and subtype.
        statusArrowButton.setBorder(null);
        statusArrowButton.setBorderPainted(false);
        statusArrowButton.setContentAreaFilled(false);
        statusArrowButton.setFocusable(false);
        statusArrowButton.setRequestFocusEnabled(false);
        statusArrowButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showScopePopup(evt);
            }
        });
        sectionSixContent.add(statusArrowButton, new AbsoluteConstraints(168, 2, 15, 16));

        typeArrowButton.setBorder(null);
        typeArrowButton.setBorderPainted(false);
        typeArrowButton.setContentAreaFilled(false);
        typeArrowButton.setFocusable(false);
        typeArrowButton.setRequestFocusEnabled(false);
        typeArrowButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showModePopup(evt);
            }
        });
        sectionSixContent.add(typeArrowButton, new AbsoluteConstraints(168, 26, 15, 16));

        dateArrowButton.setBorder(null);
        dateArrowButton.setBorderPainted(false);
        dateArrowButton.setContentAreaFilled(false);
        dateArrowButton.setFocusable(false);
        dateArrowButton.setRequestFocusEnabled(false);
        dateArrowButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showTypePopup(evt);
            }
        });
        sectionSixContent.add(dateArrowButton, new AbsoluteConstraints(227, 50, 15, 16));

        levelArrowButton.setBorder(null);
        levelArrowButton.setBorderPainted(false);
        levelArrowButton.setContentAreaFilled(false);
        levelArrowButton.setFocusable(false);
        levelArrowButton.setRequestFocusEnabled(false);
        levelArrowButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showLevelPopup(evt);
            }
        });
        sectionSixContent.add(levelArrowButton, new AbsoluteConstraints(375, 2, 15, 16));

        resourceArrowButton.setBorder(null);
        resourceArrowButton.setBorderPainted(false);
        resourceArrowButton.setContentAreaFilled(false);
        resourceArrowButton.setFocusable(false);
        resourceArrowButton.setRequestFocusEnabled(false);
        resourceArrowButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showSubTypePopup(evt);
            }
        });
        sectionSixContent.add(resourceArrowButton, new AbsoluteConstraints(375, 26, 15, 16));

        dateCombo.setFont(new Font(strings[1], Font.PLAIN, 12));
        // Fifteen initial entries; applyButtonTexts later installs thirteen in their place.
        dateCombo.setModel(items(new String[] {strings[30], strings[27], strings[61], strings[59], strings[47], strings[26], strings[20], strings[43], strings[57], strings[39], strings[21], strings[11], strings[36], "", ""}));
        dateCombo.setEnabled(false);
        dateCombo.setFocusable(false);
        dateCombo.setMinimumSize(new Dimension(126, 20));
        // A null preferred size makes the combo report the size its look and feel computes again.
        dateCombo.setPreferredSize(null);
        dateCombo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onScopeChange(evt);
            }
        });
        // Width 200 covers x 45 to 245, wider than the 140 of the two combos above it.
        sectionSixContent.add(dateCombo, new AbsoluteConstraints(45, 48, 200, 22));

        typeLabel.setFont(new Font(strings[1], Font.PLAIN, 12));
        // Placed at y 48 beside dateCombo, even though its name speaks of type.
        typeLabel.setText(strings[49]);
        typeLabel.setEnabled(false);
        typeLabel.setPreferredSize(new Dimension(40, 15));
        sectionSixContent.add(typeLabel, new AbsoluteConstraints(5, 48, -1, 20));

        subTypeLabel.setFont(new Font(strings[1], Font.PLAIN, 12));
        subTypeLabel.setText(strings[32]);
        subTypeLabel.setEnabled(false);
        subTypeLabel.setMaximumSize(new Dimension(36, 15));
        subTypeLabel.setPreferredSize(new Dimension(60, 15));
        // Sits at x 195 on the middle row, beside resourceCombo.
        sectionSixContent.add(subTypeLabel, new AbsoluteConstraints(195, 24, 53, 20));

        resourceCombo.setFont(new Font(strings[1], Font.PLAIN, 12));
        resourceCombo.setModel(items(new String[] {strings[30]}));
        resourceCombo.setEnabled(false);
        resourceCombo.setFocusable(false);
        resourceCombo.setMinimumSize(new Dimension(126, 20));
        resourceCombo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onScopeChange(evt);
            }
        });
        sectionSixContent.add(resourceCombo, new AbsoluteConstraints(252, 24, 140, 22));

        levelLabel.setFont(new Font(strings[1], Font.PLAIN, 12));
        levelLabel.setText(strings[16]);
        levelLabel.setEnabled(false);
        levelLabel.setMaximumSize(new Dimension(36, 15));
        levelLabel.setPreferredSize(new Dimension(40, 15));
        // Sits at x 195 on the top row, beside levelCombo.
        sectionSixContent.add(levelLabel, new AbsoluteConstraints(195, 0, -1, 20));

        levelCombo.setFont(new Font(strings[1], Font.PLAIN, 12));
        levelCombo.setModel(items(new String[] {strings[30], strings[19], "", ""}));
        levelCombo.setEnabled(false);
        levelCombo.setFocusable(false);
        levelCombo.setMinimumSize(new Dimension(126, 20));
        levelCombo.setPreferredSize(null);
        levelCombo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onScopeChange(evt);
            }
        });
        sectionSixContent.add(levelCombo, new AbsoluteConstraints(252, 0, 140, 22));

        statusCombo.setFont(new Font(strings[1], Font.PLAIN, 12));
        statusCombo.setModel(items(new String[] {strings[30], strings[23], strings[42], strings[14], strings[33], strings[56], strings[6], strings[7]}));
        statusCombo.setEnabled(false);
        statusCombo.setFocusable(false);
        statusCombo.setMinimumSize(new Dimension(126, 20));
        statusCombo.setPreferredSize(null);
        statusCombo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onScopeChange(evt);
            }
        });
        sectionSixContent.add(statusCombo, new AbsoluteConstraints(45, 0, 140, 22));

        scopeLabel.setFont(new Font(strings[1], Font.PLAIN, 12));
        scopeLabel.setText(strings[9]);
        scopeLabel.setEnabled(false);
        scopeLabel.setMaximumSize(new Dimension(36, 15));
        scopeLabel.setPreferredSize(new Dimension(40, 15));
        // Sits at x 5 on the top row, beside statusCombo.
        sectionSixContent.add(scopeLabel, new AbsoluteConstraints(5, 0, -1, 20));

        typeCombo.setFont(new Font(strings[1], Font.PLAIN, 12));
        typeCombo.setModel(items(new String[] {strings[30], strings[15], strings[29], strings[31], strings[37]}));
        typeCombo.setEnabled(false);
        typeCombo.setFocusable(false);
        typeCombo.setMinimumSize(new Dimension(126, 20));
        typeCombo.setPreferredSize(null);
        typeCombo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onScopeChange(evt);
            }
        });
        sectionSixContent.add(typeCombo, new AbsoluteConstraints(45, 24, 140, 22));

        modeLabel.setFont(new Font(strings[1], Font.PLAIN, 12));
        modeLabel.setText(strings[60]);
        modeLabel.setEnabled(false);
        modeLabel.setPreferredSize(new Dimension(40, 15));
        // Sits at x 5 on the middle row, beside typeCombo.
        sectionSixContent.add(modeLabel, new AbsoluteConstraints(5, 24, -1, 20));

        presetCheckBox.setText(strings[38]);
        presetCheckBox.setEnabled(false);
        presetCheckBox.setFocusPainted(false);
        presetCheckBox.setOpaque(false);
        presetCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The check box event reaches onScopeChange through onAutoRefresh, where a source
                // that is not a JComboBox takes the type combo path.
                onAutoRefresh(evt);
            }
        });
        sectionSixContent.add(presetCheckBox, new AbsoluteConstraints(270, 50, 90, -1));

        sectionSixBody.add(sectionSixContent, BorderLayout.CENTER);

        sectionSix.add(sectionSixBody, BorderLayout.CENTER);

        sectionSixSeparator.setOrientation(SwingConstants.VERTICAL);
        sectionSix.add(sectionSixSeparator, BorderLayout.EAST);

        // The last section; with width 400 it is the widest after the localized resizing.
        add(sectionSix, new AbsoluteConstraints(990, 170, 400, 90));
    }

    /**
     * Passes the ribbon's event on unchanged to MainFrame's menus.
     */
    private void onNewAction(ActionEvent evt) {
        MainFrame.getMenus().newAction(evt);
    }

    /**
     * Checks the event source against each button in turn. With the flag false, the method returns
     * after the first match; with it true, the remaining checks still run, but a source matches
     * only its own button. A source that is none of these buttons does nothing. The view numbers
     * used are 0, 11, 1, 2, 3, 4 and 9.
     */
    private void onEditAction(ActionEvent evt) {
        boolean flag = RibbonBase.flag;
        if (evt.getSource().equals(openButton)) {
            MainFrame.showView(0, null);
            if (!flag) {
                return;
            }
        }

        if (evt.getSource().equals(newButton)) {
            MainFrame.showView(11, null);
            if (!flag) {
                return;
            }
        }

        if (evt.getSource().equals(printButton)) {
            ((JFrameRibbonTest) MainFrame.instance).handleAction(evt);
            if (!flag) {
                return;
            }
        }

        if (evt.getSource().equals(copyButton)) {
            MainFrame.showView(1, null);
            if (!flag) {
                return;
            }
        }

        if (evt.getSource().equals(pasteButton)) {
            MainFrame.showView(2, null);
            if (!flag) {
                return;
            }
        }

        if (evt.getSource().equals(cutButton)) {
            MainFrame.showView(3, null);
            if (!flag) {
                return;
            }
        }

        if (evt.getSource().equals(deleteButton)) {
            MainFrame.showView(4, null);
            if (!flag) {
                return;
            }
        }

        if (evt.getSource().equals(exportButton)) {
            MainFrame.showView(9, null);
            if (!flag) {
                return;
            }
        }

        if (evt.getSource().equals(findButton)) {
            // Show popup item below the button
            Point loc = ((JButton)evt.getSource()).getLocationOnScreen();
            // Moves the popup's top to one pixel above the button's bottom edge. Example: a button
            // at screen y 100 with height 22 gives y 121. getLocationOnScreen needs the button to
            // be showing, which holds for a clicked button.
            loc.y = loc.y + ((JButton)evt.getSource()).getHeight() - 1;
            dropdownPanel.dropdownItem.showPopup(loc);
            if (!flag) {
                return;
            }
        }

        if (evt.getSource().equals(zoomInButton)) {
            ((JFrameRibbonTest) MainFrame.instance).setSidebarVisible(true);
            if (!flag) {
                return;
            }
        }

        if (evt.getSource().equals(zoomOutButton)) {
            ((JFrameRibbonTest) MainFrame.instance).setSidebarVisible(false);
        }

    }

    private void onSaveAction(ActionEvent evt) {
        MainFrame.getMenus().saveAction(evt);
    }

    /**
     * Keeps the ribbon radios and the two menu toggles in step, then runs the chosen toggle's
     * action with this event. The first branch handles radioOne and editButton, selecting radioOne
     * and the primary toggle; editButton needs the explicit select because it is not in the group.
     * Any other source takes the path below, which selects radioTwo and the secondary toggle.
     */
    private void onViewToggle(ActionEvent evt) {
        if (evt.getSource().equals(radioOne) || evt.getSource().equals(editButton)) {
            if (!radioOne.isSelected())
                radioOne.setSelected(true);
            // The other toggle is cleared before this one is set, so the two menu toggles are
            // never both selected at this point.
            MainFrame.getMenus().secondaryToggle.setSelected(false);
            MainFrame.getMenus().primaryToggle.setSelected(true);
            MainFrame.getMenus().primaryToggle.getAction().actionPerformed(evt);
            if (!RibbonBase.flag) {
                return;
            }
        }
        if (!radioTwo.isSelected())
            radioTwo.setSelected(true);
        MainFrame.getMenus().primaryToggle.setSelected(false);
        MainFrame.getMenus().secondaryToggle.setSelected(true);
        MainFrame.getMenus().secondaryToggle.getAction().actionPerformed(evt);
    }

    /**
     * Maps the filter combo's index to an ActivityDetailPanel mode: 0 to resource predecessor, 1
     * to critical resource predecessor, 2 to predecessor successor. An index of -1, meaning no
     * selection, matches no branch and leaves the mode unchanged.
     */
    private void onPredecessorChange(ActionEvent evt) {
        boolean flag = RibbonBase.flag;
        int sel = ((JComboBox)evt.getSource()).getSelectedIndex();
        if (sel == 0) {
            ActivityDetailPanel.setViewMode(DetailTables.RESOURCE_PREDECESSOR);
            if (!flag) {
                return;
            }
        }

        if (sel == 1) {
            ActivityDetailPanel.setViewMode(DetailTables.RESOURCES_PREDECESSOR_CRITICAL);
            if (!flag) {
                return;
            }
        }

        if (sel == 2) {
            ActivityDetailPanel.setViewMode(DetailTables.PREDECESSOR_SUCCESSOR);
        }
    }

    private void onPrintAction(ActionEvent evt) {
        MainFrame.getMenus().printAction(evt);
    }

    /**
     * The parameter hides the levelCombo field, so entries are copied from the argument, not from
     * this panel's level combo. resourceCombo is cleared and gets strings[30], used unchanged, as
     * its first entry. Items are added as the source returns them, without the FilterToolBar.Item
     * wrapping that items applies.
     */
    public void fillFilterCombo(JComboBox levelCombo) {
        boolean flag = RibbonBase.flag;
        resourceCombo.removeAllItems();
        resourceCombo.addItem(strings[30]);

        int len = levelCombo.getItemCount();
        // Starts at 1 so the source's first entry is not copied; the fixed entry added above takes
        // its place.
        for (int i = 1; i < len; i++) {
            resourceCombo.addItem(levelCombo.getItemAt(i));
            if (flag) {
                return;
            }

            if ((flag)) {
                break;
            }
        }
        // setSelectedIndex fires an ActionEvent, so onScopeChange runs and copies index 0 into the
        // current view's resource combo.
        resourceCombo.setSelectedIndex(0);
    }

    /**
     * Copies the picked index of a ribbon combo into the matching combo of the current
     * ProjectView's filter state. Any other kind of view, or no panel, ends the method at once.
     * Setting an index the target combo does not have makes setSelectedIndex throw
     * IllegalArgumentException, which is why each pair of combos must list entries in the same
     * order. Example: index 3 in statusCombo becomes getStatusCombo(true).setSelectedIndex(3).
     */
    private void onScopeChange(ActionEvent evt) {
        Panel t = MainFrame.currentView.getPanel();
        // instanceof is already false for null, so the null test adds no case of its own.
        if (t == null || !(t instanceof ProjectView)) {
            return;
        }

        ProjectView view = (ProjectView)t;


        JComboBox cb = null;
        int pos = 0;
        if (evt.getSource() instanceof JComboBox) {
            cb = (JComboBox)evt.getSource();
            pos = cb.getSelectedIndex();
        }

        // A source that is not a combo, as when onAutoRefresh passes the check box event, reuses
        // the type combo's own current index and sets it again on the same combo.
        if (cb == null) {
            cb = view.getFilterState().getTypeCombo(true);
            pos = cb.getSelectedIndex();
        } else

        if (cb.equals(statusCombo)) {
            cb = view.getFilterState().getStatusCombo(true);
        } else

        if (cb.equals(typeCombo)) {
            cb = view.getFilterState().getTypeCombo(true);
        } else

        if (cb.equals(dateCombo)) {
            cb = view.getFilterState().getDateCombo(true);
        } else

        if (cb.equals(resourceCombo)) {
            cb = view.getFilterState().getResourceCombo(true);
        } else

        if (cb.equals(levelCombo)) {
            cb = view.getFilterState().getLevelCombo(true);

        } else {
            // A combo not listed above is ignored; filterCombo never gets here because it has its
            // own listener.
            return;
        }

        // An index of -1 clears the target's selection, which JComboBox allows.
        cb.setSelectedIndex(pos);

    }

    /**
     * Runs the remove or undo menu item's action with the ribbon's event; a source that is neither
     * button does nothing.
     */
    private void onZoomAction(ActionEvent evt) {
        if (evt.getSource().equals(removeButton)) {
            MainFrame.getMenus().removeItem.getAction().actionPerformed(evt);
            if (!RibbonBase.flag) {
                return;
            }
        }

        if (evt.getSource().equals(undoButton)) {
            MainFrame.getMenus().undoItem.getAction().actionPerformed(evt);
        }
    }

    private void onDropdownAction(ActionEvent evt) {
        // All open menus are hidden first, so only the views popup is showing afterwards.
        menuController.hideAll();
        Point loc = ((JButton)evt.getSource()).getLocationOnScreen();
        // The same placement as the find popup: one pixel above the button's bottom edge.
        loc.y = loc.y + ((JButton)evt.getSource()).getHeight() - 1;

        menuController.viewsItem.showPopup(loc);
    }

    /**
     * Each popup handler toggles its combo's list. With the flag false, a visible popup is closed
     * and stays closed; a hidden popup is opened. This one toggles statusCombo.
     */
    private void showScopePopup(ActionEvent evt) {
        if (statusCombo.isPopupVisible()) {
            statusCombo.setPopupVisible(false);
            if (!RibbonBase.flag) {
                return;
            }
        }
        statusCombo.setPopupVisible(true);
    }
    /**
     * Toggles typeCombo's popup, the same way as the status handler above.
     */
    private void showModePopup(ActionEvent evt) {
        if (typeCombo.isPopupVisible()) {
            typeCombo.setPopupVisible(false);
            if (!RibbonBase.flag) {
                return;
            }
        }
        typeCombo.setPopupVisible(true);
    }
    /**
     * Toggles dateCombo's popup.
     */
    private void showTypePopup(ActionEvent evt) {
        if (dateCombo.isPopupVisible()) {
            dateCombo.setPopupVisible(false);
            if (!RibbonBase.flag) {
                return;
            }
        }
        dateCombo.setPopupVisible(true);
    }
    /**
     * Toggles levelCombo's popup.
     */
    private void showLevelPopup(ActionEvent evt) {
        if (levelCombo.isPopupVisible()) {
            levelCombo.setPopupVisible(false);
            if (!RibbonBase.flag) {
                return;
            }
        }
        levelCombo.setPopupVisible(true);
    }
    /**
     * Toggles resourceCombo's popup.
     */
    private void showSubTypePopup(ActionEvent evt) {
        if (resourceCombo.isPopupVisible()) {
            resourceCombo.setPopupVisible(false);
            if (!RibbonBase.flag) {
                return;
            }
        }
        resourceCombo.setPopupVisible(true);
    }
    /**
     * Toggles filterCombo's popup, the one combo in section four.
     */
    private void showFilterPopup(ActionEvent evt) {
        if (filterCombo.isPopupVisible()) {
            filterCombo.setPopupVisible(false);
            if (!RibbonBase.flag) {
                return;
            }
        }
        filterCombo.setPopupVisible(true);
    }
    /**
     * Writes the check box state into the current ProjectView's filter state, then calls
     * onScopeChange with the check box event. Since that source is not a combo, the view's type
     * combo has its current index set again. Views of any other type are ignored.
     */
    private void onAutoRefresh(ActionEvent evt) {
            Panel t = MainFrame.currentView.getPanel();
            if (t == null || !(t instanceof ProjectView)) {
                return;
            }



            ProjectView view = (ProjectView)t;

            view.getFilterState().setPreset(presetCheckBox.isSelected());
            onScopeChange(evt);

    }


}
