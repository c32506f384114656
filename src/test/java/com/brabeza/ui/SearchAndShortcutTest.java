/*
 * Runs searches in the shared main window and follows the links in their results pane, checking
 * which view and page each link shows; it also checks that a shell link resolves to the file it
 * points to. The helpers work through one static pane: search and shownInView7 set it to the
 * results pane now showing, and text and enter read it, so each lookup must come after the step
 * that changed the view. Link choice uses the pane's private navigator, read by reflection, and
 * each step that touches Swing runs on the event thread.
 */
package com.brabeza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Vector;

import com.brabeza.Record;
import com.brabeza.ResultRow;
import org.junit.BeforeClass;
import org.junit.Test;

/** Search (view 9) and opening a shortcut, in the main window started as the program starts. */
public class SearchAndShortcutTest {
    private static ResultsPane pane;

    @BeforeClass
    public static void start() throws Exception {
        if (MainFrameJobsTest.frame == null) {
            MainFrameJobsTest.start();
        }
    }

    private static String text() throws Exception {
        // Runs of whitespace collapse to one space, so the asserts can match the page counter as
        // single-spaced numbers however the text breaks.
        return pane.getDocument().getText(0, pane.getDocument().getLength()).replaceAll("\\s+", " ");
    }

    private static PageNavigator navigator() throws Exception {
        // Reflection reads the private navigator field, so renaming that field breaks every link
        // step here.
        Field field = ResultsPane.class.getDeclaredField("navigator");
        field.setAccessible(true);
        return (PageNavigator) field.get(pane);
    }

    /** Chooses the link of the kind and target, and presses Enter on it. */
    private static void enter(int type, String target) throws Exception {
        PageNavigator navigator = navigator();
        Vector<NavEntry> items = navigator.getItems();
        for (int i = 0; i < items.size(); i++) {
            // The first link with both the kind and the target is used; if none matches, the
            // AssertionError names them.
            if (items.get(i).getType() == type && items.get(i).getTarget().equals(target)) {
                int index = i;
                MainFrameJobsTest.onEdt(() -> {
                    // Attaching at the index makes that link the current one, so the Enter key
                    // press that follows opens it.
                    navigator.attach(pane, index);
                    pane.keyPressed(new KeyEvent(pane, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
                });
                return;
            }
        }
        throw new AssertionError("no link " + type + " " + target);
    }

    private static boolean search(String text) throws Exception {
        boolean[] found = new boolean[1];
        MainFrameJobsTest.onEdt(() -> {
            MainFrame.showView(9, null);
            found[0] = MainFrame.searchView.search(text);
            // Looked up after the search, so the pane is the one holding this search's results.
            pane = MainFrameJobsTest.find(MainFrame.searchView, ResultsPane.class);
        });
        return found[0];
    }

    /** The page that a link showed in the results view (7) */
    private static void shownInView7() {
        assertSame(MainFrame.treeView, MainFrame.currentView.getPanel());
        pane = MainFrameJobsTest.find(MainFrame.treeView.getComponent(), ResultsPane.class);
    }

    @Test
    public void searchShowsCountedPagesInView7AndLinksOpenTheTask() throws Exception {
        assertTrue(search("website"));
        assertEquals(12, pane.getRows().size());
        assertTrue(text(), text().contains(" 1 10 12"));
        enter(74, "Design website layout");
        // The task link puts a DetailTarget in the bottom area, and its owner has that task
        // selected.
        DetailTarget shown = (DetailTarget) MainFrame.currentView.getBottomData();
        assertEquals("Design website layout", shown.owner.getSelectedRecord().getName());
        enter(61, "2");
        // Page link 2 opens its page in the tree view, with a counter other than the first page's.
        shownInView7();
        assertTrue(text(), text().contains(" 11 12 12"));
        enter(61, "1");
        assertTrue(text(), text().contains(" 1 10 12"));
        // Going back returns to the second page, the one shown before page 1 was opened.
        MainFrameJobsTest.onEdt(() -> MainFrame.getMenus().goBack());
        shownInView7();
        assertTrue(text(), text().contains(" 11 12 12"));
        // Ctrl+G in the task table searches again for the last term
        MainFrameJobsTest.onEdt(() -> MainFrame.showView(0, null));
        MainFrameJobsTest.onEdt(() -> MainFrame.getMenus().searchNextItem.doClick());
        assertSame(MainFrame.searchView, MainFrame.currentView.getPanel());
        pane = MainFrameJobsTest.find(MainFrame.searchView, ResultsPane.class);
        assertTrue(text(), text().contains(" 1 10 12"));
    }

    @Test
    public void everyTextColumnIsCountedAndShownWhenChosen() throws Exception {
        Vector<ResultRow> rows = new Vector<ResultRow>();
        Vector<Object> terms = new Vector<Object>();
        terms.add("copy");
        Record first = MainFrame.getHomeView().getTableModel().findRow("Plan website pages");
        Record last = MainFrame.getHomeView().getTableModel().findRow("Launch website");
        rows.add(new ResultRow(first, new int[] {150}, terms));
        rows.add(new ResultRow(last, new int[] {179}, terms));
        MainFrameJobsTest.onEdt(() -> pane = new ResultsPane(new SearchResultsPage(rows, 0, -1)));
        StringBuilder categories = new StringBuilder();
        for (NavEntry link : navigator().getItems()) {
            // Only links of kind 28 are kept; each result row made above gives one, with its
            // number as the target, in row order.
            if (link.getType() == 28) {
                categories.append(link.getTarget()).append(' ');
            }
        }
        assertEquals("150 179 ", categories.toString());
        enter(28, "179");
        shownInView7();
        assertTrue(text(), text().contains("Launch website") && !text().contains("Plan website pages"));
    }

    @Test
    public void anEmptySearchIsRefused() throws Exception {
        assertFalse(search("  "));
        // After a refused search no results pane is found, and the main window stays up.
        assertEquals(null, pane);
        assertTrue(MainFrameJobsTest.frame.isShowing());
    }

    @Test
    public void aShortcutOpensTheFileItPointsTo() throws Exception {
        File dir = MainFrameJobsTest.dir.toFile();
        // The "/." prefix leaves a dot segment in the resolved path, so both sides are compared in
        // canonical form.
        File link = ShellLinkWriter.write(new File(dir, "Plan.lnk"), "/." + dir.getPath() + File.separator, "sample.xml");
        String resolved = MainFrameJobsTest.frame.validateFileName(link.getPath());
        assertNotNull(resolved);
        assertEquals(new File(dir, "sample.xml").getCanonicalPath(), new File(resolved).getCanonicalPath());
    }
}
