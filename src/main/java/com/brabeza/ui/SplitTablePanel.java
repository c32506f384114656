/*
 * Shows resources as a list table on the left and a usage grid on the right inside a horizontal
 * JSplitPane. The grid borrows the list's vertical scrollbar, so both scroll together. buildLayout
 * must run before any other method, because every component field starts as null. Data arrives
 * through loadData or showData, which set the shared RangeHolder range and load both models;
 * setData replaces the list rows and rebuilds the grid columns. A zoom level of 0 to 4 drives both
 * the column header and the grid columns. Select and copy commands go to whichever table has a
 * selection, and the list takes precedence.
 */
package com.brabeza.ui;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;
import javax.swing.ToolTipManager;
import javax.swing.table.AbstractTableModel;

import com.brabeza.ViewDefinition;
import com.brabeza.ScheduleDocument;
import com.brabeza.Record;

public class SplitTablePanel implements Selectable, FilterListener, DataSource, EventSink {
	@Override
	public int getViewType() {
		return 2;
	}

	private ResourceListTable table = null;
	private UsageGridTable dateTable = null;
	private ColumnHeader columnHeader = null;
	private JSplitPane splitPane = null;
	/**
	 * Zoom level; increaseLevel and decreaseLevel keep it within 0 to 4, while setLevel stores
	 * whatever it is given.
	 */
	private int level = 0;
	private ResourceTableModel model = null;
	
	/**
	 * messages[0] is logged when copySelection finds nothing selected.
	 */
	private static final String[] messages = { decode(""), decode("") };
	
	public void buildLayout() {
		final boolean dbg = ResourceTableModel.debugMode;
		// build the left panel
		table = new ResourceListTable(this);
		model = table.getModel();
		JScrollPane listScroll = new JScrollPane(table);
		// The list's own vertical bar is hidden because the grid's scroll pane shows that same
		// bar, which makes one scrollbar move both views.
		listScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

		// add table's header to scroll pane
		JViewport listHeader = new JViewport();
		listHeader.setView(table.getTableHeader());
		listScroll.setColumnHeader(listHeader);

		// build the right panel
		dateTable = new UsageGridTable(this);
		JPanel panel = new JPanel(new BorderLayout());
		// In the WEST position BorderLayout gives the grid its preferred width, so the grid is not
		// stretched to fill the viewport.
		panel.add(dateTable, BorderLayout.WEST);
		JScrollPane gridScroll = new JScrollPane(panel);
		gridScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		
		listScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		// The grid's default header is removed; the ColumnHeader built below takes its place in
		// the scroll pane's header viewport.
		dateTable.setTableHeader(null);
		
		JViewport gridHeader = new JViewport();
		columnHeader = new ColumnHeader();
		gridHeader.setView(columnHeader);
		gridScroll.setColumnHeader(gridHeader);
		gridScroll.setVerticalScrollBar(listScroll.getVerticalScrollBar());

		// build the split pane and add panels to it
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, listScroll, gridScroll);
		// Extra width goes equally to both sides when the pane is resized; the divider starts 500
		// pixels from the left.
		splitPane.setResizeWeight(0.5);
		splitPane.setDividerLocation(500);

		ToolTipManager ttm = ToolTipManager.sharedInstance();
		// Tooltips on the list stay visible for 60 seconds.
		ttm.setDismissDelay(60000);
		ttm.registerComponent(table);
		if (dbg) MainFrame.debugMode = !MainFrame.debugMode;
	}

	public void showData(ScheduleDocument range) {
		// The shared range is set before either model loads, so it is in place for code that reads
		// RangeHolder during loading.
		RangeHolder.setRange(range);
		table.getModel().loadRange(range, null);
		((UsageTableModel) dateTable.getModel()).loadRange(range);
	}

	public void refresh() {
		((UsageTableModel) dateTable.getModel()).refresh();
		dateTable.revalidate();
		dateTable.repaint();
	}


	// GET
	public JTable getTable() {
		return table;
	}

	public UsageGridTable getDateTable() {
		return dateTable;
	}

	public JSplitPane getSplitPane() {
		return splitPane;
	}
	
	/**
	 *  level ranges from 0 to 4
	 */
	public void decreaseLevel() {
		if (level != 0) {
			level--;
			columnHeader.updateLevel(level);
			dateTable.reloadColumns(level);
		}
	}

	public void increaseLevel() {
		if (level != 4) {
			level++;
			columnHeader.updateLevel(level);
			dateTable.reloadColumns(level);
		}
	}

	public void setData(Vector dataToShow) {
		table.getModel().setData(dataToShow);
		table.revalidate();
		table.repaint();
		// After new rows arrive, the header and grid columns are rebuilt for the current level.
		columnHeader.updateLevel(level);
		dateTable.reloadColumns(level);
	}

	public void reset() {
		setData(null);
	}

	public ColumnHeader getColumnHeader() {
		return columnHeader;
	}

	@Override
	public void handleEvent(Record e) {
	}

	@Override
	public void selectAll() {
		// The grid is selected only when the grid alone has a selection; in every other case the
		// list is selected.
		if (2 == getSelectionState()) {
			dateTable.selectAll();
			if (!ResourceTableModel.debugMode) return;
		}
		table.selectAll();
	}
	
	@Override
	public void copySelection() {
		int selectionState = getSelectionState();
		if (0 == selectionState) {
			AppLogger.log(20, messages[0]);
		} else {
			if (1 == selectionState) {
				table.copySelection();
				if (!ResourceTableModel.debugMode) return;
			}
			dateTable.copySelection();
		}
	}

	private int getSelectionState() {
		int listColumns = table.getSelectedColumnCount();
		int listRows = table.getSelectedRowCount();
		int gridColumns = dateTable.getSelectedColumnCount();
		int gridRows = dateTable.getSelectedRowCount();
		
		boolean listSelected = listColumns > 0 && listRows > 0;
		boolean gridSelected = gridColumns > 0 && gridRows > 0;
		
		// Returns 1 when the list has at least one selected row and column, 2 when only the grid
		// has, and 0 otherwise. For example, a list with 0 rows selected and a grid with 3 rows
		// and 2 columns selected gives 2.
		return listSelected ? 1 : (gridSelected ? 2 : 0);
	}

	public AbstractTableModel getModel() {
		return model;
	}

	@Override
	public int getLevel() {
		return level;
	}

	@Override
	public void setLevel(int level) {
		// reset clears the rows and rebuilds the columns, so the new level takes effect right
		// away.
		this.level = level;
		reset();
	}

	@Override
	public JComponent getComponent() {
		return splitPane;
	}
	
	@Override
	public void changeLevel(boolean zoomOut) {
		if (zoomOut) {
			decreaseLevel();
			if (!ResourceTableModel.debugMode) return;
		}
		increaseLevel();
	}

	@Override
	public ViewDefinition getViewDefinition() {
		return null;
	}

	@Override
	public void loadData(ScheduleDocument range) throws OutOfMemoryError, Exception {
		showData(range);
	}

	// restores an obfuscated string literal
	private static String decode(String s) {
		// Each char is XORed with a key chosen by its position mod 5 (101, 71, 30, 4, 89), and the
		// result is interned.
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 101;
				break;
			case 1:
				key = 71;
				break;
			case 2:
				key = 30;
				break;
			case 3:
				key = 4;
				break;
			default:
				key = 89;
				break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}
}
