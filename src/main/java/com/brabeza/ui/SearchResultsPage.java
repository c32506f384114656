/*
 * Carries one page of search results from the search to its display: the rows, two ints naming
 * what they are grouped by, and the page number. The fields are final, but the rows Vector is
 * stored and returned as given, so later changes to it show through.
 */
package com.brabeza.ui;

import com.brabeza.ResultRow;
import java.util.Vector;

/** One page of search results: the rows, the category shown (mode and column) and the page number. */
public class SearchResultsPage {
    private final Vector<ResultRow> rows;
    private final int mode;
    private final int groupColumn;
    private final int page;

    public SearchResultsPage(Vector<ResultRow> rows, int mode, int groupColumn) {
        // A page built without a number is page 1.
        this(rows, mode, groupColumn, 1);
    }

    public SearchResultsPage(Vector<ResultRow> rows, int mode, int groupColumn, int page) {
        this.rows = rows;
        this.mode = mode;
        this.groupColumn = groupColumn;
        this.page = page;
    }

    public Vector<ResultRow> getRows() {
        return rows;
    }

    public int getMode() {
        return mode;
    }

    public int getGroupColumn() {
        return groupColumn;
    }

    public int getPage() {
        return page;
    }
}
