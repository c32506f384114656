package com.brabeza.ui;

import com.brabeza.ViewDefinition;
import com.brabeza.ScheduleDocument;
import com.brabeza.DocumentSearch;
import com.brabeza.ResultRow;
import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Vector;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/** The search view (view 9): a field for the search text over the pages of its results. */
public class SearchView extends JPanel implements Panel, EventSink {
    private final JTextField inputField = new JTextField(30);
    private final JScrollPane scrollPane = new JScrollPane();
    private ResultsPane resultsPane = null;

    public void initialize() {
        setLayout(new BorderLayout());
        JPanel top = new JPanel(new BorderLayout());
        top.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        top.add(inputField, BorderLayout.CENTER);
        add(top, BorderLayout.NORTH);
        scrollPane.getViewport().setBackground(Color.WHITE);
        add(scrollPane, BorderLayout.CENTER);
        inputField.addActionListener(e -> search(inputField.getText()));
    }

    public JComponent getInputField() {
        return inputField;
    }

    /** Empties the field and the results. */
    public void reset() {
        inputField.setText("");
        resultsPane = null;
        scrollPane.setViewportView(null);
    }

    /**
     * Searches the document for the text and shows the first page of what it found. An empty text is
     * refused, and a search that finds nothing shows nothing.
     */
    public boolean search(String text) {
        String term = text == null ? "" : text.trim();
        DocumentSearch documentSearch = MainFrame.getSearch();
        ScheduleDocument document = MainFrame.getDocument();
        if (term.length() == 0 || documentSearch == null || document == null) {
            return false;
        }
        String pattern = Preferences.dateFormatTypeOption().getValue();
        Vector<ResultRow> rows = documentSearch.search(term, 0, DateFormats.orderFor(pattern), document);
        if (rows == null || rows.size() == 0) {
            resultsPane = null;
            scrollPane.setViewportView(null);
            return false;
        }
        resultsPane = ResultsPane.showIn(scrollPane, resultsPane, new SearchResultsPage(rows, 0, -1, 1));
        return true;
    }

    @Override
    public void loadData(ScheduleDocument document) {
        reset();
    }

    @Override
    public int getViewType() {
        return 9;
    }

    @Override
    public ViewDefinition getViewDefinition() {
        return null;
    }

    @Override
    public JComponent getComponent() {
        return this;
    }
}
