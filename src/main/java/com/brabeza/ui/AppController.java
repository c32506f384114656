package com.brabeza.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * The menu controller: builds the main window's menu bar and holds the items and buttons that
 * MainFrame enables and dims. Each item runs its job on MainFrame's, UiUtils' or the view's methods.
 */
public class AppController {

   /** Single click opens (compact layout) instead of double click */
   public boolean toggleByDefault = false;

   MainFrame frame = null;

   // File
   public JMenuItem openItem, saveAsItem, printItem, exitItem;
   public JMenuItem[] listMenuItems = new JMenuItem[RECENT_COUNT];
   JMenu fileMenu, recentMenu;
   static final int RECENT_COUNT = 4;

   // View
   public JMenuItem backItem, forwardItem, refreshItem, viewModeItem, closeBottomItem, detailsItem;
   public JMenuItem exportItem, filterItem, clearFilterItem, searchItem, searchNextItem, redoItem, copyItem, selectAllItem;
   public JRadioButtonMenuItem primaryToggle, secondaryToggle;
   public JMenu pluginMenu;

   // Tools
   public JMenuItem optionsItem, logItem, helpItem;

   /** Tool bar buttons that MainFrame dims with the items */
   public JButton viewModeButton, refreshButton, filterButton, searchButton, searchNextButton;

   /** The text the search items look for */
   public JTextField searchField = new JTextField(20);

   // The same items under the names the ribbon's menus use
   public JMenuItem menuItem, toolsItem, removeItem, undoItem, iconMenuItem, titleMenuItem, labelMenuItem,
         statusMenuItem, footerMenuItem, firstMenuItem, secondMenuItem, thirdMenuItem, fourthMenuItem,
         fifthMenuItem, sixthMenuItem;

   private int selectedView = 0;

   public JMenuBar createMenuBar(final MainFrame frame) {
      this.frame = frame;
      JMenuBar menuBar = new JMenuBar();

      // File
      fileMenu = new JMenu("");
      openItem = item(fileMenu, new AbstractAction() {
         public void actionPerformed(ActionEvent e) {
            MainFrame.loadTimer.schedule(new DelayedTask(frame), 10L);
         }
      }, KeyEvent.VK_O);
      saveAsItem = item(fileMenu, new AbstractAction() {
         public void actionPerformed(ActionEvent e) {
            UiUtils.exportWithFileChooser();
         }
      }, KeyEvent.VK_S);
      printItem = item(fileMenu, new AbstractAction() {
         public void actionPerformed(ActionEvent e) {
            PrintSetupDialog.showDialog(frame);
         }
      }, KeyEvent.VK_P);
      printItem.setEnabled(false);
      recentMenu = new JMenu("");
      fileMenu.add(recentMenu);
      fileMenu.addSeparator();
      exitItem = item(fileMenu, new AbstractAction() {
         public void actionPerformed(ActionEvent e) {
            WindowHandler.exit();
         }
      }, KeyEvent.VK_Q);
      menuBar.add(fileMenu);

      // View
      JMenu viewMenu = new JMenu("");
      backItem = item(viewMenu, new AbstractAction() {
         public void actionPerformed(ActionEvent e) {
            goBack();
         }
      }, KeyEvent.VK_LEFT);
      forwardItem = item(viewMenu, new AbstractAction() {
         public void actionPerformed(ActionEvent e) {
            goForward();
         }
      }, KeyEvent.VK_RIGHT);
      backItem.setEnabled(false);
      forwardItem.setEnabled(false);
      viewMenu.addSeparator();
      refreshItem = item(viewMenu, new AbstractAction() {
         public void actionPerformed(ActionEvent e) {
            frame.scheduleRefresh();
         }
      }, KeyEvent.VK_F5);
      // Zoom of the current view's time scale (DataSource levels 0-4)
      item(viewMenu, new AbstractAction() {
         public void actionPerformed(ActionEvent e) {
            changeLevel(false);
         }
      }, KeyEvent.VK_EQUALS);
      item(viewMenu, new AbstractAction() {
         public void actionPerformed(ActionEvent e) {
            changeLevel(true);
         }
      }, KeyEvent.VK_MINUS);
      // Linked views: the analysis views follow the home view's tree and level
      viewModeItem = new JCheckBoxMenuItem(new AbstractAction() {
         public void actionPerformed(ActionEvent e) {
            Preferences.linkedViews().setValue(viewModeItem.isSelected());
         }
      });
      viewModeItem.setSelected(Preferences.linkedViews().getValue());
      viewModeItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, ActionEvent.CTRL_MASK));
      viewMenu.add(viewModeItem);
      closeBottomItem = item(viewMenu, new AbstractAction() {
         public void actionPerformed(ActionEvent e) {
            MainFrame.hideBottomPanel();
         }
      }, KeyEvent.VK_W);
      closeBottomItem.setEnabled(false);
      detailsItem = item(viewMenu, new AbstractAction() {
         public void actionPerformed(ActionEvent e) {
            frame.showDetails();
         }
      }, KeyEvent.VK_I);
      viewMenu.addSeparator();
      primaryToggle = new JRadioButtonMenuItem(new AbstractAction() {
         public void actionPerformed(ActionEvent e) {
            toggleByDefault = false;
         }
      });
      secondaryToggle = new JRadioButtonMenuItem(new AbstractAction() {
         public void actionPerformed(ActionEvent e) {
            toggleByDefault = true;
         }
      });
      ButtonGroup toggles = new ButtonGroup();
      toggles.add(primaryToggle);
      toggles.add(secondaryToggle);
      primaryToggle.setSelected(true);
      viewMenu.add(primaryToggle);
      viewMenu.add(secondaryToggle);
      // The views of the button bar, Ctrl+1 to Ctrl+9
      JMenu viewsMenu = new JMenu("");
      AbstractAction[] views = { frame.homeAction, frame.filesViewAction, frame.reportViewAction, frame.networkViewAction,
            frame.resourcesViewAction, frame.listAction, frame.summaryAction, frame.searchViewAction, frame.detailViewAction };
      for (int i = 0; i < views.length; i++) {
         JMenuItem viewItem = viewsMenu.add(views[i]);
         viewItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_1 + i, ActionEvent.CTRL_MASK));
      }
      viewMenu.add(viewsMenu);
      pluginMenu = new JMenu("");
      viewMenu.add(pluginMenu);
      menuBar.add(viewMenu);

      // Edit: export, filter and search of the current view
      JMenu editMenu = new JMenu("");
      // the changes made in the detail panel's chart tab
      undoItem = item(editMenu, new AbstractAction() {
         public void actionPerformed(ActionEvent e) {
            MainFrame.getHomeView().undo();
         }
      }, KeyEvent.VK_Z);
      redoItem = item(editMenu, new AbstractAction() {
         public void actionPerformed(ActionEvent e) {
            MainFrame.getHomeView().redo();
         }
      }, KeyEvent.VK_Y);
      copyItem = item(editMenu, new AbstractAction() {
         public void actionPerformed(ActionEvent e) {
            if (MainFrame.currentView != null && MainFrame.currentView.getPanel() instanceof Copyable) {
               ((Copyable) MainFrame.currentView.getPanel()).copySelection();
            }
         }
      }, KeyEvent.VK_C);
      selectAllItem = item(editMenu, new AbstractAction() {
         public void actionPerformed(ActionEvent e) {
            if (MainFrame.currentView != null && MainFrame.currentView.getPanel() instanceof Copyable) {
               ((Copyable) MainFrame.currentView.getPanel()).selectAll();
            }
         }
      }, KeyEvent.VK_A);
      JMenu exportMenu = new JMenu("");
      exportMenu.add(new JMenuItem(new ExportAction(frame, "", null, 0)));
      exportMenu.add(new JMenuItem(new ExportAction(frame, "", null, 1)));
      editMenu.add(exportMenu);
      exportItem = exportMenu;
      filterItem = item(editMenu, new AbstractAction() {
         public void actionPerformed(ActionEvent e) {
            showFilter();
         }
      }, KeyEvent.VK_L);
      clearFilterItem = item(editMenu, new AbstractAction() {
         public void actionPerformed(ActionEvent e) {
            clearFilter();
         }
      }, KeyEvent.VK_K);
      searchItem = item(editMenu, new AbstractAction() {
         public void actionPerformed(ActionEvent e) {
            search(searchField.getText());
         }
      }, KeyEvent.VK_F);
      searchNextItem = item(editMenu, new AbstractAction() {
         public void actionPerformed(ActionEvent e) {
            search(MainFrame.getSearch() == null ? null : MainFrame.getSearch().getTerms().peekFirst());
         }
      }, KeyEvent.VK_G);
      menuBar.add(editMenu);

      // Tools
      JMenu toolsMenu = new JMenu("");
      optionsItem = item(toolsMenu, new AbstractAction() {
         public void actionPerformed(ActionEvent e) {
            OptionsDialog.show(frame);
         }
      }, KeyEvent.VK_T);
      logItem = item(toolsMenu, new AbstractAction() {
         public void actionPerformed(ActionEvent e) {
            new LogFrame().appendLine(AppLogger.getText());
         }
      }, KeyEvent.VK_J);
      helpItem = toolsMenu.add(frame.createHelpAction());
      menuBar.add(toolsMenu);

      // Tool bar buttons of the same jobs
      viewModeButton = button(viewModeItem);
      refreshButton = button(refreshItem);
      filterButton = button(filterItem);
      searchButton = button(searchItem);
      searchNextButton = button(searchNextItem);

      // The ribbon's names
      menuItem = backItem;
      toolsItem = forwardItem;
      removeItem = closeBottomItem;
      iconMenuItem = openItem;
      titleMenuItem = saveAsItem;
      labelMenuItem = printItem;
      statusMenuItem = detailsItem;
      footerMenuItem = optionsItem;
      firstMenuItem = refreshItem;
      secondMenuItem = filterItem;
      thirdMenuItem = clearFilterItem;
      fourthMenuItem = closeBottomItem;
      fifthMenuItem = logItem;
      sixthMenuItem = helpItem;

      updateRecentFiles();
      return menuBar;
   }

   private static void changeLevel(boolean zoomOut) {
      if ((MainFrame.currentView != null) && (MainFrame.currentView.getPanel() instanceof DataSource)) {
         ((DataSource) MainFrame.currentView.getPanel()).changeLevel(zoomOut);
      }
   }

   private JMenuItem item(JMenu menu, AbstractAction action, int key) {
      JMenuItem item = new JMenuItem(action);
      if (key != 0) {
         int mask = (key == KeyEvent.VK_LEFT || key == KeyEvent.VK_RIGHT) ? ActionEvent.ALT_MASK
               : (key == KeyEvent.VK_F5 ? 0 : ActionEvent.CTRL_MASK);
         item.setAccelerator(KeyStroke.getKeyStroke(key, mask));
      }
      menu.add(item);
      return item;
   }

   private JButton button(final JMenuItem item) {
      JButton button = new JButton(item.getAction());
      button.setFocusable(false);
      return button;
   }

   /** Shows the previous view of the history */
   void goBack() {
      ViewState state = ViewHistory.back();
      if (state != null) {
         MainFrame.activateView(state);
      }
   }

   /** Shows the next view of the history */
   void goForward() {
      ViewState state = ViewHistory.forward();
      if (state != null) {
         MainFrame.activateView(state);
      }
   }

   void showFilter() {
      Panel panel = MainFrame.currentView.getPanel();
      if (panel instanceof FilterOwner) {
         FilterToolBar toolBar = ((FilterOwner) panel).getFilterState();
         toolBar.setVisible(true);
         toolBar.requestFocusInWindow();
      }
   }

   void clearFilter() {
      Panel panel = MainFrame.currentView.getPanel();
      if (panel instanceof FilterOwner) {
         FilterOwner owner = (FilterOwner) panel;
         owner.getFilterState().resetSelections();
         owner.onFilterChanged(false, owner.getFilterState());
      }
   }

   /** Shows the search view and looks for the text, if any */
   void search(String text) {
      MainFrame.showView(9, null);
      JTextField input = (JTextField) MainFrame.searchView.getInputField();
      if (text != null && text.length() > 0) {
         input.setText(text);
         input.postActionEvent();
      }
      input.requestFocusInWindow();
   }

   /** Enables or dims the items that need a view other than the tree view */
   public void setViewMenusEnabled(boolean enable) {
      refreshItem.setEnabled(enable);
      exportItem.setEnabled(enable);
   }

   /** Marks the view shown */
   public void selectView(int viewType) {
      selectedView = viewType;
   }

   /** Rebuilds the recent files menu from the file history */
   public void updateRecentFiles() {
      updateListMenuItems();
      recentMenu.removeAll();
      for (JMenuItem item : listMenuItems) {
         if (item != null) {
            recentMenu.add(item);
         }
      }
      recentMenu.setEnabled(recentMenu.getItemCount() > 0);
   }

   /** The recent files as menu items; unused entries are null */
   public void updateListMenuItems() {
      LinkedList<String> files = Preferences.fileHistory().getValue();
      for (int i = 0; i < RECENT_COUNT; i++) {
         listMenuItems[i] = null;
         if (i < files.size()) {
            final String path = files.get(i);
            listMenuItems[i] = new JMenuItem(new AbstractAction((i + 1) + " " + path) {
               public void actionPerformed(ActionEvent e) {
                  openFile(path);
               }
            });
         }
      }
   }

   /** Opens a file as File > Open does with a chosen one */
   void openFile(String path) {
      MainFrame.fileName = frame.validateFileName(path);
      if (MainFrame.fileName != null) {
         frame.loadFileInBackground();
      }
   }

   /** Enables the items that need a document */
   public void updateMenus() {
      boolean loaded = MainFrame.getDocument() != null;
      saveAsItem.setEnabled(loaded);
      exportItem.setEnabled(loaded && (MainFrame.currentView.getPanel() instanceof ExportTarget));
   }

   public JMenu getPluginMenu() {
      return pluginMenu;
   }

   public void newAction(ActionEvent e) {
      openItem.getAction().actionPerformed(e);
   }

   public void saveAction(ActionEvent e) {
      saveAsItem.getAction().actionPerformed(e);
   }

   public void printAction(ActionEvent e) {
      printItem.getAction().actionPerformed(e);
   }

   // The ribbon's views drop-down (RibbonPanel's menuController): its fixed entry, dispatched by
   // MenuActionListener on the entry's label, and the entries MainFrame adds for the document's views,
   // in a panel that the launcher viewsItem shows below the views button.
   RibbonBase viewsPanel = null;
   public RibbonItem viewsItem = null;

   /** A background service stopped before the program ends; this program starts none */
   public static javax.swing.Timer service = null;

   /** The switch that PrintSetupPanel turns when its flag is set; the flag stays off. */
   static boolean dirtyFlag = false;

   public void setMenuItem(RibbonItem item) {
      viewsPanel = new RibbonBase();
      viewsPanel.setLayout(new javax.swing.BoxLayout(viewsPanel, javax.swing.BoxLayout.Y_AXIS));
      viewsPanel.setOpaque(false);
      viewsPanel.setItem(item);
      viewsItem = item;
   }

   /** Starts the entries of the drop-down anew (MainFrame starts them once a rebuild of its views) */
   public void startViewGroup() {
      viewsPanel.removeAll();
      addAction("", new MenuActionListener(this));
   }

   /** Adds an entry that runs the action and closes the drop-down */
   public void addAction(String title, AbstractAction action) {
      JButton entry = new RibbonButton();
      entry.setAction(action);
      entry.setText(title);
      entry.setHorizontalAlignment(JButton.LEFT);
      entry.setBorderPainted(false);
      entry.setContentAreaFilled(false);
      entry.setFocusable(false);
      entry.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            hideAll();
         }
      });
      viewsPanel.add(entry);
   }

   /** The entries can be used once a document is loaded */
   public void updateState() {
      for (java.awt.Component entry : viewsPanel.getComponents()) {
         entry.setEnabled(MainFrame.getDocument() != null);
      }
      viewsPanel.setSize(viewsPanel.getPreferredSize());
   }

   /** Closes the drop-down */
   public void hideAll() {
      if (viewsPanel.getFocusHandler() != null) {
         viewsPanel.getFocusHandler().focusLost(null);
      }
   }

   /** Before a view switch from the drop-down */
   public void prepareView() {
      hideAll();
   }

   /** Before the network diagram is shown from the drop-down */
   public void prepareNetworkView() {
      hideAll();
   }
}
