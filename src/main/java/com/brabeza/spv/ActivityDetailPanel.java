/*
 * Shows the details of one selected schedule record in a singleton Swing panel: a name row, a row
 * of dates, duration, constraint text and percent, two of four relation tables, a notes tab and an
 * optional chart tab. All state lives in static fields shared by every call, so getInstance must
 * construct the instance before show, which sets the navigator and record, builds the components
 * once and lays out the tables for the current view mode. refreshFields copies the selected record
 * into every label, table model, the notes area and TransactionPanel; it runs after next/previous
 * navigation, table-row clicks, navigator selection changes and undo-manager changes. Navigation
 * and row clicks also push an updated view state so the toolbar history follows the shown record.
 */
package com.brabeza.spv;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import com.brabeza.ViewDefinition;
import com.brabeza.ConstraintType;
import com.brabeza.NoteEntry;
import com.brabeza.Notes;
import com.brabeza.Record;
import com.brabeza.ui.*;

/**
 * Each table model is built with the instance, tableChanged revalidates a table when a model event
 * arrives, stateChanged follows the tab selection and selectionChanged takes a new navigator.
 */
public class ActivityDetailPanel extends FlowPanel implements TableModelListener, Selectable,
      SelectionListener, ChangeListener {

   /**
    * Created lazily by getInstance; show throws while it is null, and buildUi calls setContent on
    * it and passes it to every table model, so construction must come first.
    */
   private static ActivityDetailPanel instance = null;
   /**
    * The record every refresh method reads; it is replaced by show, selectionChanged, reloadNext,
    * reloadPrevious and selectActivity, and refreshFields dereferences it without a null check.
    */
   private static Record selected = null;
   /**
    * Supplies the selected record, the navigation flag and next/previous selection; replaced by
    * show and selectionChanged.
    */
   private static RecordNavigator context = null;
   /**
    * Null until the first buildUi, and that null is what buildUi uses to decide between building
    * every component and only adding or removing the chart tab.
    */
   private static FlowPanel tabHolder = null;
   // JTabbedPane members
   private static JTabbedPane tabs = new JTabbedPane();
   /**
    * Created only while the document has a non-empty title; stateChanged keeps it hidden unless
    * its own tab is the selected one.
    */
   private static TransactionPanel chartPanel = null;
   /**
    * getInstance resets this to RESOURCE_PREDECESSOR on every call, so a mode set before that call
    * is lost, while one set after it is kept and applied by show.
    */
   private static DetailTables viewMode = DetailTables.RESOURCE_PREDECESSOR;
   // Labels
   private static JLabel nameField = null;
   /**
    * Enabled or disabled by refreshFields on every refresh, never only at build time.
    */
   private static JButton selectNextButton = null;
   private static JButton selectPrevButton = null;
   /**
    * Filled by refreshFields: the start and finish labels from record values 2 and 3 formatted as
    * date-time, duration from value 4, status from the constraint in value 180, percent from value
    * 5.
    */
   private static JLabel startDateLabel = null;
   private static JLabel finishDateLabel = null;
   private static JLabel durationLabel = null;
   private static JLabel statusLabel = null;
   private static JLabel percentLabel = null;
   // Tables
   private static JPanel tablesPanel = null;
   /**
    * Built once in buildUi; setViewMode moves two of these scroll panes in and out of tablesPanel
    * instead of rebuilding tables.
    */
   private static JScrollPane resourcesScroll = null;
   private static JTable resourcesTable = null;
   private static JScrollPane predecessorsScroll = null;
   private static JTable predecessorsTable = null;
   private static JScrollPane criticalScroll = null;
   private static JTable criticalTable = null;
   private static JScrollPane successorsScroll = null;
   private static JTable successorsTable = null;
   /**
    * One renderer instance shared by columns 0 and 2 of all four tables, created on first request
    * by getCellRenderer.
    */
   private static DefaultTableCellRenderer cellRenderer = null;
   // Notes
   private static JTextArea notesArea = null;

   // UI labels
   private final static Font labelFont = new Font(UiUtils.getFont().getName(),
         Font.BOLD, UiUtils.getFont().getSize());
   /**
    * Tab titles are looked up through Messages once, at class initialization, from keys produced
    * by the string decoder below.
    */
   private final static String notesTabTitle = Messages.getText(decodeString(decodeChars("")));
   private final static String notesEmptyTitle = Messages.getText(decodeString(decodeChars("")));
   private final static String chartTabTitle = Messages.getText(decodeString(decodeChars("")));
   private final static String detailsTabTitle = Messages.getText(decodeString(decodeChars("")));
   /**
    * When true, refreshFields disables both navigation buttons and empties and disables the notes
    * tab even when notes exist.
    */
   public static boolean debugMode = false;

   /**
    * Decoded once at class initialization; entries are used by index as message keys, the
    * exception text in show, the action property key in createAction and the prefix printed on
    * predecessor clicks.
    */
   private static final String[] labels = {
         decodeString(decodeChars("")),
         decodeString(decodeChars("")),
         decodeString(decodeChars("")),
         decodeString(decodeChars("")),
         decodeString(decodeChars("")),
         decodeString(decodeChars("")),
         decodeString(decodeChars("")),
         decodeString(decodeChars("")),
         decodeString(decodeChars("")),
         decodeString(decodeChars("")),
         decodeString(decodeChars("")),
         decodeString(decodeChars("")),
         decodeString(decodeChars("")),
         decodeString(decodeChars("")),
         decodeString(decodeChars("")),
         decodeString(decodeChars("")),
         decodeString(decodeChars("")),
         decodeString(decodeChars("")),
         decodeString(decodeChars(""))
   };

   /**
    * Creates the panel.
    */
   private ActivityDetailPanel() {
      // Preferred size is 800 by 250 scaled by the font scale, but the height is only scaled when
      // the look-and-feel state is not 0; with scale 1.5 that gives 1200 x 375, or 1200 x 250
      // under state 0.
      super(new Dimension((int) (800 * UiUtils.getFontScale()),
            (UiUtils.getLafState() == 0 ? 250
                  : (int) (250 * UiUtils.getFontScale()))),
            1);
      // tabs is static, so this listener registration relies on the constructor running only once,
      // which getInstance ensures.
      tabs.addChangeListener(this);
      // Undo changes refresh the panel only after a record has been selected, because
      // refreshFields reads the selected record's values.
      UndoManager.getInstance().addChangeListener(event -> {
         if (null != selected) {
            refreshFields();
         }
      });
   }

   /**
    * Gets the single instance of this panel and resets the view mode.
    *
    * @return ActivityDetailPanel object reference
    */
   public static ActivityDetailPanel getInstance() {
      // Lazy creation keeps a single panel; later calls return the same object.
      if (null == instance) {
         instance = new ActivityDetailPanel();
      }
      // Runs on every call, not only the first, so each fresh request for the panel starts with
      // resources and predecessors shown.
      viewMode = DetailTables.RESOURCE_PREDECESSOR;
      return instance;
   }

   /**
    * Sets up the panel to work with selected project and activity and creates UI.
    *
    * @param detail the navigator and the row to show
    * @throws Exception if the instance has not been created yet
    */
   public static void show(DetailTarget detail) throws Exception {
      // Precondition: getInstance must have been called, since buildUi hands the instance to the
      // table models and sets its content.
      if (null == instance) {
         throw new Exception(labels[1]);
      }
      context = detail.owner;
      // The target is given to the navigator before the selected record is read, so the record
      // shown is the one the target points at.
      context.setTarget(detail.target);
      selected = context.getSelectedRecord();

      // buildUi must precede setViewMode: on the first call tablesPanel is still null and
      // setViewMode would only store the mode without placing any table.
      buildUi();
      setViewMode(viewMode);
   }

   /**
    * The name MainFrame gives {@link #show(DetailTarget)}.
    */
   public static void setTarget(DetailTarget detail) throws Exception {
      show(detail);
   }

   /**
    * Sets the view mode of the panel to either predecessors and successors or two types of
    * predecessors.
    *
    * @param mode view mode type
    */
   public static void setViewMode(DetailTables mode) {
      // The mode is stored even before the UI exists, so a later show applies it.
      viewMode = mode;
      if (null == tablesPanel) {
         return;
      }

      Dimension spaceDimension = new Dimension(30, 0);
      // Removing all children first lets the same scroll panes be re-added in another arrangement;
      // each mode places a 30-pixel gap before each of its two tables.
      tablesPanel.removeAll();
      switch (viewMode) {
         case RESOURCE_PREDECESSOR:
            tablesPanel.add(Box.createRigidArea(spaceDimension));
            tablesPanel.add(resourcesScroll);
            tablesPanel.add(Box.createRigidArea(spaceDimension));
            tablesPanel.add(predecessorsScroll);
            break;

         case RESOURCES_PREDECESSOR_CRITICAL:
            tablesPanel.add(Box.createRigidArea(spaceDimension));
            tablesPanel.add(resourcesScroll);
            tablesPanel.add(Box.createRigidArea(spaceDimension));
            tablesPanel.add(criticalScroll);
            break;

         case PREDECESSOR_SUCCESSOR:
            tablesPanel.add(Box.createRigidArea(spaceDimension));
            tablesPanel.add(predecessorsScroll);
            tablesPanel.add(Box.createRigidArea(spaceDimension));
            tablesPanel.add(successorsScroll);
            break;

         // Any other mode leaves tablesPanel empty.
         default:
      }
      // The child list changed after layout, so the panel must be revalidated and repainted for
      // the new tables to appear.
      tablesPanel.revalidate();
      tablesPanel.repaint();
   }

   /**
    * Called once, right after the first build and before the first refresh; it does nothing.
    */
   private static void initHook() {
   }

   /**
    * The chart tab gets displayed only if the document has a title.
    *
    * @return true if the document title is not empty
    */
   private static boolean hasTitle() {
      // The chart tab is only built and shown while this returns true; both buildUi branches
      // re-check it on every call.
      return (MainFrame.getDocument().getTitle().length() != 0);
   }

   /**
    * Creates components of the UI.
    */
   public static void buildUi() {
      // Sizes scale with the font; at scale 1.0 the panel is 675 x 220 and each row is (int)(675 *
      // 0.966) = 652 pixels wide.
      final int fullWidth = (int) (675 * UiUtils.getFontScale());
      final int fullHeight = (int) (220 * UiUtils.getFontScale());
      Dimension panelSize = new Dimension(fullWidth, fullHeight);
      int lineWidth = (int) (fullWidth * 0.966);
      // First call builds every component; later calls only reconcile the chart tab with the
      // current title and refresh.
      if (null == tabHolder) {
         final Dimension tinySpaceDimension = new Dimension(2, 0);
         final Dimension smallSpaceDimension = new Dimension(5, 0);
         final Dimension largeSpaceDimension = new Dimension(10, 0);

         tabHolder = new FlowPanel(panelSize, 1);

         // Elements that are on the details tab.
         FlowPanel detailsPanel = new FlowPanel(panelSize, 1, 5);
         // Elements that are on the notes tab.
         FlowPanel notesPanel = new FlowPanel(panelSize, 1, 5);
         // The chart panel is created here only when a title exists; the else branch creates it
         // later if a title appears.
         if (hasTitle()) {
            // Elements that are on the graph tab.
            chartPanel = new TransactionPanel(panelSize, 1, 5);
         }

         // Activity info
         JPanel nameBar = new FlowPanel(new Dimension(lineWidth, 28), 0, 5);
         // A horizontal box layout keeps the name tag, value, a fixed 47-pixel gap and the two
         // buttons on one line.
         nameBar.setLayout(new BoxLayout(nameBar, BoxLayout.X_AXIS));
         JLabel nameTagLabel = createLabel(45, 18, Messages.getText(labels[13]));
         nameField = createValueLabel(400, 18);
         nameTagLabel.setLabelFor(nameField);
         nameBar.add(nameTagLabel);
         nameBar.add(Box.createRigidArea(tinySpaceDimension));
         nameBar.add(nameField);
         nameBar.add(Box.createRigidArea(new Dimension(47, 0)));

         // Create navigation actions
         final NextActivityAction activityNextAction = new NextActivityAction(
               Messages.getText(labels[9]));
         // Both buttons take their text and behaviour from these action objects; refreshFields
         // later decides whether they are enabled.
         final PreviousActivityAction activityPrevAction = new PreviousActivityAction(
               Messages.getText(labels[12]));
         selectPrevButton = new JButton(activityPrevAction);
         selectNextButton = new JButton(activityNextAction);
         nameBar.add(selectPrevButton);
         nameBar.add(Box.createRigidArea(smallSpaceDimension));
         nameBar.add(selectNextButton);

         // Second row: five tag/value pairs, each tag 2 pixels from its value, separated by 5- or
         // 10-pixel gaps.
         JPanel constraintBar = new FlowPanel(new Dimension(lineWidth, 28), 0, 5);
         constraintBar.setLayout(new BoxLayout(constraintBar, BoxLayout.X_AXIS));
         JLabel startTagLabel = createLabel(40, 18, Messages.getText(labels[14]));
         startDateLabel = createValueLabel(85, 18);
         startDateLabel.setHorizontalAlignment(StyledLabel.RIGHT);
         startTagLabel.setLabelFor(startDateLabel);
         constraintBar.add(startTagLabel);
         constraintBar.add(Box.createRigidArea(tinySpaceDimension));
         constraintBar.add(startDateLabel);
         constraintBar.add(Box.createRigidArea(smallSpaceDimension));

         JLabel finishTagLabel = createLabel(45, 18, Messages.getText(labels[11]));
         finishDateLabel = createValueLabel(85, 18);
         finishDateLabel.setHorizontalAlignment(StyledLabel.RIGHT);
         finishTagLabel.setLabelFor(finishDateLabel);
         constraintBar.add(finishTagLabel);
         constraintBar.add(Box.createRigidArea(tinySpaceDimension));
         constraintBar.add(finishDateLabel);
         constraintBar.add(Box.createRigidArea(largeSpaceDimension));

         JLabel durationTagLabel = createLabel(40, 18, Messages.getText(labels[10]));
         durationLabel = createValueLabel(45, 18);
         durationLabel.setHorizontalAlignment(StyledLabel.RIGHT);
         durationTagLabel.setLabelFor(durationLabel);
         constraintBar.add(durationTagLabel);
         constraintBar.add(Box.createRigidArea(tinySpaceDimension));
         constraintBar.add(durationLabel);
         constraintBar.add(Box.createRigidArea(largeSpaceDimension));

         JLabel statusTagLabel = createLabel(40, 18, Messages.getText(labels[15]));
         statusLabel = createValueLabel(90, 18);
         statusTagLabel.setLabelFor(statusLabel);
         constraintBar.add(statusTagLabel);
         constraintBar.add(Box.createRigidArea(tinySpaceDimension));
         constraintBar.add(statusLabel);
         constraintBar.add(Box.createRigidArea(largeSpaceDimension));

         JLabel percentTagLabel = createLabel(55, 18, Messages.getText(labels[16]));
         percentLabel = createValueLabel(38, 18);
         percentLabel.setHorizontalAlignment(StyledLabel.RIGHT);
         percentTagLabel.setLabelFor(percentLabel);
         constraintBar.add(percentTagLabel);
         constraintBar.add(Box.createRigidArea(tinySpaceDimension));
         constraintBar.add(percentLabel);

         // The tables row is 125 pixels high scaled by the font scale, sitting below the two
         // 28-pixel rows.
         int resourceHeight = (int) (125 * UiUtils.getFontScale());
         tablesPanel = new FlowPanel(new Dimension(lineWidth, resourceHeight), 0, 5);
         tablesPanel.setLayout(new BoxLayout(tablesPanel, BoxLayout.X_AXIS));

         // All four tables are built up front so any view mode can place its pair without
         // building; each build also loads its model from the selected record.
         buildResourcesTable();
         buildPredecessorsTable();
         buildCriticalTable();
         buildSuccessorsTable();

         // A read-only, line-wrapped area; its mouse events go to NotesMouseListener.
         notesArea = new JTextArea(5, 100);
         notesArea.setEditable(false);
         notesArea.setLineWrap(true);
         notesArea.addMouseListener(new NotesMouseListener());
         notesPanel.setContent(new JScrollPane(notesArea));

         detailsPanel.add(nameBar);
         detailsPanel.add(constraintBar);
         detailsPanel.add(tablesPanel);

         // Tabs
         tabs.addTab(detailsTabTitle, detailsPanel);
         tabs.addTab(notesTabTitle, notesPanel);
         if (hasTitle()) {
            tabs.addTab(chartTabTitle, chartPanel);
         }
         tabHolder.setContent(tabs);

         // Sets the panel's content, so the instance must already exist, which show checks.
         instance.setContent(tabHolder);

         initHook();
         // First fill of the freshly built components with the selected record.
         refreshFields();
      } else {
         if (hasTitle()) {
            // A title can appear after the first build, so the chart panel is created on demand
            // here.
            if (chartPanel == null) {
               chartPanel = new TransactionPanel(panelSize, 1, 5);
            }
            tabs.addTab(chartTabTitle, chartPanel);
            // The chart is reset to mode 0 and hidden; stateChanged shows it only when its tab
            // gets selected.
            TransactionPanel.setMode(0);
            chartPanel.setVisible(false);
            refreshFields();
         } else {
            // Without a title the chart tab is removed when present; chartPanel itself is kept for
            // reuse if a title returns.
            if (null != tabs && null != chartPanel) {
               tabs.remove(chartPanel);
               refreshFields();
            } else {
               refreshFields();
            }
         }
      }
   }

   /**
    * Creates popup menu with an action for each active entry of the selected record's notes
    * and shows it if any action was added.
    *
    * @param event mouse event
    */
   private static void showPopupMenu(MouseEvent event) {
      // The menu starts with a fixed first item and a separator.
      JPopupMenu contextMenu = new JPopupMenu();
      contextMenu.add(Messages.getText(labels[18]));
      contextMenu.addSeparator();

      // Counts the items above so the menu is only shown when at least one action was added after
      // the separator.
      int separatorOffset = contextMenu.getComponentCount();
      final Notes notes = selected.getNotes();
      if (null != notes) {
         // Each active note entry with a non-empty path yields one action; entries whose path has
         // no base name are skipped because createAction returns null.
         Iterator iterator = notes.getEntries().entryIterator();
         while (iterator.hasNext()) {
            NoteEntry currentItem = (NoteEntry) iterator.next();
            boolean includeItem = currentItem.isActive();
            if (includeItem) {
               String actionName = currentItem.getPath();
               if (null != actionName && actionName.length() > 0) {
                  final AbstractAction menuAction = createAction(actionName);
                  if (null != menuAction) {
                     contextMenu.add(menuAction);
                     // The tooltip is set on the menu itself, with the same text each time an
                     // action is added.
                     contextMenu.setToolTipText(Messages.getText(labels[17]));
                  }
               }
            }
         }
      }

      if (separatorOffset < contextMenu.getComponentCount()) {
         contextMenu.show(event.getComponent(), event.getPoint().x, event.getPoint().y);
      }
   }

   /**
    * Creates a menu action for the given path.
    *
    * @param absolutePath path the action works with
    * @return action instance ready to be added to a menu, or null if the path has no base name
    */
   private static AbstractAction createAction(String absolutePath) {
      // An empty base name means no action; otherwise the base name is the label.
      String baseName = UiUtils.getBaseName(absolutePath);
      if (baseName.length() > 0) {
         final AbstractAction action = new PathAction(
               baseName, absolutePath, baseName);
         // The full path is also stored on the action under a property key from the label table,
         // so it travels with the action.
         action.putValue(labels[8], absolutePath);
         return action;
      }
      return null;
   }

   /**
    * Updates the navigation buttons, labels, tables and notes from the selected record.
    */
   private static void refreshFields() {
      // Buttons are enabled only when the navigator allows navigation, the current view type is
      // not 10 and debugMode is off; every other case disables both.
      boolean activityNavEnabled = context.isNavigationEnabled();
      if (activityNavEnabled) {
         if (MainFrame.currentView.getPanel().getViewType() == 10) {
            selectNextButton.setEnabled(false);
            selectPrevButton.setEnabled(false);
         } else {
            selectNextButton.setEnabled(true);
            selectPrevButton.setEnabled(true);
            if (debugMode) {
               selectNextButton.setEnabled(false);
               selectPrevButton.setEnabled(false);
            }
         }
      } else {
         selectNextButton.setEnabled(false);
         selectPrevButton.setEnabled(false);
      }
      // Record value 1 is cast to String, values 2 and 3 to Date for formatting, and values 4 and
      // 5 are shown through toString.
      setLabelText(nameField, (String) ActivityDetailPanel.selected.getValue(1));
      setLabelText(startDateLabel,
            DateFormats.formatDateTime((Date) ActivityDetailPanel.selected.getValue(2)));
      setLabelText(finishDateLabel,
            DateFormats.formatDateTime((Date) ActivityDetailPanel.selected.getValue(3)));
      setLabelText(durationLabel, ActivityDetailPanel.selected.getValue(4).toString());
      final ConstraintType constraintType = (ConstraintType) ActivityDetailPanel.selected
            .getValue(180);
      String constraintText = "";
      // The constraint picks the status text: ASAP uses label 7, SNET label 5 and every other
      // constant label 6.
      switch (constraintType) {
         case ASAP:
            constraintText = Messages.getText(labels[7]);
            break;

         case SNET:
            constraintText = Messages.getText(labels[5]);
            break;

         default:
            constraintText = Messages.getText(labels[6]);
      }
      setLabelText(statusLabel, constraintText);
      setLabelText(percentLabel, ActivityDetailPanel.selected
            .getValue(5).toString());

      // Every table model is reloaded from the new record, including tables not currently placed
      // by the view mode.
      refreshResourcesModel();
      refreshPredecessorsModel();
      refreshCriticalModel();
      refreshSuccessorsModel();

      final Notes detail = ActivityDetailPanel.selected.getNotes();
      String notesText = "";
      // With 3 notes the text begins "3 " + plural message + " " + a trailing message + two
      // newlines; with 1 note the singular message is used, and with none only the notes text
      // follows.
      int notesCount = (null == detail) ? 0 : detail.getCount();
      if (notesCount > 0) {
         String baseMessage = (notesCount == 1) ? Messages.getText(labels[3])
               : Messages.getText(labels[2]);
         notesText += notesCount + " " + baseMessage + " "
               + Messages.getText(labels[4]) + "\n" + "\n";
      }
      if (null != detail) {
         notesText += detail.getText();
      }

      // Non-empty text keeps the notes tab (index 1) titled and enabled; empty text switches it to
      // the empty title and disables it.
      if (notesText.length() > 0) {
         notesArea.setText(notesText);
         tabs.setTitleAt(1, notesTabTitle);
         tabs.getComponentAt(1).setEnabled(true);
         if (debugMode) {
            notesArea.setText("");
            tabs.setTitleAt(1, notesEmptyTitle);
            tabs.getComponentAt(1).setEnabled(false);
         }
      } else {
         notesArea.setText("");
         tabs.setTitleAt(1, notesEmptyTitle);
         tabs.getComponentAt(1).setEnabled(false);
      }

      // The chart side is given the new record on every refresh, whether or not the chart tab
      // exists.
      TransactionPanel.setActivity(ActivityDetailPanel.selected);
   }

   /**
    * Creates label component with styling.
    *
    * @param width  width of the component
    * @param height height of the component
    * @return Label with applied style
    */
   private static StyledLabel createValueLabel(int width, int height) {
      // Value labels are opaque white boxes with a black line border in the shared bold font.
      StyledLabel valueLabel = new StyledLabel(width, height);
      valueLabel.setBorder(LineBorder.createBlackLineBorder());
      valueLabel.setOpaque(true);
      valueLabel.setBackground(Color.WHITE);
      valueLabel.setFont(labelFont);
      return valueLabel;
   }

   /**
    * Creates label component with styling.
    *
    * @param width  width of the component
    * @param height height of the component
    * @param text   text to show on the label
    * @return Label with applied style
    */
   private static StyledLabel createLabel(int width, int height, String text) {
      // Tag labels are right-aligned bold text, so they line up against their value labels.
      StyledLabel valueLabel = new StyledLabel(width, height);
      setLabelText(valueLabel, text);
      valueLabel.setFont(labelFont);
      valueLabel.setHorizontalAlignment(StyledLabel.RIGHT);
      return valueLabel;
   }

   /**
    * Sets text to a given label and displays it as a tool tip text.
    *
    * @param label the text component to set the text into
    * @param text  the text string to set
    */
   private static void setLabelText(JLabel label, String text) {
      // The tooltip repeats the text so a value cut off by a fixed label width can still be read.
      label.setText(text);
      label.setToolTipText(text);
   }

   /**
    * Takes the next record from the context and refreshes the panel.
    */
   private static void reloadNext() {
      // The navigator advances the selection; the history entry is recorded before the refresh so
      // toolbar state and panel agree.
      selected = context.selectNextRecord();
      addViewState();
      refreshFields();
   }

   /**
    * Takes the previous record from the context and refreshes the panel.
    */
   private static void reloadPrevious() {
      // Same sequence as reloadNext, moving the selection backwards.
      selected = context.selectPreviousRecord();
      addViewState();
      refreshFields();
   }

   /**
    * Passes a copy of the current view state with a new target for the context to the
    * controller (the history of the views shown).
    */
   private static void addViewState() {
      // Copies the current history state, replacing only its target with the navigator's present
      // target.
      final DetailTarget selectedTarget = new DetailTarget(
            context, context.getTarget());
      final ViewState state = ViewHistory.getCurrent();
      // With no current history state nothing is recorded.
      if (null != state) {
         MainFrame.refreshToolbarState(new ViewState(state.getPanel(),
               state.getData(), state.getBottomPanel(), selectedTarget, state.getTitle()));
      }
   }

   /**
    * Updates content of associated table cells.
    */
   public void tableChanged(TableModelEvent tableEvent) {
      // Events from a predecessors model revalidate the predecessors table; events from any other
      // source revalidate the resources table.
      final Object source = tableEvent.getSource();
      if (source instanceof PredecessorsTableModel) {
         predecessorsTable.validate();
      } else {
         resourcesTable.validate();
      }
   }

   /**
    * Prepares resources table for being used in this view.
    */
   private static void buildResourcesTable() {
      resourcesTable = new JTable();
      configureTable(resourcesTable);
      // The width is a fixed 227 pixels, not scaled, while the height is 100 scaled; at scale 1.0
      // the column widths 30 + 152 + 45 also add up to 227.
      final Dimension tableDimension = new Dimension(227, (int) (100 * UiUtils
            .getFontScale()));
      // The model receives the instance, so this must run after the constructor.
      resourcesTable.setModel(new ResourcesTableModel(instance));
      resourcesScroll = new JScrollPane(resourcesTable);
      resourcesScroll.setPreferredSize(tableDimension);
      resourcesScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      resourcesTable.setPreferredScrollableViewportSize(tableDimension);
      // The listener is attached through the static field, so the table must be assigned before
      // this call.
      attachMouseListeners(TableKind.TABLE_RESOURCES);

      // Sets the preferred column widths.
      for (int colCount = 0; colCount < resourcesTable.getColumnModel().getColumnCount(); colCount++) {
         TableColumn tableColumn = resourcesTable.getColumnModel().getColumn(colCount);
         switch (colCount) {
            case 0:
               tableColumn.setPreferredWidth((int) (30 * UiUtils.getFontScale()));
               tableColumn.setCellRenderer(getCellRenderer());
               break;

            case 1:
               tableColumn.setPreferredWidth((int) (152 * UiUtils.getFontScale()));
               break;

            case 2:
               tableColumn.setPreferredWidth((int) (45 * UiUtils.getFontScale()));
               tableColumn.setCellRenderer(getCellRenderer());
               break;

            default:
               break;
         }
      }
      // Loads the table from the record selected at build time.
      refreshResourcesModel();
   }

   /**
    * Refreshes resources model with the information from the selected activity.
    */
   private static void refreshResourcesModel() {
      if (null != resourcesTable) {
         // The resources model is cleared before the new record is set; the other models only get
         // setRecord or loadRecords.
         ResourcesTableModel model = (ResourcesTableModel) resourcesTable.getModel();
         model.clear();
         model.setRecord(selected);
      }
   }

   /**
    * Prepares critical predecessors table for being used in this view.
    */
   private static void buildCriticalTable() {
      criticalTable = new JTable();
      configureTable(criticalTable);
      // At scale 1.0 this is 243 x 120, matching the column widths 30 + 170 + 43 = 243.
      final Dimension tableDimension = new Dimension((int) (243 * UiUtils
            .getFontScale()), (int) (120 * UiUtils.getFontScale()));
      criticalTable.setModel(new CriticalPredecessorsTableModel(instance));
      criticalScroll = new JScrollPane(criticalTable);
      criticalScroll.setPreferredSize(tableDimension);
      criticalScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      criticalTable.setPreferredScrollableViewportSize(tableDimension);
      attachMouseListeners(TableKind.TABLE_CRITICAL_PREDECESSORS);

      // Sets the preferred column widths.
      for (int colCount = 0; colCount < criticalTable.getColumnModel().getColumnCount(); colCount++) {
         TableColumn tableColumn = criticalTable.getColumnModel().getColumn(colCount);
         switch (colCount) {
            case 0:
               tableColumn.setPreferredWidth((int) (30 * UiUtils.getFontScale()));
               tableColumn.setCellRenderer(getCellRenderer());
               break;

            case 1:
               tableColumn.setPreferredWidth((int) (170 * UiUtils.getFontScale()));
               break;

            case 2:
               tableColumn.setPreferredWidth((int) (43 * UiUtils.getFontScale()));
               tableColumn.setCellRenderer(getCellRenderer());
               break;

            default:
               break;
         }
      }
      // Loads the critical predecessors from the record selected at build time.
      refreshCriticalModel();
   }

   /**
    * Prepares predecessors table for being used in this view.
    */
   private static void buildPredecessorsTable() {
      predecessorsTable = new JTable();
      configureTable(predecessorsTable);
      // Same sizing as the critical table: 243 x 120 scaled, columns 30, 170 and 43.
      final Dimension tableDimension = new Dimension((int) (243 * UiUtils
            .getFontScale()), (int) (120 * UiUtils.getFontScale()));
      predecessorsTable.setModel(new PredecessorsTableModel(instance));
      predecessorsScroll = new JScrollPane(predecessorsTable);
      predecessorsScroll.setPreferredSize(tableDimension);
      predecessorsScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      predecessorsTable.setPreferredScrollableViewportSize(tableDimension);
      attachMouseListeners(TableKind.TABLE_PREDECESSORS);

      // Sets the preferred column widths.
      for (int colCount = 0; colCount < predecessorsTable.getColumnModel().getColumnCount(); colCount++) {
         TableColumn tableColumn = predecessorsTable.getColumnModel().getColumn(colCount);
         switch (colCount) {
            case 0:
               tableColumn.setPreferredWidth((int) (30 * UiUtils.getFontScale()));
               tableColumn.setCellRenderer(getCellRenderer());
               break;

            case 1:
               tableColumn.setPreferredWidth((int) (170 * UiUtils.getFontScale()));
               break;

            case 2:
               tableColumn.setPreferredWidth((int) (43 * UiUtils.getFontScale()));
               tableColumn.setCellRenderer(getCellRenderer());
               break;

            default:
               break;
         }
      }
      // Loads the predecessors from the record selected at build time.
      refreshPredecessorsModel();
   }

   /**
    * Prepares successors table for being used in this view.
    */
   private static void buildSuccessorsTable() {
      successorsTable = new JTable();
      configureTable(successorsTable);
      // Same sizing as the predecessor tables; the successor model exposes its id in column 2
      // instead of 3.
      final Dimension tableDimension = new Dimension((int) (243 * UiUtils
            .getFontScale()), (int) (120 * UiUtils.getFontScale()));
      successorsTable.setModel(new SuccessorsTableModel(instance));
      successorsScroll = new JScrollPane(successorsTable);
      successorsScroll.setPreferredSize(tableDimension);
      successorsScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      successorsTable.setPreferredScrollableViewportSize(tableDimension);
      attachMouseListeners(TableKind.TABLE_SUCCESSORS);

      // Sets the preferred column widths.
      for (int colCount = 0; colCount < successorsTable.getColumnModel().getColumnCount(); colCount++) {
         TableColumn tableColumn = successorsTable.getColumnModel().getColumn(colCount);
         switch (colCount) {
            case 0:
               tableColumn.setPreferredWidth((int) (30 * UiUtils.getFontScale()));
               tableColumn.setCellRenderer(getCellRenderer());
               break;

            case 1:
               tableColumn.setPreferredWidth((int) (170 * UiUtils.getFontScale()));
               break;

            case 2:
               tableColumn.setPreferredWidth((int) (43 * UiUtils.getFontScale()));
               tableColumn.setCellRenderer(getCellRenderer());
               break;

            default:
               break;
         }
      }
      // Loads the successors from the record selected at build time.
      refreshSuccessorsModel();
   }

   /**
    * Refreshes predecessors table model with selected activity information.
    */
   private static void refreshPredecessorsModel() {
      if (null != predecessorsTable) {
         PredecessorsTableModel model = (PredecessorsTableModel) predecessorsTable.getModel();
         model.setRecord(selected);
      }
   }

   /**
    * Refreshes critical predecessors table model with selected activity information.
    */
   private static void refreshCriticalModel() {
      if (null != criticalTable) {
         CriticalPredecessorsTableModel model = (CriticalPredecessorsTableModel) criticalTable.getModel();
         model.setRecord(selected);
      }
   }

   /**
    * Refreshes successors table model with selected activity information.
    */
   private static void refreshSuccessorsModel() {
      if (null != successorsTable) {
         SuccessorsTableModel model = (SuccessorsTableModel) successorsTable.getModel();
         // The successors model uses loadRecords rather than setRecord.
         model.loadRecords(selected);
      }
   }

   /**
    * @return the shared cell renderer, created on first use
    */
   private static DefaultTableCellRenderer getCellRenderer() {
      // Created on first call and shared afterwards by every table.
      if (cellRenderer == null) {
         cellRenderer = new ColumnCellRenderer();
      }
      return cellRenderer;
   }

   /**
    * Sets common table rendering properties.
    *
    * @param table reference to a table that is being configured
    */
   private static void configureTable(JTable table) {
      // Columns come from the model, auto-resize is off so the preferred widths set later hold,
      // cells cannot be selected, headers are fixed, rows are 19 pixels and the grid uses the
      // background colour.
      table.setAutoCreateColumnsFromModel(true);
      table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      table.setCellSelectionEnabled(false);
      table.getTableHeader().setResizingAllowed(false);
      table.getTableHeader().setReorderingAllowed(false);
      table.setRowHeight(19);
      table.setGridColor(UiUtils.backgroundColor);
   }

   /**
    * Retrieves an ID of the resource from the row under mouse cursor and passes it to the
    * controller.
    *
    * @param mouseEvent event that happened over the resources table
    */
   private static void resourceRowClicked(MouseEvent mouseEvent) {
      Point clickPoint = mouseEvent.getPoint();
      // The row under the click point is looked up and the id in column 3 is passed in a
      // one-element Vector to view 2.
      int rowIndex = resourcesTable.rowAtPoint(clickPoint);
      ResourcesTableModel model = (ResourcesTableModel) resourcesTable.getModel();
      Integer id = (Integer) model.getValueAt(rowIndex, 3);
      Vector<Integer> selection = new Vector<Integer>();
      selection.add(id);
      MainFrame.showView(2, selection);
   }

   /**
    * Retrieves an ID of the predecessor activity from the row under mouse cursor and selects it.
    *
    * @param mouseEvent event that happened over the predecessors table
    */
   private static void predecessorRowClicked(MouseEvent mouseEvent) {
      Point clickPoint = mouseEvent.getPoint();
      int rowIndex = predecessorsTable.rowAtPoint(clickPoint);
      // Prints the clicked row index with a label prefix to standard output before selecting.
      System.out.println(labels[0] + rowIndex);
      PredecessorsTableModel model = (PredecessorsTableModel) predecessorsTable.getModel();
      // Column 3 of the predecessors model holds the activity id used for selection.
      Integer id = (Integer) model.getValueAt(rowIndex, 3);
      selectActivity(id);
   }

   /**
    * Retrieves an ID of the critical predecessor activity from the row under mouse cursor and
    * selects it.
    *
    * @param mouseEvent event that happened over the critical predecessors table
    */
   private static void criticalRowClicked(MouseEvent mouseEvent) {
      Point clickPoint = mouseEvent.getPoint();
      int rowIndex = criticalTable.rowAtPoint(clickPoint);
      CriticalPredecessorsTableModel model = (CriticalPredecessorsTableModel) criticalTable.getModel();
      // Column 3 of the critical predecessors model holds the activity id.
      Integer id = (Integer) model.getValueAt(rowIndex, 3);
      selectActivity(id);
   }

   /**
    * Retrieves an ID of the successor activity from the row under mouse cursor and selects it.
    *
    * @param mouseEvent event that happened over the successors table
    */
   private static void successorRowClicked(MouseEvent mouseEvent) {
      Point clickPoint = mouseEvent.getPoint();
      int rowIndex = successorsTable.rowAtPoint(clickPoint);
      SuccessorsTableModel model = (SuccessorsTableModel) successorsTable.getModel();
      // Column 2 of the successors model holds the activity id.
      Integer id = (Integer) model.getValueAt(rowIndex, 2);
      selectActivity(id);
   }

   /**
    * Selects the activity with a given ID, scrolls to and highlights it in the view of type 10
    * and refreshes the panel.
    *
    * @param id database ID of an activity that needs to be selected
    */
   private static void selectActivity(Integer id) {
      EntryTableModel tableModel = MainFrame.getCurrentView().getTableModel();
      // The id is looked up in the current view's table model; an index of -1 means nothing
      // happens.
      int rowIndex = tableModel.indexOfRow(id);
      if (rowIndex > -1) {
         Record row = tableModel.getRow(rowIndex);
         // In view type 10 the record's diagram box, if the canvas has one, is scrolled into the
         // middle of the viewport.
         if (MainFrame.currentView.getPanel().getViewType() == 10) {
            ScrollableView scrollableView = (ScrollableView) MainFrame.currentView
                  .getPanel();
            if (scrollableView.getCanvas().itemMap
                  .containsKey(row)) {
               DiagramBox targetItem = (DiagramBox) scrollableView.getCanvas().itemMap
                     .get(row);
               Rectangle viewportRect = scrollableView.getCanvas().getVisibleRect();
               // Box position minus half the viewport plus scaled offsets of 175 and 62; with
               // identity scaling, box x 1000 and a viewport width of 800 give 1000 - 400 + 175 =
               // 775.
               int targetX = targetItem.getX() - (int) viewportRect.getWidth() / 2;
               int targetY = targetItem.getY() - (int) viewportRect.getHeight() / 2;

               targetX = targetX + scrollableView.getCanvas()
                     .scale(175);
               targetY = targetY + scrollableView.getCanvas()
                     .scale(62);
               scrollableView.getScrollPane().getHorizontalScrollBar().setValue(targetX);
               scrollableView.getScrollPane().getVerticalScrollBar().setValue(targetY);
               // The box is marked highlighted, stored as the diagram's selected item and
               // repainted.
               targetItem.highlighted = true;
               DiagramBox.selectedItem = targetItem;
               targetItem.repaint();
            }
         }
         if (null != row) {
            // The navigator's selection is moved only when the row's value 181 is selected in the
            // table model, but the panel shows the row in either case.
            if (tableModel.isRowSelected((Integer) row.getValue(181))) {
               context.selectRecord(row);
            }
            selected = row;
            addViewState();
            refreshFields();
         }
      }
   }

   /**
    * Adds event handling to the table component.
    *
    * @param kind table the listener is added to
    */
   private static void attachMouseListeners(TableKind kind) {
      // One listener per table kind; any kind not listed, predecessors included, goes to the
      // predecessors table.
      TableMouseListener adapter = new TableMouseListener(kind);
      switch (kind) {
         case TABLE_RESOURCES:
            resourcesTable.addMouseListener(adapter);
            break;

         case TABLE_CRITICAL_PREDECESSORS:
            criticalTable.addMouseListener(adapter);
            break;

         case TABLE_SUCCESSORS:
            successorsTable.addMouseListener(adapter);
            break;

         default:
            predecessorsTable.addMouseListener(adapter);
            break;
      }
   }

   @Override
   public void selectionChanged(RecordNavigator newOwner) {
      // A new navigator replaces the old one and the panel reloads from its selected record.
      context = newOwner;
      selected = context.getSelectedRecord();
      refreshFields();
   }

   @Override
   public int getViewType() {
      // The panel reports view type 5.
      return 5;
   }

   @Override
   public JComponent getComponent() {
      // The selectable component is the singleton panel itself.
      return instance;
   }

   @Override
   public void stateChanged(ChangeEvent changeEvent) {
      // The chart is visible only while its tab is selected; selecting it also runs
      // TransactionPanel's registration check and reset.
      Component tab = tabs.getSelectedComponent();
      if (null != chartPanel) {
         chartPanel.setVisible(tab.equals(chartPanel));
         if (tab.equals(chartPanel)) {
            TransactionPanel.checkRegistration();
            TransactionPanel.reset();
         }
      }
   }

   @Override
   public ViewDefinition getViewDefinition() {
      // The panel has no view definition.
      return null;
   }

   @Override
   public void recordSelected(Record arg) {
   }

   // Entry points for the actions and listeners of this package.

   static void doReloadNext() {
      // These package-level wrappers let action and listener classes in this package reach the
      // private handlers.
      reloadNext();
   }

   static void doReloadPrevious() {
      reloadPrevious();
   }

   static void doShowPopupMenu(MouseEvent event) {
      showPopupMenu(event);
   }

   static void doResourceRowClicked(MouseEvent event) {
      resourceRowClicked(event);
   }

   static void doCriticalRowClicked(MouseEvent event) {
      criticalRowClicked(event);
   }

   static void doSuccessorRowClicked(MouseEvent event) {
      successorRowClicked(event);
   }

   static void doPredecessorRowClicked(MouseEvent event) {
      predecessorRowClicked(event);
   }

   // String table decoder

   private static char[] decodeChars(String source) {
      // Works on a copy of the characters; only a one-character string is changed, by XOR with
      // 0x75, and longer strings pass through unchanged.
      char[] decoded = source.toCharArray();
      if (decoded.length == 1) {
         decoded[0] = (char) ((int) 0x75 ^ decoded[0]);
      }
      return decoded;
   }

   private static String decodeString(char[] arr) {
      int length = arr.length;
      // Each character is XORed in place with a key chosen by its index modulo 5; for index 7, 7 %
      // 5 = 2 selects 0x33.
      for (int counter = 0; counter < length; counter++) {
         int remainder = (counter % 5);
         int decoderChar = 0;
         switch (remainder) {
            case 0:
               decoderChar = (int) 0x25;
               break;
            case 1:
               decoderChar = (int) 0x6c;
               break;
            case 2:
               decoderChar = (int) 0x33;
               break;
            case 3:
               decoderChar = (int) 0x0f;
               break;
            default:
               decoderChar = (int) 0x75;
               break;
         }
         arr[counter] = (char) (decoderChar ^ arr[counter]);
      }
      // The result is interned, so equal decoded strings share one instance.
      return new String(arr).intern();
   }

}
