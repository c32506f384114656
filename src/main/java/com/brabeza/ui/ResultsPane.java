/*
 * Renders a page of search hits as HTML in a read-only Swing editor pane and turns clicks, arrow
 * keys and Enter on its links into navigation. A SearchResultsPage supplies the rows, the mode,
 * the group column and the page number. readQuery builds the query text from the first row, then
 * renderPage or renderCompactPage, chosen by MainFrame.isRibbon, builds the document: a category
 * summary that counts rows per matched column and may switch the mode or column, up to ten entries
 * of the chosen category, a pager and links to recent search terms. Links are recorded as NavEntry
 * items in the links vector, and updateNavigator hands them to a PageNavigator so keys and clicks
 * resolve to the same entries. handleLink dispatches on the link type, mostly by asking MainFrame
 * to show another view, often a new SearchResultsPage over the same rows.
 */
package com.brabeza.ui;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Objects;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Element;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import com.brabeza.Duration;
import com.brabeza.Entry;
import com.brabeza.Record;
import com.brabeza.RecordBase;
import com.brabeza.ResultRow;

/**
 * Acts as its own hyperlink and key listener; setUp registers both, so the pane must hold focus
 * for arrow keys and Enter to reach handleKey, which is why showIn requests focus after every
 * show.
 */
public class ResultsPane extends JEditorPane implements HyperlinkListener, KeyListener {
    /**
     * Search hits shown by this pane, replaced on each load. readQuery reads the first one, so it
     * must hold at least one row, and every render walks all of it, filtering by mode and by each
     * row's first matched column.
     */
    private Vector<ResultRow> rows = null;
    /**
     * Built once in setUp from the date pattern preference and used both for date terms in the
     * query and for date values in entries; load does not rebuild it, so a changed pattern shows
     * only in a newly created pane.
     */
    private SimpleDateFormat dateFormat = null;
    /**
     * Value 181 of the last grouped record rendered in mode 3; a following row with an equal value
     * skips its head, so rows of one record appear under a single head. Both render methods reset
     * it to -1 when done.
     */
    private Integer previousGroup = null;
    /**
     * Created empty in setUp and kept for the pane's life; handleLink selects the clicked record
     * in it before opening the detail view with it and its state.
     */
    private SelectionModel selection = null;
    /**
     * Number of rows per first matched column, rebuilt from rows by buildFilterSummary or
     * buildHeaderSummary on every render and read by choose; it is null until the first render has
     * run.
     */
    HashMap<Integer, Integer> columnCounts = null;
    /**
     * Category shown, 0 to 4: mode 0 lists Entry rows; modes 1, 2 and 3 list Record rows matched
     * first in column 1, column 184 or groupColumn; mode 4 lists Record rows matched first in
     * groupColumn among the date columns. readQuery and the summary builders may change it during
     * a render.
     */
    private int pageMode = -1;
    /**
     * Matched column listed in modes 3 and 4; the summary builders replace it with the first
     * column that has hits whenever the current one has none counted.
     */
    private int groupColumn = -1;
    /**
     * Space-separated query text shown in the page header, rebuilt by readQuery on construction
     * and on every load.
     */
    private String query = null;
    /**
     * Counts compact lines rendered on the current page so that only lines after the first get a
     * leading separator; both render methods reset it to 0 before the row loop.
     */
    private int entryIndex = 0;
    /**
     * One-based page number; each page holds ten entries, so page p starts at entry (p - 1) * 10 +
     * 1 of the shown category.
     */
    private int page = 1;
    /**
     * Rows in the shown category; readQuery resets it to 0 and the summary builders set it, and
     * both pagers use it for the last page number and for the range text.
     */
    private int totalCount = 0;
    /**
     * Keyboard and click cursor over the recorded links, rebuilt by updateNavigator; it is
     * non-null after the first render because both render methods create one when it is missing.
     */
    private PageNavigator navigator;
    /**
     * Links recorded in the order they are built during a render, each with type, target and
     * label; cleared at the start of each render, and updateNavigator works on a copy.
     */
    private final Vector<NavEntry> links = new Vector<NavEntry>();
    /**
     * Shared by all panes; handleLink sets it true only while it opens a complete record through
     * MainFrame.showView(0, ...), and setBusy lets other code set it as well.
     */
    private static boolean busy = false;

    /**
     * Text table of 122 entries built once in the static block and indexed by constant throughout
     * the rendering; linkHtml indexes it by link type, so each link type used must stay below 122,
     * as 9, 28, 32, 61, 72 and 74 do.
     */
    private static final String[] st;

    static {
        // Every entry passes through decode before the array is published to st, so the table is
        // complete before any instance renders.
        String[] strings = new String[122];
        for (int index = 0; index < strings.length; index++) {
            strings[index] = decode("");
        }
        st = strings;
        busy = false;
    }

    // XOR-decodes an encoded string constant with a repeating five-value key
    private static String decode(String encoded) {
        // Works on a char array copy so the input string is untouched; the key cycles with i % 5,
        // so positions i and i + 5 are combined with the same key value.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 106;
                    break;
                case 1:
                    key = 95;
                    break;
                case 2:
                    key = 34;
                    break;
                case 3:
                    key = 9;
                    break;
                default:
                    key = 102;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern returns the pooled instance, so equal decoded texts share one String object.
        return new String(chars).intern();
    }

    protected ResultsPane(SearchResultsPage state) throws IllegalArgumentException {
        // Precondition: state must not be null. The rows, mode, group column and page are copied
        // before setUp because setUp renders at once and reads all four.
        if (null == state) throw new IllegalArgumentException(st[103]);

        rows = state.getRows();
        pageMode = state.getMode();
        groupColumn = state.getGroupColumn();
        page = state.getPage();

        setUp();
    }

    /** Shows the state in the scroll pane: in a new results pane the first time, loaded in the current one after that. */
    static ResultsPane showIn(JScrollPane scrollPane, ResultsPane current, SearchResultsPage state) {
        // The first call creates the pane and installs it in the viewport; later calls reuse the
        // same pane, so its listeners, selection model and date format persist between searches.
        if (current == null) {
            current = new ResultsPane(state);
            scrollPane.setViewportView(current);
        } else {
            current.load(state);
        }
        // Focus is needed for keyPressed to receive arrow keys and Enter right after a page is
        // shown.
        current.requestFocusInWindow();
        return current;
    }

    private void setUp() {
        // The HTML kit must be installed before any setText, so the markup is parsed into an
        // HTMLDocument, which updateNavigator casts getDocument to.
        setEditorKit(new HTMLEditorKit());
        setEditable(false);
        setFocusable(true);
        this.addKeyListener(this);
        // Replaces the default highlighter with a HighlightPainter drawing in blue.
        setHighlighter(new HighlightPainter(Color.blue));

        // The date format has to exist before readQuery, which formats date terms with it.
        String dateFormatString = Preferences.datePatternOption().getValue();
        dateFormat = new SimpleDateFormat(dateFormatString);

        selection = new SelectionModel(null);

        // readQuery runs before rendering because it resets totalCount and may switch pageMode to
        // 4, both of which the render reads.
        readQuery();

        this.addHyperlinkListener(this);

        // The ribbon flag picks the full layout or the compact layout; load picks the same way, so
        // both paths agree for a given flag value.
        if (MainFrame.isRibbon())
            renderPage(pageMode);
            else renderCompactPage(pageMode);
    }

    // Builds the query text from the terms of the first row
    private void readQuery() {
        // Reset here so a category that the summary builders do not find leaves the pager at zero
        // entries, which still yields one page.
        totalCount = 0;

        // The query text comes from the first row's terms alone; get(0) throws on an empty rows
        // vector.
        ResultRow row = rows.get(0);
        Vector terms = row.getTerms();
        StringBuffer termBuf = new StringBuffer();
        for (Iterator iterator = terms.iterator(); iterator.hasNext(); ) {
            Object object = iterator.next();
            // Each string term is followed by a space: terms "alpha" and "beta" give "alpha beta "
            // before the trim below removes the trailing space.
            if (object instanceof String) {
                termBuf.append((String) object);
                termBuf.append(" ");
            } else {
                // a date term switches the page to the date results
                Date date = (Date) object;
                termBuf.append(dateFormat.format(date));
                // Any date term forces the date category, whatever mode the state carried.
                pageMode = 4;
            }
        }
        query = termBuf.toString().trim();
    }

    /**
     * Reuses this pane for a new state, copying the same fields the constructor copies, then
     * rebuilding the query and rendering; it returns the render result, which is true on every
     * path of both render methods.
     */
    public boolean load(SearchResultsPage state) {
        page = state.getPage();
        groupColumn = state.getGroupColumn();
        rows = state.getRows();
        pageMode = state.getMode();
        // Must follow the rows assignment since it reads the new first row and also resets
        // totalCount for the render.
        readQuery();

        if (MainFrame.isRibbon())
            return renderPage(pageMode);
        return renderCompactPage(pageMode);
    }

    /**
     * Builds the full-layout page. Order matters: buildFilterSummary runs while the header is
     * built, before the row loop, because it counts rows per column and may change pageMode,
     * groupColumn and totalCount, which the loop and the pager then use.
     */
    private boolean renderPage(int mode) {
        // Per-render state is reset first; links from an earlier render would otherwise reach the
        // navigator as stale entries.
        entryIndex = 0;
        links.clear();
        pageMode = mode;
        StringBuffer htmlBuf = new StringBuffer();
        int count = 0;
        // Number of category entries before this page; page 3 gives start 20, so entries numbered
        // 21 to 30 are shown.
        int start = (page - 1) * 10;

        htmlBuf.append(documentStart());
        htmlBuf.append(st[42]);
        htmlBuf.append(st[120]);
        htmlBuf.append(Messages.getText(st[19]));
        htmlBuf.append(st[111]);
        // rows.size() counts rows of all categories, not only the shown one.
        htmlBuf.append(rows.size() + "\n");
        htmlBuf.append(st[26]);
        htmlBuf.append(st[113]);
        htmlBuf.append(Messages.getText(st[82])).append(" ");
        htmlBuf.append(st[115]).append(query).append(st[112]);
        htmlBuf.append(st[109]);
        // Also fills columnCounts and may move pageMode off a category without hits, so the loop
        // below sees the adjusted mode.
        htmlBuf.append(buildFilterSummary());

        StringBuffer topDoc = new StringBuffer(st[35]);
        topDoc.append(st[117]);
        topDoc.append(st[7]);
        topDoc.append(st[43]);
        topDoc.append(st[47]);

        // Recent search terms become links of type 72 with a label cut to the first 15 characters;
        // a 20-character term shows its first 15 while the full term is the target. Null and empty
        // terms are skipped.
        LinkedList lastSearchList = MainFrame.getSearch().getTerms();
        if (null != lastSearchList) {
            for (Iterator iterator = lastSearchList.iterator(); iterator.hasNext(); ) {
                String term = (String) iterator.next();
                if (null != term && 0 < term.length()) {
                    // Recorded by hand because this markup is written inline rather than through
                    // linkHtml.
                    links.add(new NavEntry(72, term, term.substring(0, Math.min(15, term.length()))));
                    topDoc.append(st[121]);
                    topDoc.append(st[72]);
                    topDoc.append("");
                    topDoc.append(term);
                    topDoc.append(st[34]);
                    topDoc.append(term.substring(0, Math.min(15, term.length())));
                    topDoc.append(st[114]);
                }
            }
        }

        topDoc.append(st[118]);
        htmlBuf.append(topDoc);
        htmlBuf.append(st[119]);
        htmlBuf.append(st[110]);
        boolean firstEntry = true;

        // count numbers only rows of the shown category, so paging works within the category; rows
        // of other categories are skipped without being counted.
        for (Iterator it = rows.iterator(); it.hasNext(); ) {
            ResultRow row = (ResultRow) it.next();
            RecordBase entry = row.getEntry();

            // Each case increments count only for rows of its category and renders those numbered
            // start + 1 to start + 10.
            switch (pageMode) {
                case 0:
                    if ((entry instanceof Entry)) {
                        count++;
                        if (count > start) {
                            if (count <= start + 10) {
                                // A separator goes before each shown entry but the first on the
                                // page.
                                if (!firstEntry)
                                    htmlBuf.append(st[107]);
                                firstEntry = false;
                                htmlBuf.append(renderResourceEntry(row));
                            }
                        }
                    }
                    break;
                case 1:
                    if ((entry instanceof Record)) {
                        // Only the first matched column decides the category, so a row matched in
                        // several columns is listed under its first one only.
                        int column = row.getColumns()[0];
                        if (column == 1) {
                            count++;
                            if (count > start) {
                                if (count <= start + 10) {
                                    if (!firstEntry)
                                        htmlBuf.append(st[107]);
                                    firstEntry = false;
                                    htmlBuf.append(renderRecordEntry(row));
                                }
                            }
                        }
                    }
                    break;
                case 2:
                    if ((entry instanceof Record)) {
                        int column = row.getColumns()[0];
                        if (column == 184) {
                            count++;
                            if (count > start) {
                                if (count <= start + 10) {
                                    if (!firstEntry)
                                        htmlBuf.append(st[107]);
                                    firstEntry = false;
                                    htmlBuf.append(renderNotesEntry(row));
                                }
                            }
                        }
                    }
                    break;
                case 3:
                    if ((entry instanceof Record)) {
                        int column = row.getColumns()[0];
                        if (column == groupColumn) {
                            // Value 181 groups consecutive rows: when it equals the previous shown
                            // row's value, renderEntry leaves out the record head and shows only
                            // the matched column.
                            Integer id = (Integer) ((Record) entry).getValue(181);
                            count++;
                            if (count > start) {
                                if (count <= start + 10) {
                                    if (!firstEntry)
                                        htmlBuf.append(st[107]);
                                    firstEntry = false;
                                    htmlBuf.append(renderEntry(row, Objects.equals(previousGroup, id)));
                                    previousGroup = id;
                                }
                            }
                        }
                    }
                    break;
                case 4:
                    // Date category: Record rows whose first matched column is the group column
                    // chosen among the date columns by buildFilterSummary.
                    if ((entry instanceof Record)) {
                        int column = row.getColumns()[0];
                        if (column == groupColumn) {
                            count++;
                            if (count > start) {
                                if (count <= start + 10) {
                                    if (!firstEntry)
                                        htmlBuf.append(st[107]);
                                    htmlBuf.append(renderDetailEntry(row));
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        htmlBuf.append(st[116]);

        // The pager reads totalCount and page, which buildFilterSummary settled earlier in this
        // render.
        htmlBuf.append(buildPagerHtml());
        htmlBuf.append(st[108]);
        // setText replaces the whole document, and setCaretPosition(0) brings the view back to the
        // top of the new page.
        setText(htmlBuf.toString());
        setCaretPosition(0);
        setVisible(true);
        // Cleared so the next render's first grouped row is not compared with this page's last
        // one.
        previousGroup = -1;
        // Compares the document text read back from the pane with the markup that was set.
        boolean textUnchanged = getText().equals(htmlBuf.toString());

        // A new navigator is built when none exists or the text read back differs; otherwise the
        // existing one is refreshed against this pane and keeps its entries.
        if (navigator == null || !textUnchanged) {
            updateNavigator();
            return true;
        }

        navigator.refresh(this);

        return true;
    }

    /**
     * Compact counterpart of renderPage: the header and category summary come from
     * buildHeaderSummary, entries render as sized lines, and the pager and the recent-term links
     * follow the entries instead of preceding them.
     */
    private boolean renderCompactPage(int mode) {
        entryIndex = 0;
        links.clear();
        pageMode = mode;
        StringBuffer htmlBuf = new StringBuffer();
        int count = 0;
        int start = (page - 1) * 10;

        htmlBuf.append(documentStartCompact());
        // Runs before the row loop for the same reason as in renderPage: it fills columnCounts and
        // can change pageMode, groupColumn and totalCount.
        htmlBuf.append(buildHeaderSummary());
        htmlBuf.append(st[83]);
        htmlBuf.append(st[39]);
        htmlBuf.append(Messages.getText(st[82])).append(" ").append(st[75]).append(query).append(st[80]).append(st[35]);

        // Same selection as renderPage: only rows of the category are counted, and those numbered
        // start + 1 to start + 10 are rendered.
        for (Iterator it = rows.iterator(); it.hasNext(); ) {
            ResultRow row = (ResultRow) it.next();
            RecordBase entry = row.getEntry();

            switch (pageMode) {
                case 0:
                    if ((entry instanceof Entry)) {
                        count++;
                        if (count > start) {
                            if (count <= start + 10)
                                htmlBuf.append(renderResourceLine(row));
                        }
                    }
                    break;
                case 1:
                    if ((entry instanceof Record)) {
                        int column = row.getColumns()[0];
                        if (column == 1) {
                            count++;
                            if (count > start) {
                                if (count <= start + 10)
                                    htmlBuf.append(renderCompactRecordEntry(row));
                            }
                        }
                    }
                    break;
                case 2:
                    if ((entry instanceof Record)) {
                        int column = row.getColumns()[0];
                        if (column == 184) {
                            count++;
                            if (count > start) {
                                if (count <= start + 10)
                                    htmlBuf.append(renderCompactNotesEntry(row));
                            }
                        }
                    }
                    break;
                case 3:
                    if ((entry instanceof Record)) {
                        int column = row.getColumns()[0];
                        if (column == groupColumn) {
                            // Value 181 groups consecutive rows here too; renderDetailEntryOpt
                            // leaves out the detail line when it repeats.
                            Integer id = (Integer) ((Record) entry).getValue(181);
                            count++;
                            if (count > start) {
                                if (count <= start + 10) {
                                    htmlBuf.append(renderDetailEntryOpt(row, Objects.equals(previousGroup, id)));
                                    previousGroup = id;
                                }
                            }
                        }
                    }
                    break;
                case 4:
                    if ((entry instanceof Record)) {
                        int column = row.getColumns()[0];
                        if (column == groupColumn) {
                            count++;
                            if (count > start) {
                                if (count <= start + 10)
                                    htmlBuf.append(renderFullEntry(row));
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        // Pager links are built through linkHtml, so they are recorded in links in document order,
        // ahead of the recent terms below.
        htmlBuf.append(buildPagerLinks());

        htmlBuf.append(st[84]);
        htmlBuf.append(st[83]);

        StringBuffer topDoc = new StringBuffer(st[86]);
        // Recent terms go through linkHtml with type 72, which records them as well; labels are
        // cut to 15 characters and null or empty terms are skipped.
        LinkedList lastSearchList = MainFrame.getSearch().getTerms();
        if (null != lastSearchList) {
            for (Iterator iterator = lastSearchList.iterator(); iterator.hasNext(); ) {
                String term = (String) iterator.next();
                if (null != term && 0 < term.length()) {
                    topDoc.append(st[77]);
                    topDoc.append(linkHtml(term.substring(0, Math.min(15, term.length())), 72, term));
                    topDoc.append("\n");
                }
            }
        }
        topDoc.append(st[76]);
        topDoc.append(st[84]);
        htmlBuf.append(topDoc);
        htmlBuf.append(st[79]);
        htmlBuf.append(st[85]);
        htmlBuf.append(st[81]);
        htmlBuf.append(st[78]);
        setText(htmlBuf.toString());
        setCaretPosition(0);
        setVisible(true);
        previousGroup = -1;
        // Same navigator rule as renderPage: rebuild when missing or when the text read back
        // differs, refresh otherwise.
        if (navigator == null || !getText().equals(htmlBuf.toString())) {
            updateNavigator();
            return true;
        }

        navigator.refresh(this);

        return true;
    }

    private void updateNavigator() {
        // LinkCollector receives a copy of links together with the parsed document, so clearing
        // links on the next render leaves the navigator's list as it was.
        Vector<NavEntry> items = LinkCollector.collect((HTMLDocument) getDocument(), new Vector<NavEntry>(links));
        navigator = new PageNavigator(items);
        // The navigator attaches to this pane at item 0 only when the collector returned any
        // items.
        if (items.size() > 0) {
            navigator.attach(this, 0);
        }
    }

    /**
     * Builds the full-layout pager: first, previous, the shown range, next and last. First and
     * previous are type-61 links only when page > 1, next and last only when page < maxPage;
     * otherwise they stay plain text.
     */
    private String buildPagerHtml() {
        // Ceiling of totalCount / 10 in integer arithmetic: 25 rows give 24 / 10 + 1 = 3 pages, 10
        // rows give 1, and 0 rows give -1 / 10 + 1 = 1, since Java division truncates toward zero.
        int maxPage = (totalCount - 1) / 10 + 1;
        StringBuffer buf = new StringBuffer();
        buf.append(st[55]);
        buf.append(st[42]);
        buf.append(st[70]);
        buf.append(st[60]);
        buf.append(st[49]);
        buf.append(st[50]);
        buf.append(st[42]);
        buf.append(st[63]);

        String firstText = Messages.getText(st[52]);
        // Page 1 shows the first label as plain text; later pages link it to page 1.
        if (page > 1) {
            buf.append(st[51]);
            firstText = linkHtml(firstText, 61, "1");
        } else {
            buf.append(st[67]);
        }
        buf.append(firstText);

        buf.append(st[26]);
        buf.append(st[63]);
        buf.append(st[53]);
        buf.append(st[66]);
        buf.append(st[48]);
        buf.append(st[26]);
        buf.append(st[71]);

        buf.append(st[54]);
        buf.append(st[49]);
        buf.append(st[50]);
        buf.append(st[42]);
        buf.append(st[63]);
        buf.append(st[51]);

        String prevText = st[68] + Messages.getText(st[69]);
        // Previous links to page - 1, so page 4 links to 3; on page 1 it stays plain.
        if (page > 1) {
            buf.append(st[51]);
            prevText = linkHtml(prevText, 61, String.valueOf(page - 1));
        } else {
            buf.append(st[67]);
        }
        buf.append(prevText);

        buf.append(st[26]);
        buf.append(st[63]);
        buf.append(st[53]);
        buf.append(st[66]);
        buf.append(st[48]);
        buf.append(st[26]);
        buf.append(st[71]);

        buf.append(st[57]);
        buf.append(Messages.getText(st[64]));
        buf.append(st[23]);
        // Range text: with 25 rows, page 3 prints 21, then min(30, 25) = 25, then 25 as the total.
        buf.append(String.valueOf((page - 1) * 10 + 1));
        buf.append(st[23]);
        buf.append(Messages.getText(st[59]));
        buf.append(st[23]);
        buf.append(String.valueOf(Math.min(page * 10, totalCount)));
        buf.append(st[23]);
        buf.append(Messages.getText(st[65]));
        buf.append(st[23]);
        buf.append(String.valueOf(totalCount));
        buf.append(st[23]);
        buf.append(st[23]);
        buf.append(st[71]);

        buf.append(st[54]);
        buf.append(st[49]);
        buf.append(st[50]);
        buf.append(st[42]);
        buf.append(st[63]);
        buf.append(st[51]);

        String nextAttrs = Messages.getText(st[62]) + st[56];
        // Next links to page + 1 only while a later page exists; on the last page it stays plain.
        if (page < maxPage) {
            buf.append(st[51]);
            nextAttrs = linkHtml(nextAttrs, 61, String.valueOf(page + 1));
        } else {
            buf.append(st[67]);
        }
        buf.append(nextAttrs);

        buf.append(st[26]);
        buf.append(st[63]);
        buf.append(st[53]);
        buf.append(st[66]);
        buf.append(st[48]);
        buf.append(st[26]);
        buf.append(st[71]);

        buf.append(st[54]);
        buf.append(st[49]);
        buf.append(st[50]);
        buf.append(st[42]);
        buf.append(st[63]);

        String lastAttrs = Messages.getText(st[58]);
        // Last links to maxPage, so with 25 rows a page 1 view links to page 3.
        if (page < maxPage) {
            lastAttrs = linkHtml(lastAttrs, 61, String.valueOf(maxPage));
            buf.append(st[51]);
        } else {
            buf.append(st[67]);
        }
        buf.append(lastAttrs);

        buf.append(st[26]);
        buf.append(st[63]);
        buf.append(st[53]);
        buf.append(st[66]);
        buf.append(st[48]);
        buf.append(st[26]);

        buf.append(st[70]);

        buf.append(st[53]);

        buf.append(st[66]);
        return buf.toString();
    }

    /**
     * Compact pager: the range line first, then first, previous, next and last, each a type-61
     * link under the same page conditions as buildPagerHtml.
     */
    private String buildPagerLinks() {
        // Same page count formula as buildPagerHtml, so both layouts agree on the last page.
        int maxPage = (totalCount - 1) / 10 + 1;
        StringBuffer buf = new StringBuffer();
        buf.append(st[89]);
        buf.append(Messages.getText(st[64]));
        buf.append(" ");
        buf.append(String.valueOf((page - 1) * 10 + 1));
        buf.append(" ");
        buf.append(Messages.getText(st[59]));
        buf.append(" ");
        // Upper end of the range is capped at totalCount, so a short last page shows its true end.
        buf.append(String.valueOf(Math.min(page * 10, totalCount)));
        buf.append(" ");
        buf.append(Messages.getText(st[65]));
        buf.append(" ");
        buf.append(String.valueOf(totalCount));
        buf.append(st[0]);

        String firstText = Messages.getText(st[52]);
        if (page > 1)
            firstText = linkHtml(firstText, 61, "1");
        buf.append(firstText);
        buf.append(st[3]);

        String prevText = Messages.getText(st[69]);
        if (page > 1)
            prevText = linkHtml(prevText, 61, String.valueOf(page - 1));
        buf.append(prevText);
        buf.append(st[3]);

        String nextText = Messages.getText(st[62]);
        if (page < maxPage)
            nextText = linkHtml(nextText, 61, String.valueOf(page + 1));
        buf.append(nextText);
        buf.append(st[3]);

        String lastText = Messages.getText(st[58]);
        if (page < maxPage)
            lastText = linkHtml(lastText, 61, String.valueOf(maxPage));
        buf.append(lastText);

        buf.append(st[90]);

        return buf.toString();
    }

    // Shows the category of the column: the one chosen, else the first with hits
    private void choose(int column, Integer count) {
        // Adopts column when it already is the group column or when the group column has no rows
        // counted; once a column with hits is chosen, later calls leave it. With groupColumn -1
        // and hits in 17 and 22, choose(17, n) takes 17 and n, then choose(22, m) changes nothing.
        // totalCount is set only when the column is adopted.
        if (groupColumn == column || null == columnCounts.get(groupColumn)) {
            groupColumn = column;
            totalCount = count;
        }
    }

    private String documentStart() {
        return st[99];
    }

    private String documentStartCompact() {
        return st[95];
    }

    // Counts the rows per matched column and picks the mode and column to show
    private String buildFilterSummary() {
        // Must run after readQuery and before the row loop of renderPage, since the mode it leaves
        // is the one the loop lists.
        StringBuffer filtersHtml = new StringBuffer();
        filtersHtml.append(st[42]);
        filtersHtml.append(st[41]);
        filtersHtml.append(st[39]);
        filtersHtml.append(st[45]);

        // Counted by each row's first matched column: three rows matched first in column 1 and two
        // in column 184 give {1=3, 184=2}.
        columnCounts = new HashMap<>();
        Iterator it = rows.iterator();

        for (; it.hasNext(); ) {
            ResultRow r = (ResultRow) it.next();
            Integer column = r.getColumns()[0];
            if (columnCounts.containsKey(column)) {
                Integer count = columnCounts.get(column);
                columnCounts.put(column, count + 1);
            } else {
                columnCounts.put(column, 1);
            }
        }

        filtersHtml.append(st[35]);
        filtersHtml.append(st[37]);
        filtersHtml.append(st[7]);
        filtersHtml.append(st[43]);
        filtersHtml.append(st[47]);

        EntryTableModel model = MainFrame.getHomeView().getTableModel();

        // Modes 0 to 3 offer the fixed categories 6, 1 and 184 and the columns 150 to 179; mode 4
        // offers only the date columns in the else branch.
        if (4 != pageMode) {
            // Fixed categories are checked in the order 6, 1, 184: one with hits is listed as a
            // type-28 link with its count and sets totalCount when it is the current mode; one
            // without hits moves the current mode to the next, so mode 0 with no column-6 rows
            // becomes 1 and is then checked against column 1.
            Integer countOfResources = columnCounts.get(new Integer(6));
            if (null != countOfResources) {
                if (0 < countOfResources) {
                    if (0 == pageMode)
                        totalCount = countOfResources;

                    // Recorded by hand since this link is written inline instead of through
                    // linkHtml.
                    links.add(new NavEntry(28, String.valueOf(6), Messages.getText(st[14])));
                    filtersHtml.append(st[36]);
                    filtersHtml.append(String.valueOf(6));
                    filtersHtml.append(st[34]);
                    filtersHtml.append(Messages.getText(st[14]));
                    filtersHtml.append(st[38]);
                    filtersHtml.append(countOfResources);
                    filtersHtml.append(st[40]);
                } else {
                    if (pageMode == 0)
                        pageMode = 1;
                }
            } else {
                if (pageMode == 0)
                    pageMode = 1;
            }

            Integer countOfRecords = columnCounts.get(new Integer(1));
            if (null != countOfRecords) {
                if (0 < countOfRecords) {
                    if (1 == pageMode)
                        totalCount = countOfRecords;

                    links.add(new NavEntry(28, String.valueOf(1), Messages.getText(st[17])));
                    filtersHtml.append(st[36]);
                    filtersHtml.append(String.valueOf(1));
                    filtersHtml.append(st[34]);
                    filtersHtml.append(Messages.getText(st[17]));
                    filtersHtml.append(st[38]);
                    filtersHtml.append(countOfRecords);
                    filtersHtml.append(st[40]);
                } else {
                    if (pageMode == 1)
                        pageMode = 2;
                }
            } else {
                if (pageMode == 1)
                    pageMode = 2;
            }

            Integer countOfNotes = columnCounts.get(new Integer(184));
            if (null != countOfNotes) {
                if (0 < countOfNotes) {
                    if (2 == pageMode)
                        totalCount = countOfNotes;

                    links.add(new NavEntry(28, String.valueOf(184), Messages.getText(st[24])));
                    filtersHtml.append(st[36]);
                    filtersHtml.append(String.valueOf(184));
                    filtersHtml.append(st[34]);
                    filtersHtml.append(Messages.getText(st[24]));
                    filtersHtml.append(st[44]);
                    filtersHtml.append(countOfNotes);
                    filtersHtml.append(st[40]);
                } else {
                    if (pageMode == 2)
                        pageMode = 3;
                }
            } else {
                if (pageMode == 2)
                    pageMode = 3;
            }

            // Each column from 150 to 179 with hits is listed through linkHtml; in mode 3 choose
            // keeps the group column when it has hits and otherwise takes the first of these with
            // hits.
            for (int i = 150; i <= 179; i++) {
                Integer countOfColumn = columnCounts.get(i);

                if (null != countOfColumn) {
                    if (0 < countOfColumn) {
                        if (3 == pageMode)
                            choose(i, countOfColumn);

                        filtersHtml.append(st[18]);
                        filtersHtml.append(st[31]);
                        String columnText = linkHtml(model.getColumnName(i), 28, String.valueOf(i));
                        filtersHtml.append(columnText);

                        filtersHtml.append(st[12]);
                        filtersHtml.append(countOfColumn);
                        filtersHtml.append(st[13]);

                    }
                }
            }

            // A second pass over the same fallback: a mode whose category has no rows moves on, 0
            // to 1 to 2 to 3.
            if (pageMode == 0) {
                Integer count = columnCounts.get(new Integer(6));
                if (null == count || count < 1) {
                    pageMode = 1;
                }
            }
            if (pageMode == 1) {
                Integer count2 = columnCounts.get(new Integer(1));
                if (null == count2 || count2 < 1)
                    pageMode = 2;
            }
            if (pageMode == 2) {
                Integer count3 = columnCounts.get(new Integer(184));
                if (null == count3 || count3 < 1)
                    pageMode = 3;
            }

            // When the group column still has no count, the first column from 150 to 179 with hits
            // becomes the group column; with none, it stays as it was.
            if (pageMode == 3 && null == columnCounts.get(groupColumn)) {
                for (int j = 150; j <= 179; j++) {
                    Integer countOfColumn = columnCounts.get(new Integer(j));
                    if (null != countOfColumn && countOfColumn > 0) {
                        groupColumn = j;
                        break;
                    }
                }
            }
        } else {
            // Date columns are offered in the order 2, 17, 22, 131, 39 to 48, 140 to 149, 62 to
            // 71; each with hits is listed and passed to choose, so the group column stays when it
            // has hits and otherwise becomes the first listed one with hits.
            Integer countOfStart = columnCounts.get(new Integer(2));
            if (null != countOfStart && countOfStart > 0) {
                choose(2, countOfStart);

                filtersHtml.append(st[20]);
                String columnText = linkHtml(Messages.getText(st[15]), 28, String.valueOf(2));
                filtersHtml.append(columnText);

                filtersHtml.append(st[12]);
                filtersHtml.append(countOfStart);

                filtersHtml.append(st[13]);
            }

            Integer countOfBaselineStart = columnCounts.get(new Integer(17));
            if (null != countOfBaselineStart && countOfBaselineStart > 0) {
                choose(17, countOfBaselineStart);

                filtersHtml.append(st[20]);
                String columnText = linkHtml(Messages.getText(st[29]), 28, String.valueOf(17));
                filtersHtml.append(columnText);

                filtersHtml.append(st[12]);
                filtersHtml.append(countOfBaselineStart);

                filtersHtml.append(st[13]);
            }

            Integer countOfActualStart = columnCounts.get(new Integer(22));
            if (null != countOfActualStart && countOfActualStart > 0) {
                choose(22, countOfActualStart);

                filtersHtml.append(st[20]);
                String columnText = linkHtml(Messages.getText(st[22]), 28, String.valueOf(22));
                filtersHtml.append(columnText);

                filtersHtml.append(st[12]);
                filtersHtml.append(countOfActualStart);

                filtersHtml.append(st[13]);
            }

            Integer countOfEarlyStart = columnCounts.get(new Integer(131));
            if (null != countOfEarlyStart && countOfEarlyStart > 0) {
                choose(131, countOfEarlyStart);

                filtersHtml.append(st[20]);
                String columnText = linkHtml(Messages.getText(st[27]), 28, String.valueOf(131));
                filtersHtml.append(columnText);

                filtersHtml.append(st[12]);
                filtersHtml.append(countOfEarlyStart);

                filtersHtml.append(st[13]);
            }

            for (int j = 39; j <= 48; j++) {
                Integer countOfColumn = columnCounts.get(new Integer(j));

                if (null != countOfColumn && countOfColumn > 0) {
                    choose(j, countOfColumn);

                    filtersHtml.append(st[20]);
                    String columnText = linkHtml(model.getColumnName(j), 28, String.valueOf(j));
                    filtersHtml.append(columnText);

                    filtersHtml.append(st[12]);
                    filtersHtml.append(countOfColumn);

                    filtersHtml.append(st[13]);
                }
            }

            for (int j = 140; j <= 149; j++) {
                Integer countOfColumn = columnCounts.get(new Integer(j));

                if (null != countOfColumn && countOfColumn > 0) {
                    choose(j, countOfColumn);

                    filtersHtml.append(st[20]);
                    String columnText = linkHtml(model.getColumnName(j), 28, String.valueOf(j));
                    filtersHtml.append(columnText);

                    filtersHtml.append(st[12]);
                    filtersHtml.append(countOfColumn);

                    filtersHtml.append(st[13]);
                }
            }

            for (int j = 62; j <= 71; j++) {
                Integer countOfColumn = columnCounts.get(new Integer(j));

                if (null != countOfColumn && countOfColumn > 0) {
                    choose(j, countOfColumn);

                    filtersHtml.append(st[20]);
                    String columnText = linkHtml(model.getColumnName(j), 28, String.valueOf(j));
                    filtersHtml.append(columnText);

                    filtersHtml.append(st[12]);
                    filtersHtml.append(countOfColumn);

                    filtersHtml.append(st[13]);
                }
            }

            if (pageMode == 0) {
                Integer count = columnCounts.get(new Integer(6));
                if (null == count || count < 1)
                    pageMode = 1;
            }
        }

        filtersHtml.append(st[46]);

        return filtersHtml.toString();
    }

    /**
     * Compact counterpart of buildFilterSummary with the same counting and the same choice of mode
     * and column; it also prints the total row count, and its category links all go through
     * linkHtml, which records each one.
     */
    private String buildHeaderSummary() {
        StringBuffer filtersHtml = new StringBuffer();
        filtersHtml.append(st[30]);
        filtersHtml.append(st[16]);
        filtersHtml.append(Messages.getText(st[19]));
        filtersHtml.append(st[23]);
        // rows.size() counts rows of all categories, as in the full layout.
        filtersHtml.append(rows.size());
        filtersHtml.append(st[21]);

        // Rebuilt on every render so counts from the previous rows never carry over.
        columnCounts = new HashMap<>();
        Iterator it = rows.iterator();

        for (; it.hasNext(); ) {
            ResultRow r = (ResultRow) it.next();
            Integer column = r.getColumns()[0];
            if (columnCounts.containsKey(column)) {
                Integer count = columnCounts.get(column);
                columnCounts.put(column, count + 1);
            } else {
                columnCounts.put(column, 1);
            }
        }

        filtersHtml.append(st[25]);

        EntryTableModel model = MainFrame.getHomeView().getTableModel();

        if (4 != pageMode) {
            // Same order and fallback as buildFilterSummary: 6, then 1, then 184, each with hits
            // listed and setting totalCount for its own mode, each without hits moving the mode
            // on.
            Integer countOfResources = columnCounts.get(new Integer(6));
            if (null != countOfResources) {
                if (0 < countOfResources) {
                    if (0 == pageMode)
                        totalCount = countOfResources;

                    filtersHtml.append(st[20]);
                    String columnText = linkHtml(Messages.getText(st[14]), 28, String.valueOf(6));
                    filtersHtml.append(columnText);
                    filtersHtml.append(st[12]);
                    filtersHtml.append(countOfResources);
                    filtersHtml.append(st[13]);
                } else {
                    if (pageMode == 0)
                        pageMode = 1;
                }
            } else {
                if (pageMode == 0)
                    pageMode = 1;
            }

            Integer countOfRecords = columnCounts.get(new Integer(1));
            if (null != countOfRecords) {
                if (0 < countOfRecords) {
                    if (1 == pageMode)
                        totalCount = countOfRecords;

                    filtersHtml.append(st[20]);
                    String columnText = linkHtml(Messages.getText(st[17]), 28, String.valueOf(1));
                    filtersHtml.append(columnText);
                    filtersHtml.append(st[12]);
                    filtersHtml.append(countOfRecords);
                    filtersHtml.append(st[13]);
                } else {
                    if (pageMode == 1)
                        pageMode = 2;
                }
            } else {
                if (pageMode == 1)
                    pageMode = 2;
            }

            Integer countOfNotes = columnCounts.get(new Integer(184));
            if (null != countOfNotes) {
                if (0 < countOfNotes) {
                    if (2 == pageMode)
                        totalCount = countOfNotes;

                    filtersHtml.append(st[20]);
                    String columnText = linkHtml(Messages.getText(st[24]), 28, String.valueOf(184));
                    filtersHtml.append(columnText);
                    filtersHtml.append(st[12]);
                    filtersHtml.append(countOfNotes);
                    filtersHtml.append(st[13]);
                } else {
                    if (pageMode == 2)
                        pageMode = 3;
                }
            } else {
                if (pageMode == 2)
                    pageMode = 3;
            }

            for (int i = 150; i <= 179; i++) {
                Integer countOfColumn = columnCounts.get(i);

                if (null != countOfColumn) {
                    if (0 < countOfColumn) {
                        if (3 == pageMode)
                            choose(i, countOfColumn);

                        filtersHtml.append(st[18]);
                        filtersHtml.append(st[31]);
                        String columnText = linkHtml(model.getColumnName(i), 28, String.valueOf(i));
                        filtersHtml.append(columnText);

                        filtersHtml.append(st[12]);
                        filtersHtml.append(countOfColumn);
                        filtersHtml.append(st[13]);

                    }
                }
            }

            if (pageMode == 0) {
                Integer count = columnCounts.get(new Integer(6));
                if (null == count || count < 1)
                    pageMode = 1;
            }
            if (pageMode == 1) {
                Integer count2 = columnCounts.get(new Integer(1));
                if (null == count2 || count2 < 1)
                    pageMode = 2;
            }
            if (pageMode == 2) {
                Integer count3 = columnCounts.get(new Integer(184));
                if (null == count3 || count3 < 1)
                    pageMode = 3;
            }
            // Falls back to the first column from 150 to 179 with hits when the group column has
            // none counted.
            if (pageMode == 3 && null == columnCounts.get(groupColumn)) {
                for (int j = 150; j <= 179; j++) {
                    Integer countOfColumn = columnCounts.get(new Integer(j));
                    if (null != countOfColumn && countOfColumn > 0) {
                        groupColumn = j;
                        break;
                    }
                }
            }
        } else {
            // Date branch with the same column order and the same use of choose as
            // buildFilterSummary.
            Integer countOfStart = columnCounts.get(new Integer(2));
            if (null != countOfStart && countOfStart > 0) {
                choose(2, countOfStart);

                filtersHtml.append(st[20]);
                String columnText = linkHtml(Messages.getText(st[15]), 28, String.valueOf(2));
                filtersHtml.append(columnText);

                filtersHtml.append(st[12]);
                filtersHtml.append(countOfStart);

                filtersHtml.append(st[13]);
            }

            Integer countOfBaselineStart = columnCounts.get(new Integer(17));
            if (null != countOfBaselineStart && countOfBaselineStart > 0) {
                choose(17, countOfBaselineStart);

                filtersHtml.append(st[20]);
                String columnText = linkHtml(Messages.getText(st[29]), 28, String.valueOf(17));
                filtersHtml.append(columnText);

                filtersHtml.append(st[12]);
                filtersHtml.append(countOfBaselineStart);

                filtersHtml.append(st[13]);
            }

            Integer countOfActualStart = columnCounts.get(new Integer(22));
            if (null != countOfActualStart && countOfActualStart > 0) {
                choose(22, countOfActualStart);

                filtersHtml.append(st[20]);
                String columnText = linkHtml(Messages.getText(st[22]), 28, String.valueOf(22));
                filtersHtml.append(columnText);

                filtersHtml.append(st[12]);
                filtersHtml.append(countOfActualStart);

                filtersHtml.append(st[13]);
            }

            Integer countOfEarlyStart = columnCounts.get(new Integer(131));
            if (null != countOfEarlyStart && countOfEarlyStart > 0) {
                choose(131, countOfEarlyStart);

                filtersHtml.append(st[20]);
                String columnText = linkHtml(Messages.getText(st[27]), 28, String.valueOf(131));
                filtersHtml.append(columnText);

                filtersHtml.append(st[12]);
                filtersHtml.append(countOfEarlyStart);

                filtersHtml.append(st[13]);
            }

            for (int j = 39; j <= 48; j++) {
                Integer countOfColumn = columnCounts.get(new Integer(j));

                if (null != countOfColumn && countOfColumn > 0) {
                    choose(j, countOfColumn);

                    filtersHtml.append(st[20]);
                    String columnText = linkHtml(model.getColumnName(j), 28, String.valueOf(j));
                    filtersHtml.append(columnText);

                    filtersHtml.append(st[12]);
                    filtersHtml.append(countOfColumn);

                    filtersHtml.append(st[13]);
                }
            }

            for (int j = 140; j <= 149; j++) {
                Integer countOfColumn = columnCounts.get(new Integer(j));

                if (null != countOfColumn && countOfColumn > 0) {
                    choose(j, countOfColumn);

                    filtersHtml.append(st[20]);
                    String columnText = linkHtml(model.getColumnName(j), 28, String.valueOf(j));
                    filtersHtml.append(columnText);

                    filtersHtml.append(st[12]);
                    filtersHtml.append(countOfColumn);

                    filtersHtml.append(st[13]);
                }
            }

            for (int j = 62; j <= 71; j++) {
                Integer countOfColumn = columnCounts.get(new Integer(j));

                if (null != countOfColumn && countOfColumn > 0) {
                    choose(j, countOfColumn);

                    filtersHtml.append(st[20]);
                    String columnText = linkHtml(model.getColumnName(j), 28, String.valueOf(j));
                    filtersHtml.append(columnText);

                    filtersHtml.append(st[12]);
                    filtersHtml.append(countOfColumn);

                    filtersHtml.append(st[13]);
                }
            }

            if (pageMode == 0) {
                Integer count = columnCounts.get(new Integer(6));
                if (null == count || count < 1)
                    pageMode = 1;
            }
        }

        filtersHtml.append(st[26]);

        return filtersHtml.toString();
    }

    private String renderResourceEntry(ResultRow row) {
        // Full-layout entry for an Entry row: the trimmed name with the query terms marked is the
        // link label and the link id is the target, followed by the name, the size and two message
        // texts.
        Entry entry = (Entry) row.getEntry();
        String name = entry.getName().trim();
        String marked = markTermsWith(name, row.getTerms());
        StringBuffer entryHtml = new StringBuffer();
        entryHtml.append(st[6]);
        entryHtml.append(st[10]);
        entryHtml.append(st[9]);
        entryHtml.append("");
        // The link id must be non-null, as toString is called on it.
        entryHtml.append(entry.getLinkId().toString());
        entryHtml.append(st[8]);
        entryHtml.append(marked);
        entryHtml.append(st[4]);
        entryHtml.append(name);
        entryHtml.append(" ");
        entryHtml.append(Messages.getText(st[11]));
        entryHtml.append(" ");
        entryHtml.append(Integer.toString(entry.getSize()));
        entryHtml.append(" ");
        entryHtml.append(Messages.getText(st[5]));
        entryHtml.append("");
        entryHtml.append(st[7]);
        return entryHtml.toString();
    }

    /**
     * Joins the head link, the field summary and the link to the complete record between an
     * opening and a closing text.
     */
    private String renderRecordEntry(ResultRow row) {
        Record entry = (Record) row.getEntry();
        String part1 = st[6];
        String part2 = renderRecordHead(row, entry);
        String part3 = renderRecordFields(entry);
        String part4 = renderRecordTail(entry);
        return part1 + part2 + part3 + part4 + st[7];
    }

    private String renderRecordHead(ResultRow row, Record entry) {
        // Value 1 supplies both the label, trimmed and with terms marked, and the link target,
        // untrimmed; it must be a non-null String since trim is called on it.
        String name = ((String) entry.getValue(1)).trim();
        String marked = markTermsWith(name, row.getTerms());
        StringBuffer sb = new StringBuffer();
        // Recorded as type 74, which handleLink answers by selecting the record and opening its
        // detail view.
        links.add(new NavEntry(74, (String) entry.getValue(1), marked));
        sb.append(st[10]);
        sb.append(st[74]);
        sb.append("");
        sb.append((String) entry.getValue(1));
        sb.append(st[8]);
        sb.append(marked);
        sb.append(st[4]);
        return sb.toString();
    }

    private String renderRecordTail(Record entry) {
        StringBuffer sb = new StringBuffer();
        // Type-32 link to the same value 1; handleLink answers it by opening the complete record.
        links.add(new NavEntry(32, (String) entry.getValue(1), st[33]));
        sb.append(st[10]);
        sb.append(st[32]);
        sb.append("");
        sb.append((String) entry.getValue(1));
        sb.append(st[34]);
        sb.append(st[33]);
        sb.append(st[4]);
        return sb.toString();
    }

    private String renderRecordFields(Record entry) {
        // Values 2 and 3 must be Dates, formatted with the preference pattern, and value 4 must be
        // non-null for toString; value 6 falls back to a message text.
        StringBuffer sb = new StringBuffer();
        sb.append(wrapInTag(Messages.getText(st[92])));
        sb.append(st[2]);
        sb.append(dateFormat.format((Date) entry.getValue(2)));
        sb.append(st[3]);
        sb.append(wrapInTag(Messages.getText(st[91])));
        sb.append(st[2]);
        sb.append(dateFormat.format((Date) entry.getValue(3)));
        sb.append(st[3]);
        sb.append(wrapInTag(Messages.getText(st[94])));
        sb.append(st[2]);
        sb.append(entry.getValue(4).toString());
        sb.append(st[0]);
        sb.append(wrapInTag(Messages.getText(st[14])));
        sb.append(st[2]);
        String resourceNames = (String) entry.getValue(6);
        // A missing or empty value 6 is replaced with a message text so its label is followed by
        // text.
        if (null == resourceNames || resourceNames.length() < 1) {
            resourceNames = Messages.getText(st[93]);
        }
        sb.append(resourceNames);
        return sb.toString() + st[96];
    }

    private String renderNotesEntry(ResultRow row) {
        // Head link, then the compact detail fields, then value 184 with the query terms marked.
        Record entry = (Record) row.getEntry();
        String part1 = renderRecordHead(row, entry);
        StringBuffer sb = new StringBuffer(renderDetailFields(entry));
        sb.append(st[0]);
        sb.append(wrapInTag(Messages.getText(st[24])));
        sb.append(st[2]);
        sb.append(markTermsWith((String) entry.getValue(184), row.getTerms()));
        return part1 + sb;
    }

    // Renders a grouped record; the record head is left out when the group repeats
    private String renderEntry(ResultRow row, boolean sameGroup) {
        // Head is rendered only when the group changes; the matched column below is rendered for
        // every row, so each row of a group still adds one line.
        Record entry = (Record) row.getEntry();
        String part1 = null;
        if (!sameGroup) {
            part1 = renderRecordHead(row, entry);
        }
        String part2 = renderColumnField(row, entry);
        return ((null != part1) ? part1 : "") + part2;
    }

    private String renderColumnField(ResultRow row, Record entry) {
        // Label from the table model's column name, value of that column cast to String with terms
        // marked; markTerms turns a null value into an empty string.
        StringBuffer entryHtml = new StringBuffer();
        int column = row.getColumns()[0];
        entryHtml.append(wrapInTag(MainFrame.getHomeView().getTableModel().getColumnName(column)));
        entryHtml.append(st[2]);
        entryHtml.append(markTerms((String) entry.getValue(column), row.getTerms()));
        return entryHtml.toString();
    }

    private String renderDetailEntry(ResultRow row) {
        // Head link followed by the matched date column and its related columns.
        Record entry = (Record) row.getEntry();
        String part1 = renderRecordHead(row, entry);
        String part2 = renderColumnValues(row, entry);
        return part1 + part2;
    }

    // Renders the date column that matched together with its related columns
    private String renderColumnValues(ResultRow row, Record entry) {
        EntryTableModel model = MainFrame.getHomeView().getTableModel();
        String tag1;
        String tag2;
        String tag3;
        String value1;
        String value2;
        String value3;
        // The matched column picks up to three label and value pairs: 2 with 3 and duration 4, 17
        // with 14 and duration 13, 22 with 21 and duration 20, 131 with 130, and each column of 39
        // to 48, 62 to 71 and 140 to 149 alone. Durations must be Duration values; the rest go
        // through the date format.
        switch (row.getColumns()[0]) {
            case 2:
                tag1 = model.getColumnName(2);
                tag2 = model.getColumnName(3);
                tag3 = model.getColumnName(4);
                value1 = dateFormat.format(entry.getValue(2));
                value2 = dateFormat.format(entry.getValue(3));
                value3 = ((Duration) entry.getValue(4)).toString();
                break;

            case 17:
                tag1 = model.getColumnName(17);
                tag2 = model.getColumnName(14);
                tag3 = model.getColumnName(13);
                value1 = dateFormat.format(entry.getValue(17));
                value2 = dateFormat.format(entry.getValue(14));
                value3 = ((Duration) entry.getValue(13)).toString();
                break;

            case 22:
                tag1 = model.getColumnName(22);
                tag2 = model.getColumnName(21);
                tag3 = model.getColumnName(20);
                value1 = dateFormat.format(entry.getValue(22));
                value2 = dateFormat.format(entry.getValue(21));
                value3 = ((Duration) entry.getValue(20)).toString();
                break;

            case 39: case 40: case 41: case 42: case 43: case 44: case 45: case 46: case 47: case 48:
            case 62: case 63: case 64: case 65: case 66: case 67: case 68: case 69: case 70: case 71:
            case 140: case 141: case 142: case 143: case 144: case 145: case 146: case 147: case 148: case 149:
                tag1 = model.getColumnName(row.getColumns()[0]);
                tag2 = "";
                tag3 = "";
                value1 = dateFormat.format(entry.getValue(row.getColumns()[0]));
                value2 = "";
                value3 = "";
                break;

            case 131:
                tag1 = model.getColumnName(131);
                tag2 = model.getColumnName(130);
                tag3 = "";
                value1 = dateFormat.format(entry.getValue(131));
                value2 = dateFormat.format(entry.getValue(130));
                value3 = "";
                break;

            default:
                // Any other column yields no detail text, leaving only the head link.
                return "";
        }

        StringBuffer entryHtml = new StringBuffer();
        entryHtml.append(wrapInTag(tag1));
        entryHtml.append(st[2]);
        entryHtml.append(value1);
        // An empty second or third value skips its label too, so a column shown alone prints a
        // single pair.
        if (!value2.equals("")) {
            entryHtml.append(st[3]);
            entryHtml.append(wrapInTag(tag2));
            entryHtml.append(st[2]);
            entryHtml.append(value2);
        }
        if (!value3.equals("")) {
            entryHtml.append(st[3]);
            entryHtml.append(wrapInTag(tag3));
            entryHtml.append(st[2]);
            entryHtml.append(value3);
        }
        return entryHtml.toString();
    }

    private String renderResourceLine(ResultRow row) {
        // Compact line for an Entry row: a type-9 link to its link id labelled with the marked
        // name, then a size-tagged line with name and size.
        Entry entry = (Entry) row.getEntry();
        String name = entry.getName().trim();
        String marked = markTerms(name, row.getTerms());
        StringBuffer s1 = new StringBuffer();
        s1.append(linkHtml(marked, 9, entry.getLinkId().toString()));
        StringBuffer s2 = new StringBuffer();
        s2.append(sizeTag(4));
        s2.append(name);
        s2.append(" ");
        s2.append(Messages.getText(st[11]));
        s2.append(" ");
        s2.append(Integer.toString(entry.getSize()));
        s2.append(" ");
        s2.append(Messages.getText(st[5]));
        s2.append("");
        s2.append(st[1]);
        // entryIndex++ > 0 is false only for the first line of this render: the first call sees 0
        // and gets no separator, later calls see 1, 2 and so on and get one.
        String prefix1 = (entryIndex++ > 0) ? st[18] : "";
        return prefix1 + s1 + st[0] + s2;
    }

    private String renderCompactRecordEntry(ResultRow row) {
        String part1, part2, part3;
        // Detail line, field summary and the link to the complete record, joined by line
        // separators.
        Record entry = (Record) row.getEntry();
        part1 = renderDetailLine(row, entry);
        part2 = renderDetailFields(entry);
        part3 = renderDetailTail(entry);
        return part1 + st[0] +
                part2 + st[0] +
                part3;
    }

    private String renderDetailLine(ResultRow row, Record entry) {
        // Same head link as renderRecordHead but built through linkHtml, with a size tag,
        // markTerms, and the separator rule of renderResourceLine.
        String marked = markTerms(((String) entry.getValue(1)).trim(), row.getTerms());
        StringBuffer sb = new StringBuffer();
        sb.append(sizeTag(5));
        sb.append(linkHtml(marked, 74, (String) entry.getValue(1)));
        sb.append(st[1]);
        String prefix1 = (entryIndex++ > 0) ? st[18] : "";
        return prefix1 + sb;
    }

    private String renderDetailTail(Record entry) {
        // Type-32 link to the record's value 1, labelled with a fixed text and size-tagged.
        StringBuffer buffer = new StringBuffer();
        String label = st[33];
        int href = 32;
        String id = (String) entry.getValue(1);
        buffer.append(sizeTag(4));
        buffer.append(linkHtml(label, href, id));
        buffer.append(st[1]);
        return buffer.toString();
    }

    private String renderDetailFields(Record entry) {
        // Compact version of renderRecordFields with the same casts and the same fallback for an
        // empty value 6.
        StringBuffer sb = new StringBuffer();
        sb.append(sizeTag(4));
        sb.append(wrapInTag(Messages.getText(st[92])));
        sb.append(st[2]);
        sb.append(dateFormat.format((Date) entry.getValue(2)));
        sb.append(st[3]);
        sb.append(wrapInTag(Messages.getText(st[91])));
        sb.append(st[2]);
        sb.append(dateFormat.format((Date) entry.getValue(3)));
        sb.append(st[3]);
        sb.append(wrapInTag(Messages.getText(st[94])));
        sb.append(st[2]);
        sb.append(entry.getValue(4).toString());
        sb.append(st[0]);
        sb.append(wrapInTag(Messages.getText(st[14])));
        sb.append(st[2]);
        String value = (String) entry.getValue(6);
        if (null == value || value.length() < 1) {
            value = Messages.getText(st[93]);
        }
        sb.append(value);
        sb.append(st[1]);
        return sb.toString();
    }

    private String renderCompactNotesEntry(ResultRow row) {
        // Detail line, detail fields, then value 184 with terms marked on its own size-tagged
        // line.
        Record entry = (Record) row.getEntry();
        String detailPart = renderDetailLine(row, entry);

        StringBuffer sb = new StringBuffer(renderDetailFields(entry));
        sb.append(st[0]);
        sb.append(sizeTag(4));
        sb.append(wrapInTag(Messages.getText(st[24])));
        sb.append(st[2]);
        sb.append(markTerms((String) entry.getValue(184), row.getTerms()));
        sb.append(st[1]);

        return detailPart +
                st[0] +
                sb;
    }

    // Renders a grouped record; the detail line is left out when the group repeats
    private String renderDetailEntryOpt(ResultRow row, boolean sameGroup) {
        Record entry = (Record) row.getEntry();
        String part1 = null;
        if (!sameGroup) {
            part1 = renderDetailLine(row, entry);
        }
        // The matched column line is added even when the detail line is left out for a repeated
        // group.
        String s = renderCompactField(row, entry);
        return ((null != part1) ? part1 : "") + s;
    }

    private String renderFullEntry(ResultRow row) {
        // Detail line, then the matched date column and its related columns.
        Record entry = (Record) row.getEntry();
        String detail = renderDetailLine(row, entry);
        String columns = renderFullColumns(row, entry);
        return detail + st[0] + columns;
    }

    private String renderFullColumns(ResultRow row, Record entry) {
        // Uses the same column table as renderColumnValues, so the two layouts show the same pairs
        // for each date column.
        EntryTableModel model = MainFrame.getHomeView().getTableModel();
        String combined, label1, label2;
        String value1, value2, value3;
        switch (row.getColumns()[0]) {
            case 2:
                combined = model.getColumnName(2);
                label1 = model.getColumnName(3);
                label2 = model.getColumnName(4);
                value1 = dateFormat.format(entry.getValue(2));
                value2 = dateFormat.format(entry.getValue(3));
                value3 = ((Duration) entry.getValue(4)).toString();
                break;
            case 17:
                combined = model.getColumnName(17);
                label1 = model.getColumnName(14);
                label2 = model.getColumnName(13);
                value1 = dateFormat.format(entry.getValue(17));
                value2 = dateFormat.format(entry.getValue(14));
                value3 = ((Duration) entry.getValue(13)).toString();
                break;
            case 22:
                combined = model.getColumnName(22);
                label1 = model.getColumnName(21);
                label2 = model.getColumnName(20);
                value1 = dateFormat.format(entry.getValue(22));
                value2 = dateFormat.format(entry.getValue(21));
                value3 = ((Duration) entry.getValue(20)).toString();
                break;
            case 39: case 40: case 41: case 42: case 43: case 44: case 45: case 46: case 47: case 48:
            case 62: case 63: case 64: case 65: case 66: case 67: case 68: case 69: case 70: case 71:
            case 140: case 141: case 142: case 143: case 144: case 145: case 146: case 147: case 148: case 149:
                combined = model.getColumnName(row.getColumns()[0]);
                label1 = "";
                label2 = "";
                value1 = dateFormat.format(entry.getValue(row.getColumns()[0]));
                value2 = "";
                value3 = "";
                break;
            case 131:
                combined = model.getColumnName(131);
                label1 = model.getColumnName(130);
                label2 = "";
                value1 = dateFormat.format(entry.getValue(131));
                value2 = dateFormat.format(entry.getValue(130));
                value3 = "";
                break;
            default:
                // Any other column yields no text, leaving only the detail line.
                return "";
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append(wrapInTag(combined));
        buffer.append(st[2]);
        buffer.append(value1);
        if (!value2.equals("")) {
            buffer.append(st[3]);
            buffer.append(wrapInTag(label1));
            buffer.append(st[2]);
            buffer.append(value2);
        }
        if (!value3.equals("")) {
            buffer.append(st[3]);
            buffer.append(wrapInTag(label2));
            buffer.append(st[2]);
            buffer.append(value3);
        }
        return buffer.toString();
    }

    private String renderCompactField(ResultRow row, Record entry) {
        // Prefixed with a line separator and a size tag; a null value prints as an empty string
        // through markTerms.
        StringBuffer sb = new StringBuffer();
        sb.append(sizeTag(4));
        int column = row.getColumns()[0];
        sb.append(wrapInTag(MainFrame.getHomeView().getTableModel().getColumnName(column)));
        sb.append(st[2]);
        sb.append(markTerms((String) entry.getValue(column), row.getTerms()));
        sb.append(st[1]);
        return st[0] + sb;
    }

    private String markTerms(String text, Vector terms) {
        // Applies markTerm once per String term in order, each pass working on the output of the
        // previous one; non-String terms such as dates are skipped.
        for (Iterator iterator = terms.iterator(); iterator.hasNext(); ) {
            Object object = iterator.next();
            if (object instanceof String) {
                String term = (String) object;
                text = markTerm(text, term);
            }
        }
        return text;
    }

    private String markTermsWith(String text, Vector terms) {
        // Same as markTerms but with the marker pair of markTermAlt, used by the full layout.
        for (Iterator iterator = terms.iterator(); iterator.hasNext(); ) {
            Object object = iterator.next();
            if (object instanceof String) {
                String term = (String) object;
                text = markTermAlt(text, term);
            }
        }
        return text;
    }

    // Surrounds every case-insensitive occurrence of the term with markers
    private String markTerm(String s, String t) {
        // A null text gives an empty string; an empty term returns the text at once, as indexOf
        // would match it at every position.
        if (s == null) return "";
        if (t.length() == 0) return s;
        // Searching lowercase copies makes the match case-insensitive while the inserted text
        // keeps the original case.
        String sCopy = s.toLowerCase();
        String term = t.toLowerCase();
        StringBuffer sb = new StringBuffer(s);
        int last = 0;
        String openMark = st[88];
        String closeMark = st[87];
        for (int index = -1; (index = sCopy.indexOf(term, last)) >= 0; ) {
            // The close marker is inserted first, at the end of the match, so index still points
            // at the match start when the open marker goes in.
            sb.insert(index + t.length(), closeMark);
            sb.insert(index, openMark);
            // The next search starts after the close marker: with open marker length a and close
            // length b, marking "plan" in "Plan plan" finds 0 first and moves last to a + 4 + b,
            // and the second match, at 5 before insertion, is then found at 5 + a + b.
            last = index + openMark.length() + t.length() + closeMark.length();
            // The lowercase copy is rebuilt from the buffer because each insertion shifts every
            // later offset.
            sCopy = sb.toString().toLowerCase();
        }
        return sb.toString();
    }

    private String markTermAlt(String s, String t) {
        // Same algorithm as markTerm with a different marker pair; the same null and empty-term
        // rules apply.
        if (s == null) return "";
        if (t.length() == 0) return s;
        String sCopy = s.toLowerCase();
        String term = t.toLowerCase();
        StringBuffer sb = new StringBuffer(s);
        int last = 0;
        String openMark = st[97];
        String closeMark = st[98];
        for (int index = -1; (index = sCopy.indexOf(term, last)) >= 0; ) {
            sb.insert(index + t.length(), closeMark);
            sb.insert(index, openMark);
            last = index + openMark.length() + t.length() + closeMark.length();
            sCopy = sb.toString().toLowerCase();
        }
        return sb.toString();
    }

    private String sizeTag(int i) {
        // Prefix text followed by the number; callers pass 4 for detail lines and 5 for head
        // lines.
        String prefix = st[102];
        String valueStr = Integer.toString(i);
        String suffix = "";
        return prefix + valueStr + suffix;
    }

    private String linkHtml(String label, int linkType, String target) {
        // Records a NavEntry with the same type, target and label before writing the markup, so
        // links lists the links in document order. The type doubles as an index into st for its
        // type-specific text, and the ribbon layout appends one more text.
        links.add(new NavEntry(linkType, target, label));
        StringBuffer buffer = new StringBuffer();
        buffer.append(st[105]);
        buffer.append("");
        buffer.append(st[linkType]);
        buffer.append("");
        buffer.append(target);
        buffer.append("");
        if (MainFrame.isRibbon()) {
            buffer.append(st[106]);
        }
        buffer.append("");
        buffer.append(label);
        buffer.append(st[104]);
        return buffer.toString();
    }

    private String wrapInTag(String text) {
        // Surrounds text with an opening and a closing text; text must be non-null, since the
        // StringBuffer constructor rejects null.
        StringBuffer buffer = new StringBuffer(text);
        String openTag = st[101];
        buffer.insert(0, openTag);
        String closeTag = st[100];
        buffer.append(closeTag);
        return buffer.toString();
    }

    public Vector<ResultRow> getRows() {
        // Returns the field itself, so changes by the caller show in the next render of this pane.
        return rows;
    }

    /**
     * Only activation is handled; entered and exited events are ignored. The navigator is moved to
     * the link at the clicked element's start offset and its current entry is handled, so a click
     * takes the same path as Enter.
     */
    @Override
    public void hyperlinkUpdate(HyperlinkEvent e) {
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            Element eventSource = e.getSourceElement();
            navigator.select(this, eventSource.getStartOffset());

            handleLink(navigator.current());
        }
    }

    // Dispatches a link by its kind; its kind and target are kept apart, as their separator is empty
    private void handleLink(NavEntry link) {
        // A null link, as from Enter with no navigator, does nothing.
        if (link == null) return;
        int type = link.getType();
        String target = link.getTarget();

        // open the usage of the linked resource
        if (type == 9) {
            // The type-9 target is the link id as decimal text; Integer.valueOf throws on anything
            // else.
            Vector<Integer> ids = new Vector<>(1);
            ids.add(Integer.valueOf(target));
            MainFrame.showView(2, ids);
            return;
        }

        // open the linked record
        if (type == 74) {
            // findRow is given the target, value 1 of the record, and the result is selected
            // before the detail view opens with the selection and its state.
            Record entry = MainFrame.getHomeView().getTableModel().findRow(target);
            selection.select(entry);
            MainFrame.showView(5, new DetailTarget(selection, selection.getState()));
            return;
        }

        // show the results of one column
        if (type == 28) {
            // Maps the column to the mode that lists it: 1 gives mode 1, 6 gives mode 0 and 184
            // gives mode 2, each with column -1; date columns give mode 4 and 150 to 179 give mode
            // 3, both keeping the column; any other column gives mode 0 with the column kept.
            int column = Integer.parseInt(target);
            int mode = 0;
            switch (column) {
                case 1:
                    column = -1;
                    mode = 1;
                    break;
                case 2: case 3: case 14: case 17: case 21: case 22:
                case 39: case 40: case 41: case 42: case 43: case 44: case 45: case 46: case 47: case 48:
                case 62: case 63: case 64: case 65: case 66: case 67: case 68: case 69: case 70: case 71:
                case 130: case 131:
                case 140: case 141: case 142: case 143: case 144: case 145: case 146: case 147: case 148: case 149:
                    mode = 4;
                    break;
                case 6:
                    column = -1;
                    mode = 0;
                    break;
                case 150: case 151: case 152: case 153: case 154: case 155: case 156: case 157: case 158: case 159:
                case 160: case 161: case 162: case 163: case 164: case 165: case 166: case 167: case 168: case 169:
                case 170: case 171: case 172: case 173: case 174: case 175: case 176: case 177: case 178: case 179:
                    mode = 3;
                    break;
                case 184:
                    column = -1;
                    mode = 2;
                    break;
                default:
                    break;
            }
            // A new page over the same rows; in modes 0 to 3 the summary builders move on to
            // another category when the chosen one has no rows.
            MainFrame.showView(7, new SearchResultsPage(rows, mode, column));
            return;
        }

        // search again for a recent term
        if (type == 72) {
            // Runs a new search for the full term with the date order derived from the date-format
            // preference; hits open a results page in mode 0 with column -1, carrying the current
            // page number, while no hits only log an error.
            String pattern = Preferences.dateFormatTypeOption().getValue();
            Vector found = MainFrame.getSearch().search(target, 0, DateFormats.orderFor(pattern), MainFrame.getDocument());
            if (found.size() != 0) {
                MainFrame.showView(7, new SearchResultsPage(found, 0, -1, page));
            } else AppLogger.error(st[73]);
            return;
        }

        // switch page
        if (type == 61) {
            // Same rows, mode and group column; only the page changes, to the number parsed from
            // the target.
            MainFrame.showView(7, new SearchResultsPage(rows, pageMode, groupColumn, Integer.parseInt(target)));
            return;
        }

        // open the complete record
        if (type == 32) {
            Record entry = MainFrame.getHomeView().getTableModel().findRow(target);
            // busy is true only during showView, so code running inside that call can tell this
            // switch from others through isBusy.
            busy = true;
            MainFrame.showView(0, entry);
            busy = false;
        }
    }

    /**
     * Static, so it changes the flag for every pane at once.
     */
    public static void setBusy(boolean state) {
        busy = state;
    }

    public static boolean isBusy() {
        return busy;
    }

    /**
     * Only key presses act; releases and typed characters are ignored.
     */
    @Override
    public void keyPressed(KeyEvent e) {
        handleKey(e);
    }

    @Override
    public void keyReleased(KeyEvent e) {
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    private void handleKey(KeyEvent e) {
        // Enter handles the navigator's current link, left and up move it back, right and down
        // move it forward; the arrow cases use navigator directly, which is set once any render
        // has run.
        switch (e.getKeyCode()) {
            case KeyEvent.VK_ENTER:
                handleLink(navigator == null ? null : navigator.current());
                break;
            case KeyEvent.VK_LEFT:
            case KeyEvent.VK_UP:
                navigator.previous(this);
                break;
            case KeyEvent.VK_RIGHT:
            case KeyEvent.VK_DOWN:
                navigator.next(this);
                break;
            default:
                break;
        }
    }
}
