package com.brabeza.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

/**
 * The main window in ribbon mode: the classic window's content inside the
 * ribbon chrome (RibbonChrome), with the ribbon page (RibbonPanel) above it.
 */
public class JFrameRibbonTest extends MainFrame {

    /** The ribbon chrome of the window */
    public static RibbonChrome ribbon = null;

    public JFrameRibbonTest() {
        super();
    }

    /**
     * Builds the ribbon before the classic content, so that the classic
     * content registers the ribbon's buttons to be enabled after a load.
     */
    @Override
    public Container createContentPane() {
        ribbon = new RibbonChrome();
        ribbon.addToContentPanel(super.createContentPane());
        return ribbon;
    }

    /** Applies the program's font family to a component tree, keeping style and size */
    public static void applyDefaultFont(Container container) {
        Font font = UiUtils.getFont();
        if (font == null) {
            return;
        }
        Font current = container.getFont();
        if (current != null) {
            container.setFont(new Font(font.getFamily(), current.getStyle(), current.getSize()));
        }
        for (Component child : container.getComponents()) {
            if (child instanceof Container) {
                applyDefaultFont((Container) child);
            }
        }
    }

    /** Sets the font size of a component tree */
    public static void applyFontSize(Container container, int size) {
        Font current = container.getFont();
        if (current != null) {
            container.setFont(current.deriveFont((float) size));
        }
        for (Component child : container.getComponents()) {
            if (child instanceof Container) {
                applyFontSize((Container) child, size);
            }
        }
    }

    /** The ribbon's print button */
    public void handleAction(ActionEvent event) {
        getMenus().printItem.getAction().actionPerformed(event);
    }

    /** Shows or hides the side panel of view buttons */
    public void setSidebarVisible(boolean visible) {
        scrollPane.setVisible(visible);
        scrollPane.getParent().validate();
    }

    /** Shows the document name in the ribbon's title */
    public void showMessage(String message) {
        ribbon.setTitle(message);
    }

    /** Fills the ribbon's resource combo from the filter toolbar's */
    public static void attachComboBox(JComboBox combo) {
        ((RibbonPanel) ribbon.viewPanel).fillFilterCombo(combo);
    }

    /** The back and forward buttons of the ribbon follow the view history */
    public static void updateNavigation() {
        ribbon.backButton.setEnabled(ViewHistory.canGoBack());
        ribbon.forwardButton.setEnabled(ViewHistory.canGoForward());
    }

    /**
     * Enables the ribbon's controls for a view once a document is loaded; those
     * whose menu twins the view dims are dimmed with them.
     */
    public static void registerItems(Panel current) {
        if (getDocument() == null) {
            return;
        }
        RibbonPanel page = (RibbonPanel) ribbon.viewPanel;
        Component[] modes = {page.radioOne, page.radioTwo, page.editButton, page.redoButton};
        Component[] filters = {page.statusCombo, page.scopeLabel, page.typeCombo, page.modeLabel,
            page.dateCombo, page.typeLabel, page.resourceCombo, page.subTypeLabel,
            page.levelCombo, page.levelLabel, page.presetCheckBox};
        Component[] others = {page.undoButton, page.zoomInButton, page.zoomOutButton, page.findButton,
            page.renameButton, page.filterCombo, RibbonPanel.helpButton, ribbon.menuPopup.saveAsButton,
            ribbon.menuPopup.printButton, ribbon.menuPopup.jButton5, ribbon.menuPopup.clearFilterButton};
        for (Component[] group : new Component[][] {modes, filters, others}) {
            for (Component component : group) {
                component.setEnabled(true);
            }
        }
        if (enabledComponents.contains(menus.viewModeItem)) {
            for (Component component : modes) {
                enabledComponents.add(component);
            }
        }
        if (!(current instanceof FilterOwner)) {
            for (Component component : filters) {
                enabledComponents.add(component);
            }
        }
        ribbon.printButton.setEnabled(getDocument().isExportable());
    }

    /** Saves the window state before the program ends */
    public static void prepareExit() {
        instance.saveWindowPosition();
        instance.saveWindowSize();
        saveCurrentView();
    }

    /** Starts the program with the ribbon window */
    public static void main(String[] args) throws Exception {
        if (args.length > 0) {
            System.exit(runCommandLine(args));
        }
        applySystemLookAndFeel();
        UiUtils.initLookAndFeel();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                MainApp.mainWindow = new JFrameRibbonTest();
                MainApp.mainWindow.setVisible(true);
            }
        });
    }
}
