/*
 * Builds and drives the main Swing window: an info label and toolbar host at the top, a vertical
 * split pane with the current view above an optional detail panel, and a scrollable column of view
 * buttons on the left. showView turns a tab id and its data into a ViewState, and activateView
 * swaps it into the split pane, moving toolbars in and out and dimming or re-enabling controls
 * through the shared enabledComponents list. loadDocument opens a ScheduleDocument and hands it to
 * refreshViews, which runs on the event thread, rebuilds views and buttons, feeds each EventSink
 * and returns to the home view. Most state is static and reached through instance, so the
 * constructor must run first.
 */
package com.brabeza.ui;

import com.brabeza.ViewDefinition;
import com.brabeza.Assignment;
import com.brabeza.ScheduleDocument;
import com.brabeza.Entry;
import com.brabeza.DocumentSearch;
import com.brabeza.LoadException;
import com.brabeza.Record;
import com.brabeza.mfa.MacFileAssociation;
import com.brabeza.spv.ActivityDetailPanel;
import com.brabeza.spv.ProjectView;
import com.brabeza.spv.data.shadowData.ShadowDataFileManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Timer;
import java.util.Vector;
import java.util.concurrent.Semaphore;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * The main application frame
 */
public class MainFrame extends JFrame {

   /** Encoded UI and log strings, decoded once when the class loads */
   private static final String[] STRINGS;

   static {
      // Decoding runs once when the class loads; each entry is turned character by character into
      // its plain form, and later code reads the results from STRINGS by index.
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
         "", "", "", "", "", "", "", "", ""
      };
      String[] decoded = new String[encoded.length];
      for (int index = 0; index < encoded.length; index++) {
         char[] chars = encoded[index].toCharArray();
         for (int pos = 0; pos < chars.length; pos++) {
            int key;
            // The key cycles with a period of five, so positions 0, 5 and 10 share the first key,
            // and position 7 gives 7 % 5 = 2 and so takes the third key.
            switch (pos % 5) {
               case 0:
                  key = 69;
                  break;
               case 1:
                  key = 5;
                  break;
               case 2:
                  key = 124;
                  break;
               case 3:
                  key = 102;
                  break;
               default:
                  key = 122;
                  break;
            }
            // XOR with the same key undoes itself, so applying this step to the encoded character
            // yields the decoded one; the cast keeps the result a 16-bit char.
            chars[pos] = (char) (chars[pos] ^ key);
         }
         // Interning makes equal decoded strings share one instance.
         decoded[index] = new String(chars).intern();
      }
      // The array is assigned only after every entry is decoded, so no code sees a partly filled
      // table.
      STRINGS = decoded;
   }
	
   protected static JFileChooser fileChooser = null;
   /**
    * Set only by the static block below, and left null when the listener cannot be registered; the
    * constructor checks for null before reading a file name from it.
    */
   protected static MacFileAssociation macFileAssociation = null;

   /**
    * Chooses the file name validator in the constructor and is passed to ScheduleDocument.open for
    * both interactive and command-line loads.
    */
   protected static boolean compactMode = false;
   
   /**
    * Added to viewRefreshers by buildViewList, so it receives loadData after the project views on
    * every load.
    */
   protected Clock documentTracker = null;
   
   /** The current view */
   public static ViewState currentView = null;

   /** The type of the view shown when the program was last closed; shown again with the first document */
   private int startViewType = Preferences.lastViewType().getValue();
   
   /** The content panel */
   static JPanel mainPanel = null;
   
   /** Holds the view on top and the detail panel below */
   static JSplitPane splitPane = null;
   
   /** Label at the top of the content panel */
   static JLabel infoLabel = null;
   
   /** The toolbar container */
   static JPanel toolBarHost = null;
 
   /**
    * Created in the constructor after all views exist; most static methods here reach menu items
    * and toolbar buttons through it, so they need the constructor to have finished.
    */
   protected static AppController menus = null;
 
   /** The tab views */
   static LinkedList<ProjectView> views = null;
   
   /** The secondary views */
   static ProjectView secondaryView = null, tertiaryView = null;
   
   /**
    * The auxiliary views below are each built once in the constructor and reused for every
    * document; buildViewList registers most of them as load receivers.
    */
   static ReportView reportView = null;
   
   static TablePanel resourcesView = null;
      
   static SplitTablePanel listView = null;
   
   static SummaryView summaryView = null;
   
   static DetailView detailView = null;
   
   static DayView dayView = null;
   
   static ActivityDetailPanel documentView = null;
   
   static SearchView searchView = null;

   static ScrollableView networkView = null;
  
   static TreeView treeView = null;
   
   /** The bottom panel buttons */
   protected JButton homeButton = null;
   /**
    * Maps a view title to its button for dynamic views only, so showView can highlight the button
    * of a view found by title; a repeated title keeps only the last button in the map.
    */
   protected HashMap<String, JButton> viewButtons = null;
   protected JButton filesButton = null;
   protected JButton reportButton = null;
   protected JButton networkButton = null;
   protected JButton resourcesButton = null;
   protected JButton listButton = null;
   protected JButton summaryButton = null;
   protected JButton searchButton = null;
   protected JButton detailButton = null;
   /**
    * Remembers which button carries the highlighted text so markSelectedButton can restore it
    * before highlighting another.
    */
   protected JButton selectedButton = null;
   
   /** The bottom panel */
   protected static Box  buttonBox = Box.createVerticalBox();

   /** Holds the buttonBox to allow scrolling */
   protected static JScrollPane scrollPane = null;
   
   /** The bottom action buttons */
   protected AbstractAction homeAction = null, 
                            reportViewAction = null,
                            networkViewAction = null,
                            filesViewAction = null,
                            resourcesViewAction = null, 
                            listAction = null,
                            summaryAction = null,
                            searchViewAction = null,
                            detailViewAction = null;
   
   Point dragPoint = null;
   
   /** The instance of this application */
   public static MainFrame instance = null;

   /** The same instance under the name other classes use */
   public static MainFrame frame = null;

   /** Switches that stay off */
   public static boolean toggleState = false, flipBypass = false, debugMode = false;
   
   /** The document representation */
   protected static ScheduleDocument document = null;
   
   /** The name of the selected file */
   protected static volatile String fileName = null, previousFileName = null, pendingFileName = null;
   
   /** The display name of the loaded file */
   protected String displayName = null;
   
   /** The stored settings */
   public static PrintOptions settings = null;

   public static SessionStore session = null;
   
   /** True once a file has been selected */
   protected boolean fileReady = false;
   
   /** Used to schedule file loading */
   protected static Timer loadTimer = new Timer();
   
   /** Nesting depth of the wait cursor */
   protected static int waitDepth = 0;
   
   /** True once the file is loaded */
   protected static boolean fileLoaded = false;
   
   /**
    * Only its presence is checked by showView before the tree view is shown.
    */
   protected static DocumentSearch documentSearch = new DocumentSearch();
   
   /** Hand cursor */
   public static Cursor handCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
   
   /** The default cursor */
   public static Cursor defaultCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);

   /** Stores components to enable when a document is loaded */
   protected static ArrayList<Component> enabledComponents = new ArrayList<Component>();
   
   /** Stores registered selection listeners */
   protected static Vector<SelectionListener> selectionListeners = new Vector<SelectionListener>();

   /** Set to true by the constructor */
   protected static boolean initialized = true;
   
   protected static boolean noWarnings = false;

   protected static String baseDirectory = "";
   
   /** The current look and feel */
   protected static LookAndFeel lookAndFeel = null;

   protected static Font font = null;
   
   /** The name validator */
   protected FileNameValidator validator = null;
   
   protected static boolean skipRefresh = false;
   
   /** Used to log application events */
   protected static Logger logger = null;
   
   /** Track loaded records */
   protected static ArrayList<Record> openedRecords = new ArrayList<Record>();

   /** The record being opened */
   protected PendingDocument pendingDocument = new PendingDocument(this);
   
   /** The information dialog */
   public static JDialog infoDialog = null;
   
   public static boolean logEnabled = false;
   
   JMenuBar menuBar = null;
   
   /**
    * Starts with one permit; loadFileInBackground starts nothing while none is free.
    */
   protected Semaphore loadPermit = new Semaphore(1);   
   
   /**
    * Receivers of document load events
    */
   protected LinkedList<EventSink> viewRefreshers = null;
   
   /** Listeners notified before the views are rebuilt */
   protected LinkedList<LoadListener> loadListeners = new LinkedList<LoadListener>();
   
   static {  
       // Register for file open events
       try {
           // The file-open listener is registered only when UiUtils.isWindowsOs() reports true;
           // any exception here leaves macFileAssociation null.
           if (UiUtils.isWindowsOs()) {
               macFileAssociation = new MacFileAssociation();
               macFileAssociation.addFileOpenListener(new FileOpenListener());
           }
       } catch(Exception e) {
           // File association listener could not be setup.
       }
   }

   /**
    * Cleared by loadFileInBackground; hasCachedList and getCachedList read it through instance.
    */
   String[] cachedList = null;
   /**
    * Reset to false at the start of every background load and set from outside through setBusy.
    */
   boolean busyFlag = false;
   /**
    * True only while the ribbon panel is being rebuilt in updateTitleAndState, so code called
    * during that rebuild can tell through isRefreshing.
    */
   boolean refreshFlag = false;

   /**
    * False while instance is still null, because instanceof yields false for null.
    */
   public static boolean isRibbon() {
       return instance instanceof JFrameRibbonTest;
   }
   
   /**
    * These static accessors all dereference instance, so they can be called only after the
    * constructor has assigned it.
    */
   public static boolean isBusy() {
       return instance.busyFlag;
   }

   public static boolean isRefreshing() {
       return instance.refreshFlag; 
   }
   
   /**
    * Writes the flag that loadFileInBackground resets to false when a new load starts.
    */
   public static void setBusy(boolean busyFlag) {
       instance.busyFlag = busyFlag;
   }

   public static boolean hasCachedList() {
      return (instance.cachedList != null);
   }
   
   /**
    * May return null before a list is stored or after a load has started.
    */
   public static String[] getCachedList() {
      return instance.cachedList;
   }
   
   /**
    * The constructor
    */
   public MainFrame() {
      // The window title comes from the decoded table.
      super(STRINGS[35]);
      
      // Both static references are set before anything else, since the helpers called during
      // construction, such as isRibbon and createContentPane, read them.
      instance = this;
      frame = this;
     
      // The ribbon frame drops the native window decorations except when UiUtils.isWindowsOs()
      // reports true.
      if (isRibbon()) {
          if (!UiUtils.isWindowsOs()) {
              setUndecorated(true);
          }
      }
      
      UiUtils.applyFonts(this);
      
      // The validator is chosen only here, so setCompactMode has to be called before the frame is
      // built to affect which file names validateFileName accepts.
      validator = compactMode ? new AnnotationDescriptor() : new PlainDescriptor();
     
      // Register initial load listener
      loadListeners.add(new UiUtils());

      // A fresh PrintOptions replaces any earlier settings each time a frame is built.
      settings = new PrintOptions();
    
      // createContentPane assigns mainPanel, infoLabel and splitPane, so it must run before the
      // toolbar host is attached to them below.
      setContentPane(createContentPane());
      restoreWindowBounds();

      // The border has thickness 0, so components that use this UI default draw no visible border
      // line.
      UIManager.put(STRINGS[36], new LineBorder(Color.black, 0));

      documentTracker = new Clock();
      
      // Allocate the toolbar container
      toolBarHost = new JPanel();
      // A grid with zero rows and one column stacks each added toolbar in its own full-width row,
      // however many a view supplies.
      toolBarHost.setLayout(new GridLayout(0, 1));
      // Adding infoLabel to this panel takes it out of mainPanel, since a Swing component has only
      // one parent; placing top in NORTH then replaces the label's old slot.
      JPanel top = new JPanel(new BorderLayout());
      top.add(infoLabel, BorderLayout.NORTH);
      top.add(toolBarHost, BorderLayout.SOUTH);
      mainPanel.add(top, BorderLayout.NORTH);
      
      // Create static views
      views = new LinkedList<ProjectView>();
      // The order of these calls makes the home view the first list element, which getHomeView and
      // the fallbacks in showView and getCurrentView rely on.
      addHomeView();
      addFilesView();
      addBookmarkView();
     
      // Set the home view
      ProjectView view = views.get(0);
      // The home view's own title becomes the title of the first ViewState.
      String name = views.get(0).getTitle();
      splitPane.setTopComponent(view.getComponent());
      // currentView is set directly here without activateView, so no toolbars or menu states are
      // applied until the first showView.
      currentView = new ViewState(view, null, name);

      // The request only takes effect once the window is shown and focusable.
      view.getComponent().requestFocusInWindow();
      
      // Create auxiliary views
      networkView = new ScrollableView();
      // Each auxiliary view is built once here and reused for every document; refreshViews only
      // reloads their data.
      networkView.initialize();
      
      resourcesView = new TablePanel();
      resourcesView.buildTable();

      listView = new SplitTablePanel();
      listView.buildLayout();

      summaryView = new SummaryView();
      summaryView.initialize();
      
      searchView = new SearchView();
      searchView.initialize();
      
      detailView = new DetailView();
      detailView.buildLayout();
      
      treeView = new TreeView();
      treeView.initialize();
            
      // The day and document detail panels are shared single instances obtained from their classes
      // rather than built here.
      dayView = DayView.getInstance();
      
      documentView = ActivityDetailPanel.getInstance();

      reportView = new ReportView();
      reportView.initialize();
      
      // Setup the menu
      menus = new AppController();
      // Built after every view exists; the same bar is installed either way, but the ribbon frame
      // gets it at zero preferred size.
      menuBar = menus.createMenuBar(this);

      if (!isRibbon()) {
          setJMenuBar(menuBar);
      }
      
      // The ribbon keeps an invisible menu bar
      if (isRibbon()) {
          // A zero preferred size keeps the bar attached to the frame while giving it no visible
          // space.
          menuBar.setPreferredSize(new Dimension(0,0));
          setJMenuBar(menuBar);
      }
      
      // Redirect key events to the application
      KeyboardFocusManager km = KeyboardFocusManager.getCurrentKeyboardFocusManager();
      // The dispatcher sees key events before the focused component does, so keys reach the
      // application whichever view holds the focus.
      km.addKeyEventDispatcher(new KeyDispatcher(this, km));
      addKeyListener(new KeyHandler(this));
      
      addComponentListener(new ComponentHandler(this));
      addWindowListener(new WindowHandler());
      instance.setIconImage(UiUtils.getIconImage());
      
      if (!isRibbon()) {
          // A pending open found on disk wins over any other start-up file; the constructor then
          // returns at once, skipping the file-association name and the delayed prompt.
          if (checkPendingOpen())  {
              fileReady = true;
              initialized = true;
              return;
          }
          
          // The file named by the file association, if any, becomes the start-up file.
          if ((UiUtils.isWindowsOs()) && (null != macFileAssociation)) {
              fileName = macFileAssociation.getFileName();
          }
    
          // Try to load the file
          if ((fileName != null) && (fileName.length() > 0)) {
              // validateFileName may return null, for example when the validator rejects the name;
              // the load is then skipped but fileReady is still set.
              fileName = validateFileName(fileName);
              if (fileName != null) {
                  loadFileInBackground();
              } 
    
              fileReady = true;
          } else {
              fileName = null;
              // With no start-up file, DelayedTask runs 100 ms later on the shared load timer.
              loadTimer.schedule(new DelayedTask(this), 100L );
          }
    
          // Nothing in this constructor loads a file or sets initialized for the ribbon frame.
          initialized = true;
      }
   }
   
   
   public static PrintOptions getSettings() {
       return settings;
   }
   
   /** Update the menu state */
   protected static void updateMenuState(Panel current) {
         
      // Enable the state dependent menus
      for (Component component:enabledComponents) {
          // Controls dimmed for the previous view are first turned back on, so the list holds
          // exactly what the current view has dimmed.
          component.setEnabled(true);
      }
              
      // Emptying the list before collecting again keeps earlier views' entries from piling up.
      enabledComponents.clear();

      // View types 7 and 9 get their view-mode item and button dimmed.
      if ((7 == current.getViewType())  ||
          (9 == current.getViewType())) {
          enabledComponents.add(menus.viewModeItem);
          enabledComponents.add(menus.viewModeButton);
      }
      
      // Don't add the refresh item to the data source
      if (!(current instanceof DataSource)) {
          enabledComponents.add(menus.refreshItem);
          enabledComponents.add(menus.refreshButton);
      }
      
      //  Don't dim the export menu for the ExportTarget views
      if (!(current instanceof ExportTarget)) {
          enabledComponents.add(menus.exportItem);
      } 
      
      try {
      // Filter controls are dimmed for views that are not FilterListener, and also for the files
      // view even though it is one; any exception while reading the menu fields is ignored.
      if (!(current instanceof FilterListener)) {
          enabledComponents.add(menus.filterItem);
          enabledComponents.add(menus.filterButton);
          enabledComponents.add(menus.clearFilterItem);
      } else 
          if (current == secondaryView) {
              enabledComponents.add(menus.filterItem);
              enabledComponents.add(menus.filterButton);
              enabledComponents.add(menus.clearFilterItem);
          }
      } catch (Exception e) {
             
      }
      
      // Toolbars added here must be removed by deactivateView before the next view is activated,
      // or they pile up in the toolbar host.
      if (current instanceof ToolBarProvider) {
          // Add the tool bar panels
          ToolBarProvider provider = ((ToolBarProvider) current);

          JToolBar[] bars = provider.getToolBars();
          if ((bars != null) && (bars.length > 0)) {
              for (JToolBar toolBar: bars) {
                  toolBarHost.add(toolBar);
              }
          }
      }
         
      // Place additional buttons on toolbar
      boolean hasFilter = false;
      // A FilterOwner's filter toolbar is placed in the host and marks the view as having a
      // filter.
      if (current instanceof FilterOwner) {
         FilterToolBar filterToolBar = ((FilterOwner) current).getFilterState();
         toolBarHost.add(filterToolBar);
         hasFilter = true;
      }  
      
      // Search items and buttons stay enabled only for views that own a filter toolbar; all other
      // views get them dimmed.
      if (!hasFilter) {
          enabledComponents.add(menus.searchItem);
          enabledComponents.add(menus.searchNextItem);
          enabledComponents.add(menus.searchButton);
          enabledComponents.add(menus.searchNextButton);
      }
      
      // The ribbon registers its items for the current view before the collected controls are
      // dimmed.
      if (MainFrame.isRibbon()) {
          JFrameRibbonTest.registerItems(current);
      }
      
      // Only now are the collected controls disabled; the next call or updateTitleAndState turns
      // them back on.
      for (Component component:enabledComponents) {
          component.setEnabled(false);
      }
  }
  
   /**
    * This method loads the main panel and creates the
    * primary status panel.
    */
   public Container createContentPane() {
      // The panel and label are stored in static fields that the constructor and activateView use
      // afterwards.
      mainPanel = new JPanel(new BorderLayout());
      mainPanel.setOpaque(true);
      mainPanel.setBackground(Color.GRAY);

      infoLabel = new JLabel("");
      mainPanel.add(infoLabel, BorderLayout.NORTH);
      
      // Create the split pane for the view and the bottom panel
      splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
      // A resize weight of 1.0 gives all extra height to the top view, so the bottom panel keeps
      // its size as the window grows.
      splitPane.setResizeWeight(1.0);
      splitPane.setOneTouchExpandable(false);
      mainPanel.add(splitPane, BorderLayout.CENTER);
      // The ribbon frame gets an empty border instead of an etched one.
      if (!isRibbon()) {
          splitPane.setBorder(BorderFactory.createEtchedBorder());
      } else {
          splitPane.setBorder(BorderFactory.createEmptyBorder());
      }
      
      // Action button panel
      mainPanel.add(createActionButtons(), BorderLayout.WEST);

      return mainPanel;
   }

   
   protected Component createActionButtons() {
       // Each action gets its label from Messages and its icon from a file in the image directory;
       // several actions share the same icon file.
       String imageDirectory = UiUtils.getImageDir();
       
       homeAction = new HomeAction(this, Messages.getText(STRINGS[71]), 
          new ImageIcon(imageDirectory + STRINGS[69]));
       
       reportViewAction = new ReportViewAction(this, Messages.getText(STRINGS[87]),
          new ImageIcon(imageDirectory + STRINGS[91]));
      
       networkViewAction = new NetworkViewAction(this, Messages.getText(STRINGS[66]), 
          new ImageIcon(imageDirectory + STRINGS[89]));
       
    
       filesViewAction = new FilesViewAction(this, Messages.getText(STRINGS[68]),
              new ImageIcon(imageDirectory + STRINGS[69]));
       
       resourcesViewAction = new ResourcesViewAction(this, Messages.getText(STRINGS[73]), 
          new ImageIcon(imageDirectory + STRINGS[90]));

       listAction = new ListAction(this, Messages.getText(STRINGS[67]), 
              new ImageIcon(imageDirectory + STRINGS[94]));
       
    
       summaryAction = new SummaryAction(this, Messages.getText(STRINGS[64]),
          new ImageIcon(imageDirectory + STRINGS[88]));
       
       searchViewAction = new SearchViewAction(this, Messages.getText(STRINGS[72]), 
          new ImageIcon(imageDirectory + STRINGS[93]));

       detailViewAction = new DetailViewAction(this, Messages.getText(STRINGS[70]),   
          new ImageIcon(imageDirectory + STRINGS[92]));
       
       // buttonBox is static, so it is shared across frames and is emptied by each rebuild.
       buttonBox.setAlignmentX(Component.LEFT_ALIGNMENT);
       // The scroll pane must exist before rebuildViewButtons, which revalidates and repaints it.
       scrollPane = new ButtonScrollPane(this, buttonBox);
       scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
       
       // Starting with false builds the fixed home and files buttons, since no document is loaded
       // yet.
       rebuildViewButtons(false);
       
       return(scrollPane);
   }

   /**
    * Rebuilds the left button column; with dynamicView true one button is made per supported view
    * model of the loaded document, otherwise fixed home and files buttons are used, and the
    * auxiliary view buttons are appended in both cases.
    */
   protected void rebuildViewButtons(boolean dynamicView) {
        boolean addGroupLabel = true;
        int total = 0;
       
        // Old buttons are removed first, and the scroll pane is revalidated so the column shrinks
        // at once.
        buttonBox.removeAll();
        scrollPane.revalidate();
        scrollPane.repaint();

        try {
        // The ribbon's views button stays disabled while its entries are rebuilt; errors reaching
        // the ribbon panel are ignored.
        if (isRibbon()) {
            ((RibbonPanel) JFrameRibbonTest.ribbon.viewPanel).viewsButton.setEnabled(false);
        }
        } catch (Exception e) {
            
        }
        
        // Dynamic mode builds one button per supported document view model.
        if (dynamicView) {
            // Create the dynamic view buttons
            if (viewButtons == null) {
                viewButtons = new HashMap<String, JButton>();
            } else {
                viewButtons.clear();
            }
            
            // homeButton is cleared so the first dynamic button can take its place.
            homeButton = null;
            filesButton = null;
            
            // document must already be loaded here; refreshViews makes the only dynamic call after
            // it opens a document.
            for (ViewDefinition model:(LinkedList<ViewDefinition>) document.getModels()) {
                // Models that report themselves unsupported get no button and no ribbon entry.
                boolean supported = model.isSupported();
                if (supported) {
                    String imageDirectory = UiUtils.getImageDir();
                    ViewAction viewAction = new ViewAction(this, model.getTitle(),
                      new ImageIcon(imageDirectory + STRINGS[69]), model);
                
                    JButton button = createButton(viewAction, model.getTitle());
                    
                    // The untouched text, with the prefix createButton added, becomes the tooltip,
                    // while the label may be shortened.
                    String originalText = button.getText();
                    String title = originalText;
                    // The prefix createButton added is stripped before the length check, so it
                    // doesn't count toward the limit.
                    if (title.startsWith(STRINGS[34])) {
                        title = title.substring(STRINGS[34].length());
                    }
                    // Titles over 15 characters keep their first 12 plus a suffix; for example
                    // "Quarterly Resource Plan" (23 characters) becomes "Quarterly Re" plus that
                    // suffix.
                    if (title.length() > 15) {
                        title = title.substring(0, 12) + STRINGS[65];
                    }
                    button.setText(STRINGS[34] + title);
                    button.setToolTipText(originalText);
                    
                // The first dynamic view becomes the home button
                if (homeButton == null) {
                    // The first supported model's button becomes homeButton, which showView
                    // highlights when no view matches the requested title.
                    homeButton = button;
                }
                
                // The map is keyed by the full title, not the shortened label, so showView finds
                // the button by the view title it receives.
                viewButtons.put(model.getTitle(), button);
                buttonBox.add(button);
                
                try {
                    if (isRibbon()) {
                        // The ribbon lists every dynamic view except the one titled as the home
                        // view, and opens its view group only once, before the first entry.
                        if (!model.getTitle().equals(Messages.getText(STRINGS[39]))) {
                            if (addGroupLabel) {
                                ((RibbonPanel) JFrameRibbonTest.ribbon.viewPanel).startViewGroup();
                                addGroupLabel = false;
                            }
                
                            ((RibbonPanel) JFrameRibbonTest.ribbon.viewPanel).addView(model.getTitle(), viewAction);
                            ++total;
                        }
                    } 
                } catch (Exception e) {
                }
            }
          }
       } else {
           homeButton = createButton(homeAction, Messages.getText(STRINGS[71]));
           buttonBox.add(homeButton);
    
           filesButton = createButton(filesViewAction, Messages.getText(STRINGS[68]));
           buttonBox.add(filesButton);
       }
       
       // The ribbon always gets two more entries, for the bookmark and files views, after any
       // dynamic ones.
       if (isRibbon()) {
           
           try {
               if (addGroupLabel) {
                    ((RibbonPanel) JFrameRibbonTest.ribbon.viewPanel).startViewGroup();
                    addGroupLabel = false;
               }

               String title = Messages.getText(STRINGS[46]);
               ProjectAction viewAction = new ProjectAction(this, title, 
                 new ImageIcon(UiUtils.getImageDir() + STRINGS[69]), title);
               
               ((RibbonPanel) JFrameRibbonTest.ribbon.viewPanel).addView(title, viewAction);
        
               title = Messages.getText(STRINGS[38]);
               ProjectAction projectAction = new ProjectAction(this, title, 
                 new ImageIcon(UiUtils.getImageDir() + STRINGS[69]), title);
              
               ((RibbonPanel) JFrameRibbonTest.ribbon.viewPanel).addView(title, projectAction);
               
               // Both entries count toward the total that decides whether the ribbon's views
               // button is enabled.
               total += 2;
           } catch (Exception e) {
           }

       }
                   
       try {
           // The views button comes back only when at least one ribbon entry was added.
           if ((total > 0) && isRibbon()) {
               ((RibbonPanel) JFrameRibbonTest.ribbon.viewPanel).viewsButton.setEnabled(true);
           } 
       } catch (Exception e) {
           
       }
       

       // The auxiliary view buttons are recreated on every rebuild, so the fields always point at
       // the buttons currently in the box.
       reportButton = createButton(reportViewAction, Messages.getText(STRINGS[74]));
       buttonBox.add(reportButton);
       
       networkButton = createButton(networkViewAction, Messages.getText(STRINGS[66]));
       buttonBox.add(networkButton);
       
       resourcesButton =  createButton(resourcesViewAction, Messages.getText(STRINGS[73]));
       buttonBox.add(resourcesButton);
       
       listButton = createButton(listAction, Messages.getText(STRINGS[67]));
       buttonBox.add(listButton);

       summaryButton = createButton(summaryAction, Messages.getText(STRINGS[64]));
       buttonBox.add(summaryButton);

       
       searchButton = createButton(searchViewAction, Messages.getText(STRINGS[72]));
       buttonBox.add(searchButton);
       
       detailButton = createButton(detailViewAction, Messages.getText(STRINGS[70]));
       buttonBox.add(detailButton);
        
       // Only the fixed layout queues its buttons in enabledComponents; updateTitleAndState
       // enables queued components once a file has loaded.
       if (!dynamicView) {
          enabledComponents.add(homeButton);
          enabledComponents.add(reportButton);
          enabledComponents.add(networkButton);
          enabledComponents.add(resourcesButton);
          enabledComponents.add(listButton);
          enabledComponents.add(summaryButton);
          enabledComponents.add(filesButton);

          enabledComponents.add(searchButton);
          enabledComponents.add(detailButton);
          
          // The ribbon's own buttons are queued the same way; failures reading the ribbon panel
          // are ignored.
          try {
          if (isRibbon()) {
              // Ribbon Components
              enabledComponents.add(((RibbonPanel) JFrameRibbonTest.ribbon.viewPanel).homeButton);
              enabledComponents.add(((RibbonPanel) JFrameRibbonTest.ribbon.viewPanel).filesButton);
              enabledComponents.add(((RibbonPanel) JFrameRibbonTest.ribbon.viewPanel).bookmarksButton);
              enabledComponents.add(((RibbonPanel) JFrameRibbonTest.ribbon.viewPanel).optionsButton);
              enabledComponents.add(((RibbonPanel) JFrameRibbonTest.ribbon.viewPanel).listButton);
              enabledComponents.add(((RibbonPanel) JFrameRibbonTest.ribbon.viewPanel).summaryButton);
              enabledComponents.add(((RibbonPanel) JFrameRibbonTest.ribbon.viewPanel).addButton);
              enabledComponents.add(((RibbonPanel) JFrameRibbonTest.ribbon.viewPanel).homeButton);
              enabledComponents.add(((RibbonPanel) JFrameRibbonTest.ribbon.viewPanel).imageButton);
          }
          } catch (Exception e) {
              
          }
       }

       buttonBox.setBorder(BorderFactory.createEtchedBorder());

   }
   
   /**
    * Switches to the view for tabId, passing data to it, and records it in the history; every exit
    * path, including errors, calls setBusyCursor(true) to undo the wait cursor set at the start.
    */
   public static void showView(int tabId, Object data) {
       
       // Raises the wait cursor depth; setBusyCursor(true) at each exit resets the depth to zero
       // whatever it was.
       showWaitCursor();
       
       // With an empty history only tab 0 can be shown, and a placeholder state titled from a
       // LabeledList stands in as the current view.
       ViewState current = ViewHistory.getCurrent();
       
       menus.setViewMenusEnabled(true);
       
       String currentTitle = "";
       // current is null only when the history holds nothing yet.
       if (null == current) {
            // Any tab other than home needs an existing current view, since several cases build on
            // its panel and data.
            if (tabId != 0) {
                AppLogger.showError(STRINGS[76]);
                setBusyCursor(true);
                return;
            }
           
            if ((data != null) && (data instanceof LabeledList)) {
                currentTitle = ((LabeledList) data).getTitle();
            }
            
            current = new ViewState(0, data, currentTitle);
        } else {
            currentTitle = current.getTitle();
        }

        // Save the state of the current view
        saveCurrentView();
        
        ViewState view = null;
        
        // The ribbon switches to its report task for tab 11 and to its default task for every
        // other tab; failures are ignored.
        if (isRibbon()) {
            if (tabId == 11) {
                try {
                    JFrameRibbonTest.ribbon.selectReportTask();
                } catch (Exception e) {
                }
            } else {
                try {
                    JFrameRibbonTest.ribbon.selectDefaultTask();
                } catch (Exception e) {
                }                
            }
        }
        
        // Tab ids 0 to 7 and 9 to 11 are handled; 8 and any other value fall to the default error.
        switch (tabId) {
          case 0: {
              
              // A LabeledList selects the project view whose title equals the list title; the
              // first match wins.
              if ((data != null) && (data instanceof LabeledList)) {
                  String analysis = ((LabeledList) data).getTitle();
                    
                  ProjectView matchingView = null;
                    
                  // Find the matching view
                  for (ProjectView reportPanel:views) {
                      // A title match alone decides the view; the list's contents play no part in
                      // this search.
                      if (reportPanel.getTitle().equals(analysis)) {
                          matchingView = reportPanel;
                          break;
                      }
                  }
                        
                  if (matchingView != null) {
                      view = new ViewState(matchingView, data, analysis);
                      JButton viewButton = instance.viewButtons.get(analysis);
                      markSelectedButton(viewButton);
                  }
              }
              
              // Without a matching view, or without a LabeledList, the home view (views[0]) is
              // shown with the given data.
              if (view == null) {
                  String home = views.get(0).getTitle();
                  view = new ViewState(views.get(0), data, home);
                  markSelectedButton(instance.homeButton);
              }
             
              break;
          }
         
          // The resources table is shown as the main view, titled from the message table.
          case 1: {
             String title = Messages.getText(STRINGS[77]);
             markSelectedButton(instance.resourcesButton);
             view = new ViewState(resourcesView, data, title);
             break;
          }

          case 2: {
              // The list view's table is also the toolbar whose linked state tracks whether the
              // list is the main view.
              ResourceListTable toolBar = (ResourceListTable) listView.getTable();
              // Coming from another view with data, the list opens as the bottom panel under the
              // current view, and that view and its data stay on top.
              if ((current.getPanel() != listView) && (data != null)) {
                  view = new ViewState(current.getPanel(), current.getData(), listView, data, currentTitle);
                  toolBar.setLinked(false);
              } else {
                 String title = Messages.getText(STRINGS[79]);             
                 view = new ViewState(listView, data, title);
              
                 if (data != null) {
                    // An Entry is wrapped as a one-element vector of its id; a Vector is used as
                    // is; any other data type is reported and the switch is abandoned.
                    if (data instanceof Entry) {
                        Vector vector = new Vector();
                        vector.add(((Entry) data).getId());
                       
                        listView.setData(vector);
                    } else if (data instanceof Vector) {
                        listView.setData((Vector) data);
                    } else {
                        // The cursor is reset here because this return skips the final
                        // setBusyCursor call.
                        AppLogger.showError(STRINGS[83]);
                        setBusyCursor(true);
                        return;
                    }
                } else {
                   listView.reset();
                }
                 // Linked is true only when the list is the main view.
                 toolBar.setLinked(true);
              }
              markSelectedButton(instance.listButton);
              break;
          }
         
          case 3: {
             String title = Messages.getText(STRINGS[86]);
             markSelectedButton(instance.summaryButton);
             // The summary view is updated before its state is built, so it shows the current
             // document.
             summaryView.update();
             view = new ViewState(summaryView, data, title);
             break;
          }
          
          case 4: {
             String title = Messages.getText(STRINGS[81]);
             markSelectedButton(instance.detailButton);
            
             // The detail view is refreshed before it is shown.
             detailView.refresh();
            
             view = new ViewState(detailView, data, title);
             
             break;
          }

          case 5: {
             // Data that is not a DetailTarget is rejected before the document panel is opened
             // below the current view; null data is let through.
             if ((data != null) && !(data instanceof DetailTarget)) {
                 AppLogger.showError(STRINGS[85]);
                 setBusyCursor(true);
                 return;
             }
             
             // The document panel and the day view of tab 6 are bottom panels: the current view's
             // panel and data stay on top and keep their title.
             view = new ViewState(current.getPanel(), current.getData(), documentView, data, currentTitle);
             break;
          }
             
          case 6: {
             // Tab 6 places the day view as the bottom panel under the current view, accepting any
             // data.
             view = new ViewState(current.getPanel(), current.getData(), dayView, data, currentTitle);
             break;
          }
          
          case 7: {
             // The tree view needs both a search object and data; with either missing the switch
             // is dropped silently and the cursor reset.
             if ((documentSearch != null) && (data != null)) {
                view = new ViewState(treeView, data, Messages.getText(STRINGS[78]));
                menus.setViewMenusEnabled(false);
             } else {
                setBusyCursor(true);
                return;
             }
             
             break;
          }
          
          case 9: {
             String title = Messages.getText(STRINGS[82]);
             markSelectedButton(instance.searchButton);
         
             // The search view is reset each time it is opened, so earlier results don't carry
             // over.
             searchView.reset();
         
             view = new ViewState(searchView, data, title);
             
             break;
          }
           
          case 10: {
             String title = Messages.getText(STRINGS[84]);
             markSelectedButton(instance.networkButton);
            
             view = new ViewState(networkView, data, title);
             
             break;
          }
           
          case 11: {
             String title = Messages.getText(STRINGS[74]);
             markSelectedButton(instance.reportButton);
             view = new ViewState(reportView, data, title);
             break;
          }

          // Unknown tab ids, including 8, are reported as errors without changing the view.
          default: {
              setBusyCursor(true);
              AppLogger.showError(STRINGS[80]);
              return;
          }
       }
            
       // activateView may return early on bad bottom data, yet the menu selection and cursor reset
       // below still run.
       activateView(view);
       
       // The menu selection follows the requested tab id, not the view type of the panel shown.
       menus.selectView(tabId);
       
       // Passing true resets the wait depth to zero and restores the default cursor.
       setBusyCursor(true);
   }

   /**
    * Activates a view
    */
   static void activateView(ViewState view) {
       
       // Purge the bottom panel
       splitPane.setBottomComponent(null);
       
       // Selection listeners belong to the outgoing bottom panel; showDocumentPanel registers the
       // detail panel again when it is opened.
       clearListeners();
       
       // Deactivation must come before currentView is replaced, since it reads the old view to
       // remove its toolbars.
       deactivateView();
       
       // The new state becomes current before activation, so code run by activate already sees it
       // through currentView.
       currentView = view;
       currentView.activate();
       
       if (isRibbon()) {
           try {
               JFrameRibbonTest.ribbon.setName(view.getTitle());
           } catch (Exception e) {
           }
       }
       
       // If is a report panel, select the associated tree value
       if (currentView.getPanel() instanceof ProjectView) {
           ProjectView panel = (ProjectView) currentView.getPanel();
           // With linked views on, the project view's table is refreshed before a record is
           // selected in it.
           if (Preferences.linkedViews().getValue()) {
               ProjectView.refreshTableOf(panel);
           }
           
           Object userData = view.getData();
           if (userData instanceof Record) {
               Record record = (Record) userData;
               // A root record is not selected, since it has no row of its own.
               if (!record.isRoot()) {
                   panel.select(record.getId(), true);
               }
           }

           // Focus moves to the table so keyboard navigation works at once.
           panel.getTable().requestFocus();
       }
       
       // updateMenuState runs after deactivateView removed the old toolbars, so only the new
       // view's toolbars end up in the host.
       updateMenuState(currentView.getPanel());
      
       // Add the view
       splitPane.setTopComponent(currentView.getPanel().getComponent());
       
       // Focus on associated bottom panel
       Panel bottomPanel = view.getBottomPanel();
       
       // The bottom panel's type decides how its data is cast and shown; a type that doesn't fit
       // makes the cast fail.
       if (null != bottomPanel) {
           Object data = view.getBottomData();
           // The day view takes a DateFilter, and the document panel a DetailTarget.
           if (bottomPanel instanceof DayView) {
               showDayPanel((DateFilter) data);
           } else if (bottomPanel instanceof ActivityDetailPanel) {
               showDocumentPanel((DetailTarget) data);
           } else if (bottomPanel instanceof SplitTablePanel) {
               // Initialize the list panel
               if (data instanceof Record) {
                   // The list panel accepts a Record (its assigned entries), a single Entry or a
                   // Vector of ids; anything else is reported and activation stops before the
                   // history is updated.
                   showSelectedIds((Record) data);
               } else if (data instanceof Entry) {
                   showDetail((Entry) data);
               } else if (data instanceof Vector) {
                   showListPanel((Vector) data);
               } else {
                   AppLogger.showError(STRINGS[24]);
                   setBusyCursor(true);
                   return;
               }
           } else {
               AppLogger.showError(STRINGS[25]);
               setBusyCursor(true);
               return;
           }
       } else {
           splitPane.setBottomComponent(null);
       }
       
       // The history is updated only when the bottom panel was set up without error.
       refreshToolbarState(view);
       
       // The tree view's data must be a SearchResultsPage, which showView's tab 7 passes as the
       // data.
       if (treeView == currentView.getPanel()) {
           treeView.show((SearchResultsPage) view.getData());
       }
       
       // Reflow the view
       splitPane.validate();
       mainPanel.validate();
       
       // Setup the view's filter
       if (currentView.getPanel() instanceof FilterOwner) {
          FilterOwner filterOwner = (FilterOwner) currentView.getPanel();
          FilterToolBar toolBar = filterOwner.getFilterState();
          try {
              // A Record or null data resets the filter selections, and a LabeledList loads its
              // own filter; other data types leave the filter as it was.
              if (null != view.getData()) {
                  Object userData = view.getData();
                  
                  if (userData instanceof Record) {
                      toolBar.resetSelections();
                  } else if (userData instanceof LabeledList) {
                      LabeledList labeledList = (LabeledList) userData;
                      toolBar.loadFilter(labeledList);
                  }
              } else {
                  toolBar.resetSelections();
              }
          } catch (ClassCastException e) {
              AppLogger.showError(STRINGS[23]);
              setBusyCursor(true);
              return;
          }
          
          // Update the enabled state of the filter owner
          if (fileLoaded) {
              filterOwner.onFilterChanged(false, toolBar);
              return;
          }
          
          filterOwner.onFilterChanged(true, toolBar);
       }      
    }

   /**
    * Records the shown view in the history and persists its view type, which the next start reads
    * back as startViewType.
    */
   public static void refreshToolbarState(ViewState view) {
       ViewHistory.add(view);
       menus.backItem.setEnabled(ViewHistory.canGoBack());
       menus.forwardItem.setEnabled(ViewHistory.canGoForward());
       
       // The stored type is passed back to showView as a tab id on the next start, so view types
       // and tab ids share numbering.
       Preferences.lastViewType().setValue(currentView.getPanel().getViewType());
       
       if (isRibbon()) {
           JFrameRibbonTest.updateNavigation();
       }
   }
   
   /**
    * Marks the given button as the selected one
    */
   protected static void markSelectedButton(JButton button) {
       
       // A local copy of the static instance shadows the field name inside this method.
       MainFrame instance = MainFrame.instance;
       
       if (instance.selectedButton != null) {
           String replacement = instance.selectedButton.getText();
           // replaceAll treats its first argument as a regular expression; this swaps the selected
           // marker back to the plain prefix that createButton adds.
           replacement = replacement.replaceAll(STRINGS[33], STRINGS[34]);
           instance.selectedButton.setText(replacement);
       }

       if (button != null) {
          // Highlight the new selection
          String replacement = button.getText();
          // The reverse swap turns the plain prefix into the selected marker, so only the text
          // changes and no extra state is needed.
          replacement = replacement.replaceAll(STRINGS[34], STRINGS[33]);
          button.setText(replacement);
       }
       
       // A null button clears the selection, so no button is highlighted afterwards.
       instance.selectedButton = button;
   }
   
   /**
    * Deactivates the current view
    */
   protected static void deactivateView() {
       
      // With no current view, only the top component and the close controls are reset.
      if (currentView != null) {
         
         currentView.deactivate();
          
         // Remove the filter toolbar
         if (currentView.getPanel() instanceof FilterOwner) {
            // The filter toolbar is removed by identity, so getFilterState must return the same
            // toolbar that updateMenuState added.
            toolBarHost.remove(((FilterOwner) currentView.getPanel()).getFilterState());
         }
         
         // Remove the toolbars
         if (currentView.getPanel() instanceof ToolBarProvider) {
            ToolBarProvider provider = ((ToolBarProvider) currentView.getPanel());
            
            // getToolBars must return the same toolbars it did when the view was activated for
            // them to be removed.
            JToolBar[] bars = provider.getToolBars();
            if ((bars != null) && (bars.length > 0)) {
               for (JToolBar toolBar: bars) {
                  toolBarHost.remove(toolBar);
               }
            }
         }
      }
         
      // Remove the view
      splitPane.setTopComponent(null);
      
      // Closing the bottom panel is disabled until a bottom panel is shown again.
      menus.closeBottomItem.setEnabled(false);

      if (isRibbon()) {
           RibbonPanel ribbon = ((RibbonPanel) JFrameRibbonTest.ribbon.viewPanel);
           ribbon.closeBottomButton.setEnabled(false);
       }
   }
   
   /**
    * Creates a button
    */
   protected JButton createButton(AbstractAction action, String text) {
      // The button takes its action's icon and handler, while the text set below replaces the
      // action's name.
      JButton button = new JButton(action);
      button.setFocusPainted(false);
      button.setBorderPainted(false);
      
      // The prefix added here is what markSelectedButton swaps to mark and unmark the selected
      // button.
      button.setText(STRINGS[34] + text);
      button.setVerticalTextPosition(JButton.BOTTOM);
      button.setHorizontalTextPosition(JButton.CENTER);
      button.setAlignmentX(Component.CENTER_ALIGNMENT);
      button.setMargin(new Insets(0, 0, 0, 0));
      // The tooltip is the plain text with one decoded sequence replaced by a space.
      button.setToolTipText(text.replace(STRINGS[49], " "));
      button.setContentAreaFilled(false);
      
      return button;
   }
   
   /**
    * Restores the window bounds
    */
   protected void restoreWindowBounds() {
       // The stored values are doubles and are truncated by intValue; for example a width of
       // 1024.7 becomes 1024.
       Double width = Preferences.windowWidth().getValue();
       Double height = Preferences.windowHeight().getValue();
       Double xPos = Preferences.windowX().getValue();
       Double yPos = Preferences.windowY().getValue();

       // Load location from prefs
       setSize(width.intValue(), height.intValue());
       setLocation(xPos.intValue(), yPos.intValue());
   }
   
   /**
    * Records the selected location
    */
   public void saveWindowPosition() {
       // Only the location is saved here; saveWindowSize stores the size.
       Rectangle rect = getBounds();
       Preferences.windowX().setValue(rect.getX());
       Preferences.windowY().setValue(rect.getY());
   }
  
   /**
    * Records the selected location and size
    */
   public void saveWindowSize() {
        // getBounds gives the frame's outer size, which restoreWindowBounds later passes to
        // setSize.
        Rectangle rect = this.getBounds();
        // Save the current window dimensions
        Preferences.windowHeight().setValue(rect.getHeight());
        Preferences.windowWidth().setValue(rect.getWidth());

        // Save the split divider of the home view
        for (ProjectView panel:views) {
            // The first view titled as the home view, or views[0], is checked, and the loop stops
            // after it either way.
            if (panel.getTitle().equals(Messages.getText(STRINGS[39])) || (panel == getHomeView())) {
                JComponent component = panel.getComponent();
                
                // A home view that isn't a split pane has no divider to save.
                if (!(component instanceof JSplitPane)) {
                    break;
                }
                JSplitPane splitPane = (JSplitPane) component;
                
                int dividerLocation = splitPane.getDividerLocation();
                // A divider location of zero or below is not stored, so a collapsed or unset
                // divider keeps the saved value.
                if (dividerLocation > 0) {
                   Preferences.dividerLocation().setValue(dividerLocation);
                }
                break;
            }
        }
   }
   
   /**
    * Returns the default cell renderer
    */
   public TableCellRenderer getCenteredRenderer() {
       // 30 is passed to createCellRenderer unchanged.
       return createCellRenderer(30);
   }
   
   /**
    * Returns a centered cell renderer
    */
   public TableCellRenderer createCellRenderer(int alignment) {
       // The alignment argument is handed to HeaderCellRenderer, but the horizontal alignment set
       // here is centered whatever value was passed.
       DefaultTableCellRenderer renderer = new HeaderCellRenderer(this, alignment);                        
       renderer.setHorizontalAlignment(SwingConstants.CENTER);
     
       return renderer;
   }
   
   /**
    * Shows a non-modal information dialog
    */
   protected void showInfoDialog(JFrame parent, String message, String title) {
       
       // A 100-pixel empty border on each side pads the message label.
       int border = 100; 
       
       JLabel label = new JLabel(message);
       label.setBorder(BorderFactory.createEmptyBorder(border,border ,border ,border ));
      
       // The dialog is non-modal, so code after setVisible keeps running; a new call replaces the
       // static reference to any earlier dialog.
       infoDialog = new JDialog(parent, title, false);
       infoDialog.setContentPane(label);

       Point location = getLocation();
       double x = location.getX();
       double y = location.getY();
       double offset = 200;
       // The dialog opens 200 pixels right and below the frame's corner; a frame at (50, 80) puts
       // it at (250, 280).
       infoDialog.setLocation((int) (x + offset), (int) (y+ offset));
       
       infoDialog.pack();
       infoDialog.setVisible(true);
   }
   
   /**
    * Displays information about the current view
    */
   public void showDetails() {
       
       // The dialog is shown before the view type is checked.
       showInfoDialog(MainFrame.this, STRINGS[42], STRINGS[35]);
       
       // View types 0 to 4 and 9 to 11 open a ReportOpener on the current panel; any other type is
       // logged as an error.
       switch (currentView.getPanel().getViewType()) {
           case 0:
           case 1:
           case 2:
           case 3:
           case 4:
           case 9:
           case 10:
           case 11:
              new ReportOpener(currentView.getPanel()); 
              return;
           
           default: 
             break;
       }

       AppLogger.logError(STRINGS[41]);
   }
  
   /**
    * The action is built with the icon file and label taken from the decoded table.
    */
   AbstractAction createHelpAction() {
       ImageIcon icon = new ImageIcon(UiUtils.getImageDir() + STRINGS[51]);
       return new ExportAction(this, Messages.getText(STRINGS[50]), icon);
   }

   
   /**
    * Prompts the user for a file
    */
   protected void scheduleLoad() {
       // The LoadRunnable runs later on the event thread; loadDocument waits for it through
       // pendingFileName when an archive's file is missing.
       SwingUtilities.invokeLater(new LoadRunnable(this)); 
   }
   
   public void scheduleRefresh() {
       // The refresh runs later on the event thread, not during this call.
       SwingUtilities.invokeLater(new RefreshTask(this)); 
   }
   
   public void loadFileInBackground() {
      
       // Nothing is started while loadPermit has no free permit.
       if (loadPermit.availablePermits() <= 0) {
           return;
       }
 
       // The cached list and busy flag are reset before the new load thread starts.
       cachedList = null;
       busyFlag = false;
       
       File file = new File(fileName);
       long length = file.length();

       // Files longer than 2 * 1024 * 1000 = 2,048,000 bytes also get a ReadTask 10 ms later on
       // its own timer; a 3 MB file of 3,145,728 bytes qualifies, and a missing file has length 0.
       if (length > 2 * 1024 * 1000) {
           Timer readTimer = new Timer();
           readTimer.schedule(new ReadTask(this), 10L);
       }

       // fileReady is set before the thread starts, so isFileReady is true while the load is still
       // running.
       fileReady = true;
       
       // The load runs on its own thread at normal priority, so the event thread stays free.
       Thread loadThread = new LoadThread(this);
       loadThread.setPriority(Thread.NORM_PRIORITY);
       loadThread.start();
   }
   
    /**
     * Returns the last line read, trimmed, or null when there is none or it is blank; a read error
     * ends reading as if the stream ended, and the reader is not closed.
     */
    public String readLastLine(BufferedReader br) {

        String thisLine = null;
        String lastLine = null;
        while (true) {
            try {
                // An IOException is treated like end of stream, keeping whatever line was read
                // last.
                thisLine = br.readLine();
            } catch (IOException io) {
                thisLine = null;
            }

            // Every non-null line, even an empty one, replaces the previous one; lines "a.sch"
            // then "" give "", which becomes null below.
            if (thisLine != null) {
                lastLine = thisLine;
            } else {
                break;
            }
        }

        // A blank last line counts as no line at all.
        if (lastLine != null) {
            lastLine = lastLine.trim();
            if (lastLine.isEmpty()) {
                lastLine = null;
            }
        }

        return lastLine;
    }

   /**
    * Loads the pending file
    */
   public boolean checkPendingOpen() {
        boolean opened = false;

        BufferedReader reader = null;

        // A file that cannot be opened leaves reader null, which is not an error here.
        try {
            reader = new BufferedReader(new FileReader(STRINGS[47]));
        } catch (Exception e) {
        }

        String fileToOpen = null;

        if (reader != null) {
            try {
                fileToOpen = readLastLine(reader);
            } catch (Exception e) {
            }

            // opened is true only when the file had a non-blank last line.
            if (fileToOpen != null) {
                opened = true;
            }
        }

        // The thread is started on every call, even when reader or fileToOpen is null.
        PendingOpenThread thread = new PendingOpenThread(this, reader,
                fileToOpen);

        thread.setPriority(Thread.NORM_PRIORITY);
        thread.start();

        // The result only tells the constructor whether to skip the normal start-up load; the open
        // itself is left to the thread.
        return opened;
    }
   
   /**
    * Validates a file name
    */
   String validateFileName(String requestFileName) {
       if (requestFileName != null) {
           String lowerCase = requestFileName.toLowerCase();
           // The suffix check is done on a lower-cased copy, and only while UiUtils.getLafState()
           // returns 0; the name then goes through ShellLink.
           if ((UiUtils.getLafState() == 0) && lowerCase.endsWith(STRINGS[97])) {
               ShellLink link = new ShellLink();
               link.load(requestFileName);
               // Only a valid link that does not point to a directory replaces the name with its
               // target path.
               if (link.isValid()) {
                   if (!link.isDirectory()) {
                       requestFileName = link.getPath();
                   }
               }
            }
           
           // The validator sees the lower-cased name; a rejected name is reported and null is
           // returned.
           if (!validator.accepts(requestFileName.toLowerCase())) {
               AppLogger.showMessage(20, STRINGS[98]);
               requestFileName = null;
           } 
       }

       return requestFileName;
   }
   
   /**
    * contains uses Record.equals to find a match.
    */
   public static boolean isInOpenList(Record record) {
       return openedRecords.contains(record);
   }

   /**
    * Opens the document referenced by a record
    */
   public boolean openDocument(Record record) {

       // A record that is already open is ignored, so the same document is not loaded twice.
       if (openedRecords.contains(record)) {
           // Ignore the request, the document is already loaded
           return false;
       }


       // The record becomes pending before the path is checked, so it stays set even when false is
       // returned for an empty path.
       pendingDocument.setRecord(record);
       String path = record.getPath();
       if ((path == null) || path.trim().isEmpty()) {
           return false;
       }

       // Paths with a given prefix get another prefix put in front before any file is checked.
       if (path.startsWith(STRINGS[96])) {
           path = STRINGS[95] + path;
       }

       // A missing file is looked for by name next to the current file, then next to the previous
       // file, then one folder above it.
       File file = new File(path);
       if (!file.exists()) {
           String shortName = file.getName();
           // For example, with separator "/", a missing /old/a.sch, current file /work/main.sch
           // and previous file /archive/q/x.sch, the candidates are /work/a.sch, /archive/q/a.sch
           // and /archive/a.sch.
           path = getSiblingPath(shortName);
           if (path != null) {
               File sibling = new File(path);
               if (!sibling.exists()) {
                   path = getAlternatePath(shortName);
                   if (path != null) {
                       sibling = new File(path);
                   }
               }

               if (!sibling.exists()) {
                   path = getAncestorPath(shortName);
                   if (path != null) {
                       sibling = new File(path);
                   }
               }

               // When no candidate exists the user is prompted through DelayedTask after 100 ms,
               // and false is returned.
               if (!sibling.exists()) {
                   // Prompt the user for the file
                   loadTimer.schedule(new DelayedTask(this), 100L);
                   return false;
               }
           }
       }

       // The resolved path becomes the shared fileName before the load, which loadDocument opens.
       fileName = path;
       addToHistory();
       return true;
   }

   protected void addToHistory() {

       // Only a pending record is loaded; it is added to openedRecords before the load, so the
       // same record is turned away if requested again.
       if (pendingDocument.isPending()) {
           Record record = pendingDocument.getRecord();
           openedRecords.add(record);

           // The load runs synchronously between beginUpdate and endUpdate, so the undo manager
           // treats its changes as one update.
           UndoManager.getInstance().beginUpdate();
           loadDocument();
           UndoManager.getInstance().endUpdate();
       }
   }

   protected String getSiblingPath(String shortName) {
       String path = null;

       if (fileName == null) {
           return null;
       }

       // A separator is added in front of the name when missing, so it joins the parent folder as
       // a path.
       if (!shortName.startsWith(File.separator)) {
           shortName = File.separator + shortName;
       }

       File file = new File(fileName);
       String fileParent = file.getParent();

       // With fileName /work/main.sch and separator "/", the name a.sch gives /work/a.sch.
       path = fileParent + shortName;
       return path;
   }


   protected String getAlternatePath(String shortName) {
       String path = null;

       // getAlternatePath and getAncestorPath both start from previousFileName, which loadDocument
       // sets after a successful open; without it they return null.
       if (previousFileName == null) {
           return null;
       }

       if (!shortName.startsWith(File.separator)) {
           shortName = File.separator + shortName;
       }

       File file = new File(previousFileName);
       String fileParent = file.getParent();

       path = fileParent + shortName;
       return path;
   }


   protected String getAncestorPath(String shortName) {
       String path = null;

       if (previousFileName == null) {
           return null;
       }

       if (!shortName.startsWith(File.separator)) {
           shortName = File.separator + shortName;
       }

       File file = new File(previousFileName);
       // The ancestor is the parent of the previous file's folder; /archive/q/x.sch gives /archive
       // plus the name.
       File parent = new File(file.getParent());
       String fileAncestor = parent.getParent();

       path = fileAncestor + shortName;
       return path;
   }

   /**
    * Opens the path into the current document with no record and rebuilds the views; a
    * LoadException reaches the caller, loadDocument, which reports it.
    */
   protected void openPath(String path) throws LoadException {
       document.open(null, path);
       refreshViews();
   }
   
   /**
    * Loads fileName into the document; the finally block resets the cursor and back/forward state
    * on every return, including early ones.
    */
   public void loadDocument() {
      showWaitCursor();
      setMenuButtonsEnabled(false);

      // fileLoaded stays false until updateTitleAndState or applyLoadedDocument sets it.
      fileLoaded = false;
      
      try { 
         // A null fileName ends the load at once, and the finally block still resets the cursor.
         if (fileName == null) {
            return;
         }
         
         ScheduleDocument report = null;
         
         // Pending document? 
         if (pendingDocument.isPending()) {
             // A pending record's document is opened through the current document and merged by
             // applyLoadedDocument; the views are not rebuilt.
             report = document.open(pendingDocument.getRecord(), fileName);        
             if (report != null) {
                 applyLoadedDocument(report);
             }
             return ;
         } else {
              // New document
              openedRecords.clear();
         }
         
         // Validate the selected file; the document shown stays if it fails
         ScheduleDocument opened = new ScheduleDocument();
         // The new document replaces the current one only after open returns without throwing, so
         // a failed open keeps the shown document.
         opened.open(fileName, compactMode);
         // A successful top-level open starts fresh: openedRecords was cleared above and
         // previousFileName is set next.
         document = opened;
         
         // previousFileName is the trimmed name, which getAlternatePath and getAncestorPath use
         // later.
         previousFileName = fileName.trim();
         
         // For an archive the user is asked whether to open the file it points to.
         if (document.isArchive()) {
             int decision = JOptionPane.showOptionDialog(MainFrame.instance, Messages.getText(STRINGS[19]),
                       Messages.getText(STRINGS[14]), JOptionPane.YES_NO_OPTION, 
                       JOptionPane.QUESTION_MESSAGE, null, null, null);

             // Declining rebuilds the views from the archive document itself.
             if (decision != JOptionPane.YES_OPTION) {
                 refreshViews();
                 return;
             }
             
             String newName = document.getArchivePath();
             if (newName == null) {
                 return;
             }
        
             // A missing target file makes the user pick one through scheduleLoad.
             File file = new File(newName);
             if (!file.exists()) {
                                  
                 // Ask the user for the file
                 pendingFileName = null;
                 // pendingFileName is set to null first so the wait loop below can tell when an
                 // answer arrives.
                 this.scheduleLoad();

                 // The loop polls every 100 ms until pendingFileName is no longer null; since the
                 // prompt is queued on the event thread, this loop relies on running off that
                 // thread. The field is volatile, so the write from another thread is seen here.
                 while (pendingFileName == null) {
                     Thread.sleep(100);
                 }
    
                 // A non-empty answer is opened; an empty answer counts as cancelled, and the
                 // views are rebuilt from the archive document.
                 if (pendingFileName.length() > 0) {
                     openPath(pendingFileName);
                     return;
                 }
    
                 // Reset the request
                 pendingFileName = null;
                 refreshViews();
             } else {
                 openPath(newName);
             }
             return;
         }    

         // Load all of the associated records
         refreshViews();
      }
      catch (LoadException loadFail) {
         // Each known substring in the exception message picks its own user message; the first
         // match wins, and unmatched or null messages get a general one.
         loadFail.printStackTrace();
         String messageText = loadFail.getMessage();
          
         String message = null;
         
         if (null != messageText) {
           // Every branch reports an error and calls handleLoadFailure, which clears fileName and
           // releases the pending record.
           if (messageText.indexOf(STRINGS[22]) > -1) {
               AppLogger.showError(20, Messages.getText(STRINGS[9]));
               handleLoadFailure();
               return;
           } else if (messageText.indexOf(STRINGS[5]) > -1) {
               message = Messages.getText(STRINGS[21]);
               AppLogger.showError(30, message);
               handleLoadFailure();
               return;
           } else if ((messageText.indexOf(STRINGS[7]) > -1) ||
                      (messageText.indexOf(STRINGS[13]) > -1)) {
               message = Messages.getText(STRINGS[6]);
               AppLogger.showError(30, message);
               handleLoadFailure();
               return;
           } else if (messageText.indexOf(STRINGS[12]) > -1) {
             message = Messages.getText(STRINGS[11]);
             AppLogger.showError(30, message);
             handleLoadFailure();
             return;
          } else if (messageText.indexOf(STRINGS[10]) > -1) {
              message = Messages.getText(STRINGS[16]);
              AppLogger.showError(30, message);
              handleLoadFailure();
              return;
          }
          // No known substring matched, so a general message is shown.
          message = Messages.getText(STRINGS[8]);
          AppLogger.showError(30, message); 
          handleLoadFailure();
          return;             
         } else {
             message = Messages.getText(STRINGS[8]);
             AppLogger.showError(30, message);
             handleLoadFailure();
             return;
         }
         
      }
      catch (OutOfMemoryError e) {
         e.printStackTrace();
         // Running out of memory is caught apart from other errors, so it is logged and reported
         // with its own message.
         AppLogger.logError(STRINGS[17]);
         AppLogger.showError(Messages.getText(STRINGS[17]) + STRINGS[15] + e.getMessage());
         handleLoadFailure();
         return;
      }
      catch (Exception e) {
          e.printStackTrace();
          AppLogger.logError(STRINGS[20]);
          AppLogger.showError(Messages.getText(STRINGS[20]) + STRINGS[18] + e.toString());
          handleLoadFailure();
          return;
      } finally {
          // The cursor is reset and the back/forward items follow the history, undoing
          // setMenuButtonsEnabled(false) from the start.
          setBusyCursor(true);
          menus.backItem.setEnabled(ViewHistory.canGoBack());
          menus.forwardItem.setEnabled(ViewHistory.canGoForward());
      }
   }
   
   protected void refreshViews() {
       // Called off the event thread, the work moves onto it and the caller waits until it
       // finishes.
       if (!SwingUtilities.isEventDispatchThread()) {
           runOnEventThread(this::refreshViews);
           return;
       }
       long millis = System.currentTimeMillis();
     
       for (LoadListener listener: loadListeners) {
           // Notify listener
           listener.documentLoaded(document);
       }
        
       // The elapsed times logged through the rebuild are all measured from the same start time.
       AppLogger.logElapsed(millis, STRINGS[56]);
           
       try {
           AppLogger.logElapsed(millis, STRINGS[54]);
           
           // Clear existing views
           views.clear();
   
           // Create tabs
           LinkedList<ViewDefinition> models = document.getModels();
           
           // A document without view models gets one built from a new home view's definition,
           // after which views is emptied again and the loop below rebuilds it.
           if ((null == models) || (models.size() == 0)) {
               
              // Build the home view, because it doesn't exist 
              addHomeView();
              // The home view's definition is added into the document's own model list.
              models.add(views.get(0).getViewDefinition());
              views.clear();
           }
           
           // One project view per model, in model order, so the first model's view becomes
           // views[0].
           for (ViewDefinition model:models) {
             ProjectView reportPanel = new ProjectView(model);
             reportPanel.addColumns();
             views.add(reportPanel);
             // Each view gets the current fileName as its filter.
             reportPanel.setCurrentFilter(fileName);
           }
       
           AppLogger.logElapsed(millis, STRINGS[61]);
      
           // The files and bookmark views are added when no model has their title; the ribbon
           // frame adds them even when one does.
           if (!hasView(Messages.getText(STRINGS[38]))) {
               addFilesView();
           } else if (isRibbon()) {
               addFilesView();
           }
       
           if (!hasView(Messages.getText(STRINGS[46]))) {
               addBookmarkView();
           } else if (isRibbon()) {
               addBookmarkView();
           }
       
           AppLogger.logElapsed(millis, STRINGS[63]);
       
           // The receiver list is rebuilt from the new views before data is loaded into it.
           buildViewList();
       
           // Every receiver gets the document in list order, and its own load time is logged.
           for (EventSink sink:viewRefreshers) {
              long timeMillis = System.currentTimeMillis();
              sink.loadData(document);
              AppLogger.logElapsed(timeMillis, STRINGS[53] + sink.getClass().getName() + STRINGS[52]);
           }

           AppLogger.logElapsed(millis, STRINGS[60]);
       } catch (OutOfMemoryError e) {
          e.printStackTrace();
          AppLogger.logError(STRINGS[17]);
          AppLogger.showMessage(Messages.getText(STRINGS[17]) + STRINGS[62] + e.getMessage());
              
          handleLoadFailure();
          return;
       } catch (Exception e) {
          e.printStackTrace();
          String message = e.getMessage();

          // The message decides what is logged, but the user always sees the same general message.
          if ((null != message) && (message.indexOf(STRINGS[59]) > -1)) {
              AppLogger.logError(message);
          } else if ((null != message) && message.equals(Messages.getText(STRINGS[55]))) {
              AppLogger.logError(STRINGS[9]);
          } else {
              AppLogger.logError(STRINGS[28]);
          }
          
          AppLogger.showError(Messages.getText(STRINGS[28]) + STRINGS[62] + e.getMessage());
          // On failure the rest of the rebuild, including switching to the home view, is skipped.
          handleLoadFailure();
          return;    
       }
       
       // Find the home view
       ProjectView selectedView = null;
       String targetView = Messages.getText(STRINGS[39]);
       
       // The first view whose definition has the home title is kept; later matches are ignored.
       for (int i = 0; i < views.size(); i++) {
          if (selectedView == null) {
              ProjectView next = views.get(i);
              String name = next.getViewDefinition().getTitle();
              if (name.equals(targetView)) {
                  selectedView = next;
              }
          }
       }
       
       // The button column now gets one button per supported model of the new document.
       rebuildViewButtons(true);
       
       // The history is emptied, so back and forward start fresh with the new document.
       ViewHistory.clear();
       
       LabeledList labeledList = null;
       
       if (selectedView != null) {
            ViewDefinition definition = selectedView.getViewDefinition();
            String title = definition.getTitle();
            
            // When the home definition's items hold a given entry and it has entries, the entries
            // make up the list; otherwise its items do.
            if (definition.getItems().contains(STRINGS[57])) {
               LinkedList entryList = definition.getEntries();
               if (entryList.size() > 0) {
                  labeledList = new LabeledList(title, entryList);
               } else {
                   labeledList = new LabeledList(title, definition.getItems());
               }
            } else {
                labeledList = new LabeledList(title, definition.getItems());
            }
       } else {
            // Create a list for the first view 
            String title = views.get(0).getViewDefinition().getTitle();
            labeledList = new LabeledList(title, views.get(0).getViewDefinition().getItems());
       }
       
       // Collected before showView replaces the current view, so the selections of the old view
       // can be restored after the switch.
       ArrayList<Record> shownRecords = new ArrayList<Record>();
       
       if (currentView.getPanel() instanceof ProjectView) {
          ProjectView panel = (ProjectView) currentView.getPanel();
          
          shownRecords.clear();
           
           // Collect the opened records shown by the panel
           for (Record opened:openedRecords) {
              // An opened record counts as shown when the current table has a row for its id.
              boolean selectedFlag = panel.getTableModel().indexOfRow(opened.getId()) > -1;
              if (selectedFlag) {
                  shownRecords.add(opened);
              }
           }
           
       }
       
       // Tab 0 always shows a project view, which the cast below relies on.
       showView(0, labeledList);
       
       // Show the selections after creating the list
       ProjectView panel = (ProjectView) currentView.getPanel();
       
       // A filtered list switches the filter on in the new view.
       if ((labeledList != null) && (labeledList.isFiltered())) {
           panel.onFilterChanged(true, panel.getFilterState());
       }
       
       // Selections are restored one by one, each passing false to select.
       for (Record selected:shownRecords) {
           panel.select(selected.getId(), false);
       }
       
       // Runs after the view switch, so updateMenuState inside it sees the new home view.
       updateTitleAndState();

       // Views that need no data come back as they were left
       int lastType = startViewType;
       // startViewType is read once and then set to 0, so the last view type comes back only after
       // the first load.
       startViewType = 0;
       // Only the types 1, 3, 4 and 9 or above are shown again, passing null data.
       if ((lastType == 1) || (lastType == 3) || (lastType == 4) || (lastType >= 9)) {
           showView(lastType, null);
       }

       setBusyCursor(true);
       
       AppLogger.logElapsed(millis, STRINGS[58]);
   }
   
   protected void applyLoadedDocument(ScheduleDocument report) {
       // Off the event thread, the work moves onto it and the caller waits until it finishes.
       if (!SwingUtilities.isEventDispatchThread()) {
           runOnEventThread(() -> applyLoadedDocument(report));
           return;
       }
       Record record = pendingDocument.getRecord();
       // The record's changes and the document's records are registered with the undo manager
       // before the record counts as open.
       UndoManager.getInstance().register(record, report.getChanges());
       UndoManager.getInstance().registerAll(report.getRecords());
       // addToHistory may have added the record already, so it is added only once.
       if ((record != null) && (!openedRecords.contains(record))) {
           openedRecords.add(record);
       }
        
       // Setting fileLoaded here keeps updateTitleAndState from treating a later load as the first
       // one.
       fileLoaded = true;
   
       // Releasing the pending document means the next loadDocument opens a new file rather than
       // this record.
       pendingDocument.release();
   
       // Only a project view is refreshed; other views keep their data until shown again.
       if (currentView.getPanel() instanceof ProjectView) {
           ProjectView panel = (ProjectView) currentView.getPanel();
           // Reload the current view
           ProjectView.refreshTableOf(panel);
       }
   }
   
   /** Runs a job that changes the views on the event thread and waits for it */
   static void runOnEventThread(Runnable job) {
       // invokeAndWait throws when called on the event thread itself, which is why callers check
       // first; failures are logged and not rethrown.
       try {
           SwingUtilities.invokeAndWait(job);
       } catch (Exception e) {
           AppLogger.logError(e.toString());
       }
   }

   /**
    * Clears fileName and the pending record so the next load starts from nothing; the shown
    * document is left in place.
    */
   protected void handleLoadFailure() {
       AppLogger.log(STRINGS[75], Level.FINE);
       setBusyCursor(true);
       
       // Reset the document
       fileName = null;
       // The pending record is released, so later loads don't treat it as pending.
       pendingDocument.release();
       
       System.gc();
   }

   /**
    * Updates the title and enables the controls after a load
    */
   protected void updateTitleAndState() {
      AppLogger.log(STRINGS[31], Level.FINE);
  
      try {
         // The display name is the text after the last separator; /work/plan.sch gives lastIndexOf
         // 5, plus 1 gives 6, so "plan.sch", and with no separator -1 + 1 = 0 keeps the whole
         // name.
         int index = fileName.lastIndexOf(STRINGS[30].isEmpty() ? File.separator : System.getProperty(STRINGS[30])) + 1;
         displayName = fileName.substring(index);
         
         String state = "";
         
         // Read-only documents get an extra word after the name in the title.
         if (document.isReadOnly()) {
             state = " " + Messages.getText(STRINGS[26]);
         }
                  
         setTitle(STRINGS[29] + displayName + state);
         if (isRibbon()) {
             ((JFrameRibbonTest) this).showMessage(displayName + state);
         }
      
         // Enable the user controls
         if (!fileLoaded) {
            // On the first completed load all queued controls are enabled, then updateMenuState
            // dims the ones the current view doesn't support.
            for (Component component:enabledComponents) {
               component.setEnabled(true);
            }
            fileLoaded = true;
            enabledComponents.clear();
            // updateMenuState runs after the list is cleared and fileLoaded is set, so it starts
            // from the current view only.
            updateMenuState(currentView.getPanel());

            try {
            if (isRibbon()) {
                // refreshFlag tells code called during the ribbon rebuild that a refresh is in
                // progress.
                refreshFlag = true;
                ((RibbonPanel) JFrameRibbonTest.ribbon.viewPanel).rebuild();
                refreshFlag = false;
                
                // The history is trimmed to its current entry, so back and forward start from the
                // view now shown.
                ViewHistory.rewind();
                ViewState view = ViewHistory.getCurrent();
                ViewHistory.clear();
                if (view != null) {
                    ViewHistory.add(view);
                }
                JFrameRibbonTest.updateNavigation();
                menus.backItem.setEnabled(ViewHistory.canGoBack());
                menus.forwardItem.setEnabled(ViewHistory.canGoForward());
            }
            
            } catch (Exception e) {
                
            }
         }
       
         // Toggle the print menu
         menus.printItem.setEnabled(document.isExportable());

         if (isRibbon()) {
            JFrameRibbonTest ribbonFrame = (JFrameRibbonTest) this; 
            JFrameRibbonTest.ribbon.fileTask.printButton.setEnabled(document.isExportable());
         }

         // Only a top-level file goes into the recent lists; documents opened for records are left
         // out.
         if (openedRecords.isEmpty()) {
             // Add to recent file list
             RecentFiles.add(fileName);

             Preferences.fileHistory().add(fileName);
         }

         // Update the menus
         menus.updateRecentFiles();
         menus.updateMenus();
         
         System.gc();
         
      } catch (Exception e) {
         e.printStackTrace();
         AppLogger.showError(Messages.getText(STRINGS[28]) + STRINGS[27] + e.getMessage());
         System.gc();
      }
         
      AppLogger.log(STRINGS[32], Level.FINE);
   }

   public boolean isFileReady() {
      return fileReady;
   }
   
   public static boolean isNoWarnings() {
      return noWarnings;
   }
   
    public void postEvent(int event) {
        // The event runs later on the event thread.
        SwingUtilities.invokeLater(new EventTask(this, event));
    }

   protected void clearState() {
      // The cursor is reset before the cleanup runs.
      setBusyCursor(true);
      
      Cleanup.run();
   }
   
   public static void showWaitCursor() {
     // A negative depth is logged and reset to zero, and the wait cursor is shown without counting
     // this call.
     if (waitDepth < 0) {
       AppLogger.log(Messages.getText(STRINGS[48]), Level.WARNING);
       waitDepth = 0;
       instance.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
       return;
     }
     
     // The cursor changes only on the first of nested calls; depth 0 to 1 shows the wait cursor,
     // and later calls only count.
     if (waitDepth++ == 0) {
       instance.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
     }
   }
   
   public static void endWaitCursor() {
       // Removes one level of the wait nesting.
       setBusyCursor(false);
   }
   
   public static void showHandCursor() {
       instance.setCursor(handCursor);
   }
   
    public static void setBusyCursor(boolean restore) {
        // Ending a wait that wasn't started is logged and leaves the depth at zero.
        if ((waitDepth <= 0) && !restore) {
            AppLogger.log(Messages.getText(STRINGS[40]), Level.WARNING);
            instance.setCursor(defaultCursor);
            waitDepth = 0;
            return;
        }

        // restore is checked first, so true skips the decrement and resets fully; with depth 2,
        // two endWaitCursor calls bring it to 1, then 0 and the default cursor.
        if (restore || (--waitDepth == 0)) {
            instance.setCursor(defaultCursor);
            waitDepth = 0;
        }
    }

   /**
    * Adds the home view
    */
   protected void addHomeView() {
       // The home view is built with both flags true, like the bookmark view; the files view
       // passes false for both.
       ViewDefinition model = new ViewDefinition(Messages.getText(STRINGS[39]), true, true);
       views.add(new ProjectView(model));
   }

   /**
    * Adds the Files view
    */
   protected void addFilesView() {
       ViewDefinition model = new ViewDefinition(Messages.getText(STRINGS[38]), false, false);
       // secondaryView is replaced on every call; updateMenuState compares the current view
       // against it by identity.
       secondaryView = new ProjectView(model);
       views.add(secondaryView);
   }

   /**
    * Adds the Bookmark view
    */
   protected void addBookmarkView() {
       ViewDefinition model = new ViewDefinition(Messages.getText(STRINGS[46]), true, true);
       // tertiaryView is replaced on every call, like secondaryView.
       tertiaryView = new ProjectView(model);
       views.add(tertiaryView);
   }

   /**
    * Checks whether a view with the given title exists
    */
   protected boolean hasView(String title) {

      // Titles are compared exactly, with case.
      for (ProjectView view:views) {
          
         boolean found = view.getTitle().equals(title);  
         if (found) {
            return true;
         }
      }

      return false;
   }

   /**
    * Shows the document panel below the view
    */
   protected static void showDocumentPanel(DetailTarget detail) {
       
      // The close items are enabled first, since the panel is always placed below.
      menus.closeBottomItem.setEnabled(true);

      if (isRibbon()) {
           RibbonPanel ribbon = ((RibbonPanel) JFrameRibbonTest.ribbon.viewPanel);
           ribbon.closeBottomButton.setEnabled(true);
       }

      // A failing target is reported, but the panel is still shown.
      try {
         ActivityDetailPanel.setTarget(detail);
      } catch (Exception e) {
         AppLogger.showError(e.getMessage());
      }
      
      // Register the listener
      registerListener((SelectionListener) documentView);
      
      // Add the bottom panel
      splitPane.setDividerLocation(splitPane.getSize().height - (int) (200.0f * UiUtils.getFontScale()));
      // The divider sits 200 pixels times the font scale above the bottom; height 800 at scale 1.5
      // gives 800 - 300 = 500.
      splitPane.setBottomComponent(documentView);
      splitPane.setAlignmentX(Component.LEFT_ALIGNMENT);
      // A resize weight of 1.0 sends all extra height to the top view.
      splitPane.setResizeWeight(1.0);
      
      splitPane.validate();
   }
   
   /**
    * Shows the ids referenced by a record in the list panel
    */
   protected static void showSelectedIds(Record record) {
       
       // Each entry id appears once, in the order first met; assignments to entries 4, 7 and 4
       // give [4, 7].
       Vector<Integer> result = new Vector<Integer>();
       LinkedList<Assignment> assignments = record.getAssignments();
       
       // A record without assignments shows no panel, and the bottom stays empty as activateView
       // left it.
       if ((null == assignments) || (assignments.size() == 0)) {
           return;
       }
       
       for (Assignment assignment:assignments) {
           Entry entry = assignment.getEntry();
           Integer value = entry.getId();
           // contains on the Vector is a linear search, so each check grows with the ids collected
           // so far.
           if (!result.contains(value)) {
                result.add(value);
           }
       }
       
       showListPanel(result);
   }
   
   protected static void showDetail(Entry entry) {
       
       // A null entry leaves the bottom panel unchanged.
       if (null != entry) {
            Vector vector = new Vector();
            vector.add(entry.getId());
           
            showListPanel(vector);
       }
   }

   protected static void showListPanel(Vector vector) {
       
       if (isRibbon()) {
           RibbonPanel ribbon = ((RibbonPanel) JFrameRibbonTest.ribbon.viewPanel);
           ribbon.closeBottomButton.setEnabled(true);
       }

       menus.closeBottomItem.setEnabled(true);
       
       // The list view gets its ids before it is placed in the split pane.
       listView.setData(vector);
       
       // Add the bottom panel
       splitPane.setBottomComponent(listView.getComponent());
       // With weight 0.66 the top view gets 66% of any added height and the list the rest.
       splitPane.setResizeWeight(0.66);
       
       splitPane.validate();
   }
   
   protected static void showDayPanel(DateFilter filter) {
      
       // 50 pixels of extra room are left above the day view.
       int extent = 50;

       if (isRibbon()) {
           RibbonPanel ribbon = ((RibbonPanel) JFrameRibbonTest.ribbon.viewPanel);
           ribbon.closeBottomButton.setEnabled(true);
       }
       
       menus.closeBottomItem.setEnabled(true);
       
       try {
          DayView.setFilter(filter);
       } catch (Exception e) {
          AppLogger.showError(e.getMessage());
       }
       
       // Add the bottom panel
       splitPane.setBottomComponent(dayView);
       splitPane.setResizeWeight(1.0);
       // The divider sits the day view's preferred height plus 50 pixels above the bottom; height
       // 800 and preferred 200 give 550.
       splitPane.setDividerLocation(splitPane.getSize().height - dayView.getPreferredSize().height - extent);
       splitPane.validate();
   }

   public static boolean isToggleClick(MouseEvent e) {
       // Holding Alt inverts the default toggle behaviour.
       return e.isAltDown() ?  !menus.toggleByDefault : menus.toggleByDefault;
   }
   
   public static boolean isCompactLayout() {
       return menus.toggleByDefault;
   }

   public static void hideBottomPanel() {       
      // Nothing changes when no bottom panel is shown.
      if (hasBottomPanel()) {
          splitPane.setBottomComponent(null);
          menus.closeBottomItem.setEnabled(false);
          
          if (isRibbon()) {
               RibbonPanel ribbon = ((RibbonPanel) JFrameRibbonTest.ribbon.viewPanel);
               ribbon.closeBottomButton.setEnabled(false);
           }
      }
   }
   
   public static boolean hasBottomPanel() {
       return (null != splitPane.getBottomComponent());
   }
   
   public static ProjectView getHomeView() {
       return views.get(0);
   }

   public static ProjectView getCurrentView() {
       // Any view that isn't a project view falls back to the home view.
       if (currentView.getPanel() instanceof ProjectView) {
           return (ProjectView) currentView.getPanel();
       } else {
           return views.get(0);
       }
   }

   /**
    * Returns the level of the current view's model
    */
   public static int getViewLevel() {
       
       // The level is 1 unless linked views are on and the current view has a model.
       int viewLevel = 1;
       
       if (Preferences.linkedViews().getValue()) {
           ProjectView view = getCurrentView();
           if (view != null) {
               ViewDefinition model = view.getViewDefinition();
               if (model != null) {
                   viewLevel = model.getLevel();
               }
           }
       }
       return viewLevel;
   }
   
   public static DocumentSearch getSearch() {
       return documentSearch;
   }

   public static String getFileName() {
       return fileName;
   }
   
   public static void resetFileName(String path) {
        // Clearing openedRecords makes the next load behave as a new top-level file for the recent
        // lists.
        openedRecords.clear();
        fileName = path;
   }
   
   /**
    * Saves the state of the current view
    */
   public static void saveCurrentView() {
       // Column layouts are saved only while views are not linked; currentView must already be
       // set.
       if ((currentView.getPanel() != null) && (currentView.getPanel() instanceof ProjectView)
               && !Preferences.linkedViews().getValue()) {
           ((ProjectView) currentView.getPanel()).saveColumnLayout(false);
       }
   }
   
   public static String getBaseDirectory() {
      return baseDirectory;
   }
   
   
    /**
     * Converts a file from the command line and returns 0 on success, 1 on a load failure and 2
     * when the document can't be exported.
     */
    protected static int runCommandLine(String[] args) {

        ScheduleDocument dateRange = null;
        boolean saveAs = false;
        String source = null;
        String destination = null;

        for (String arg : args) {
            if (null != arg) {

                // The argument after the flag becomes the destination; other arguments become the
                // source, so a later one replaces an earlier one.
                if (saveAs) {
                    saveAs = false;
                    destination = arg;
                } else if (arg.equals(STRINGS[0])) {
                    saveAs = true;
                } else {
                    // For example a, the flag, b gives source a and destination b; a fourth
                    // argument c would make c the source.
                    source = arg;
                }
            }
        }

        // The document is created even when no source is given.
        dateRange = new ScheduleDocument();

        try {
            // With either path missing nothing is opened or saved, yet the method still prints the
            // final message and returns 0.
            if ((null != source) && (null != destination)) {
                dateRange.open(source, compactMode);
                if (dateRange.isExportable()) {
                    dateRange.save(destination);
                } else {
                    System.err.println(STRINGS[4]);
                    // 2 means the document opened but can't be exported.
                    return 2;
                }
            }
        } catch (LoadException e) {
            String message = STRINGS[2] + e.getMessage();
            System.err.println(message);
            // 1 means the source couldn't be loaded; the message text is printed after a decoded
            // prefix.
            return 1;
        }

        // The destination appears in the message even when it is null.
        String message = STRINGS[3] + destination + STRINGS[1];
        System.out.println(message);
        return 0;
    }
   
   /**
    * Applies the system look and feel
    */
   protected static void applySystemLookAndFeel() {
      try {
         // On failure the error is shown and lookAndFeel keeps its earlier value.
         UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
         lookAndFeel = UIManager.getLookAndFeel();
      } catch (Exception e) {
          AppLogger.showError(STRINGS[37]);
      }      
   }

   public static void registerListener(SelectionListener listener) {
       // A listener already in the list is not added again.
       if (!selectionListeners.contains(listener)) {
         selectionListeners.add(listener);
       }
   }

   protected static void clearListeners() {
       // Run on every view activation, so a bottom panel must register again each time it is
       // shown.
       selectionListeners.clear();
   }
  
   public static void notifyListeners(RecordNavigator refreshable) {
       
      if (null != selectionListeners) {
      
         // An index loop over the Vector, so listeners are called in order of registration.
         for (int i = 0; i < selectionListeners.size(); ++i) {
            selectionListeners.elementAt(i).selectionChanged(refreshable);
         }
      }
   }

   public String getDisplayName() {
      return displayName;
   }
   
   protected void buildViewList() {
       // The list is reused once created; clearing it drops the views of the previous document.
       if (viewRefreshers != null) {
           viewRefreshers.clear();
       } else {
           viewRefreshers = new LinkedList<EventSink>(); 
       }
       
       // The project views come first, so they receive the document before the auxiliary views.
       viewRefreshers.addAll(views);
       viewRefreshers.add(documentTracker);
       viewRefreshers.add(networkView);
       viewRefreshers.add(resourcesView);
       viewRefreshers.add(listView);
       viewRefreshers.add(summaryView);
       viewRefreshers.add(searchView);
       viewRefreshers.add(detailView);
       viewRefreshers.add(ShadowDataFileManager.getInstance());
       viewRefreshers.add(reportView);
   }

   void addEnabledComponent(Component component) {
       // Duplicates are skipped, so each component is enabled once.
       if (!enabledComponents.contains(component)) {
           enabledComponents.add(component);
       }
   }
   
   public static ArrayList<Component> getEnabledComponents() {
       return enabledComponents; 
   }
   
   public static boolean isLoadComplete() {
       return fileLoaded;
   }
   
   public static AppController getMenus() {
       return menus;
   }

   public static LookAndFeel getLookAndFeel() {
       return lookAndFeel;
   }
   
   public static ScheduleDocument getDocument() {
       return document;
   }
   
   /**
    * Sets the compact mode
    */
   public static void setCompactMode(boolean enable) {
      // Affects the validator only for frames built after this call, and every later
      // ScheduleDocument.open.
      compactMode = enable;  
   }
   
   public void setMenuButtonsEnabled(boolean enable) {
       // Only the back and forward items are switched.
       menus.backItem.setEnabled(enable);
       menus.forwardItem.setEnabled(enable);
   }
}
