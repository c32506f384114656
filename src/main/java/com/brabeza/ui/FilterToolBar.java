/*
 * Builds a toolbar of five filter combos (status, type, date, level, resource) and keeps two
 * parallel arrays indexed by FilterField ordinal: a filter text in filterValues and a combo index
 * in selectedIndices. The static accessors at the end let the combo listener classes reach
 * setFilterValue and the flags. setFilterValue stores a text, recomputes the default flag,
 * rebuilds currentFilterSet and, once loading is over, notifies the frame and owner under
 * FilterLock. applyDateRange turns a date item into criteria. loadFilter copies a saved
 * LabeledList back with updating set. In ribbon mode the getters return the ribbon panel's combos.
 */
package com.brabeza.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JToolBar;

import com.brabeza.Criterion;
import com.brabeza.DateFormatType;
import com.brabeza.ScheduleDocument;
import com.brabeza.FiscalRangeFactory;
import com.brabeza.MonthNumberRangeFactory;
import com.brabeza.NoneRangeFactory;
import com.brabeza.Operator;
import com.brabeza.PlainFilterParser;
import com.brabeza.QuarterNumberRangeFactory;
import com.brabeza.RangeFactory;
import com.brabeza.RecentRangeFactory;
import com.brabeza.RelativeRangeFactory;
import com.brabeza.SingleDateFactory;
import com.brabeza.TaggedFilterParser;
import com.brabeza.TimeRangeFactory;
import com.brabeza.WeekNumberRangeFactory;
import com.brabeza.YearNumberRangeFactory;

/**
 * Registers itself with the undo manager in initialize, and refills the level and resource combos
 * through levelCountChanged, recordsFound and entriesLoaded.
 */
public class FilterToolBar extends JToolBar implements FilterStateListener, EntryListener {

	/**
	 * One filter text per FilterField ordinal, five after clearValues. It is null until initialize
	 * runs, which both constructors call. getValues hands out this same list.
	 */
	private ArrayList<String> filterValues = null;
	/**
	 * Combo index chosen for each field, in the same slot order as filterValues. The five slots
	 * match the five combos that initialize adds.
	 */
	private int[] selectedIndices = {0, 0, 0, 0, 0};
	
	private JComboBox statusCombo, typeCombo, dateCombo, levelCombo, resourceCombo;
	private FilterOwner owner = null;
	TimeSpan currentFilter = null;
	/**
	 * Date combo index applied last. revertDateCombo goes back to it when a dialog is cancelled.
	 */
	private int lastDateIndex = 0;
	/**
	 * Type combo index that counts as unfiltered. With the default of 5 it points at the labels[1]
	 * item, which initialize adds after typeAny and the four choices. It becomes 0 when the main
	 * frame has no cached list.
	 */
	private int typeDefaultIndex = 5;
	/**
	 * Returned by isVisible in place of Swing's own state. When it is false, initialize adds ten
	 * more date items.
	 */
	private boolean visible = false;
	PopupHelper popupHelper;
    /**
     * Holds a single IS_ANY_VALUE criterion built in initialize. setFilterValue falls back to it
     * for null or empty criteria, and fillDefaults writes its text into every slot.
     */
    LinkedList<Criterion> defaultFilters = null;
    /**
     * Set of texts and indices handed to the frame and owner. It is rebuilt by setFilterValue and
     * refreshState, and replaced by loadFilter.
     */
    LabeledList currentFilterSet = null;
    /**
     * True while code, not the user, moves the combos (resetSelections, loadFilter,
     * revertDateCombo). setFilterValue then stores the text but skips the index, default flag and
     * notification steps.
     */
    private boolean updating = false;
    private Action levelAction = null;
    private Action resourceAction = null;
	/**
	 * Only the second constructor sets this. recordsFound needs it to refill the level combo.
	 */
	private EntryTableModel filterListener = null;
	/**
	 * True only while recordsFound or entriesLoaded refill combos. It is read through isApplying.
	 */
	private boolean applying = false;

    public static final String statusAny;
    public static final String typeAny;
    public static final String dateAny;
	public static final String countAny;
	public static final String resourceAny;
	public static final String dateWeekStart;
	public static final String dateWeekFinish;
	public static final String dateMonthStart;
	public static final String dateMonthFinish;
	public static final String dateDayStart;
	public static final String dateDayFinish;
	public static final String dateQuarterStart;
	public static final String dateQuarterFinish;
	public static final String dateYearStart;
	public static final String dateYearFinish;
	public static final String dateDayRange;
	public static final String dateWeekRange;
	public static final String dateMonthRange;
	public static final String dateQuarterRange;
	public static final String dateYearRange;
	public static final String dateNone;
	public static final String dateCustom;
	public static final String dateSingle;
	public static final String dateRecentRange;
	public static final String dateWeekNumber;
	public static final String dateMonthNumber;
	public static final String dateQuarterNumber;
	public static final String dateYearNumber;
	public static final String dateFiscal;
	public static final String statusChoice4;
	public static final String statusChoice3;
	public static final String statusChoice1;
	public static final String statusChoice2;
	public static final String statusChoice7;
	public static final String statusChoice6;
	public static final String statusChoice5;
	public static final String typeChoice3;
	public static final String typeChoice1;
	public static final String typeChoice2;
	public static final String typeChoice4;
	public static final String spareText1;
	public static final String spareText2;
	public static final String spareText3;
	public static final String countChoice1;
	/**
	 * Static switch, false unless set elsewhere. When true, many loops below stop after one pass
	 * and some branches change course.
	 */
	public static boolean bypassChecks;
	/**
	 * Six texts built in the static block. Index 0 is the caption, 1 the extra type item, 2 the
	 * marker in loadFilter, 3 the source prefix, 4 the blocked log text and 5 the error log text.
	 */
	private static final String[] labels;

	static {
		// labels keep the decoded texts as they are; their users pass some through
		// Messages.getText and use others directly.
		labels = new String[] {
				decode(toKeyedChars("")),
				decode(toKeyedChars("")),
				decode(toKeyedChars("")),
				decode(toKeyedChars("")),
				decode(toKeyedChars("")),
				decode(toKeyedChars(""))};
		// Each constant is looked up once, when the class loads. Later changes to the texts
		// Messages returns do not reach these final fields.
		statusAny = Messages.getText(decode(toKeyedChars("")));
		typeAny = Messages.getText(decode(toKeyedChars("")));
		dateAny = Messages.getText(decode(toKeyedChars("")));
		countAny = Messages.getText(decode(toKeyedChars("")));
		resourceAny = Messages.getText(decode(toKeyedChars("")));
		dateWeekStart = Messages.getText(decode(toKeyedChars("")));
		dateWeekFinish = Messages.getText(decode(toKeyedChars("")));
		dateMonthStart = Messages.getText(decode(toKeyedChars("")));
		dateMonthFinish = Messages.getText(decode(toKeyedChars("")));
		dateDayStart = Messages.getText(decode(toKeyedChars("")));
		dateDayFinish = Messages.getText(decode(toKeyedChars("")));
		dateQuarterStart = Messages.getText(decode(toKeyedChars("")));
		dateQuarterFinish = Messages.getText(decode(toKeyedChars("")));
		dateYearStart = Messages.getText(decode(toKeyedChars("")));
		dateYearFinish = Messages.getText(decode(toKeyedChars("")));
		dateDayRange = Messages.getText(decode(toKeyedChars("")));
		dateWeekRange = Messages.getText(decode(toKeyedChars("")));
		dateMonthRange = Messages.getText(decode(toKeyedChars("")));
		dateQuarterRange = Messages.getText(decode(toKeyedChars("")));
		dateYearRange = Messages.getText(decode(toKeyedChars("")));
		dateNone = Messages.getText(decode(toKeyedChars("")));
		dateCustom = Messages.getText(decode(toKeyedChars("")));
		dateSingle = Messages.getText(decode(toKeyedChars("")));
		dateRecentRange = Messages.getText(decode(toKeyedChars("")));
		dateWeekNumber = Messages.getText(decode(toKeyedChars("")));
		dateMonthNumber = Messages.getText(decode(toKeyedChars("")));
		dateQuarterNumber = Messages.getText(decode(toKeyedChars("")));
		dateYearNumber = Messages.getText(decode(toKeyedChars("")));
		dateFiscal = Messages.getText(decode(toKeyedChars("")));
		statusChoice4 = Messages.getText(decode(toKeyedChars("")));
		statusChoice3 = Messages.getText(decode(toKeyedChars("")));
		statusChoice1 = Messages.getText(decode(toKeyedChars("")));
		statusChoice2 = Messages.getText(decode(toKeyedChars("")));
		statusChoice7 = Messages.getText(decode(toKeyedChars("")));
		statusChoice6 = Messages.getText(decode(toKeyedChars("")));
		statusChoice5 = Messages.getText(decode(toKeyedChars("")));
		typeChoice3 = Messages.getText(decode(toKeyedChars("")));
		typeChoice1 = Messages.getText(decode(toKeyedChars("")));
		typeChoice2 = Messages.getText(decode(toKeyedChars("")));
		typeChoice4 = Messages.getText(decode(toKeyedChars("")));
		spareText1 = Messages.getText(decode(toKeyedChars("")));
		spareText2 = Messages.getText(decode(toKeyedChars("")));
		spareText3 = Messages.getText(decode(toKeyedChars("")));
		countChoice1 = Messages.getText(decode(toKeyedChars("")));
	}

	/**
	 * Leaves filterListener null, so recordsFound never refills the level combo for this bar. The
	 * visible flag decides whether the extra date items exist.
	 */
	public FilterToolBar(String title, FilterOwner owner, boolean visible) {
		super(title);
		defaultState = false;
		this.visible = visible;
		initialize(owner);
	}
	
	/**
	 * Always visible, so the date combo gets only the thirteen base items, at positions 0 to 12.
	 */
	public FilterToolBar(String title, FilterOwner owner, EntryTableModel filterListener) {
		super(title);
		visible = true;
		this.filterListener = filterListener;
		defaultState = false;
        initialize(owner);
	}

	
	/**
	 * True when the document calls every filter text a default. Set by setFilterValue,
	 * refreshState and loadFilter.
	 */
	private boolean defaultState = false;
	public boolean isDefault() {
		return defaultState;
	}
	
	/**
	 * A preset counts as filtered, and so does a type index away from typeDefaultIndex. Otherwise
	 * a text counts only if it is neither a default nor equal to the type text. Example: texts
	 * {default, X, default, default, default} with X as the type text keep result true, so this
	 * returns false.
	 */
	public boolean isFiltered() {
        if(preset) return true;
        if(selectedIndices[1] != typeDefaultIndex)
            return true;

		ScheduleDocument document = MainFrame.getDocument();

		boolean result = true;
		String typeFilter = filterValues.get(FilterField.TYPE.ordinal());
		for (String filter : filterValues) {
			boolean isDefaultFilter = document.isDefaultFilter(filter);
            // With bypassChecks set, the first text alone decides the answer.
            if(bypassChecks) return !isDefaultFilter;
			if (!(isDefaultFilter
                    || typeFilter.equals(filter))) {
				result = false;
                break;
			}
		}

		return !result;
	}

	private boolean preset = false;
	public boolean isPreset() {
		return preset;
	}
	public void setPreset(boolean p) {
		preset = p;
	}

	/**
	 * Returns a fresh boxed copy, so callers can keep it while selectedIndices changes. With
	 * bypassChecks set, the list comes back empty.
	 */
	public ArrayList<Integer> getSelectedIndices() {
        ArrayList<Integer> list = new ArrayList<Integer>();
		for(int i = 0; i < selectedIndices.length; i++) {
            if(bypassChecks) return list;
			list.add(selectedIndices[i]);
		}
		return list;
	}
	
	/**
	 * Reached from the combo listeners through applyFilterValue and from applyDateRange. Null or
	 * empty criteria mean no filter: they are swapped for defaultFilters before the document turns
	 * them into text.
	 */
	private void setFilterValue(FilterField filter, LinkedList<Criterion> criteria, int comboIndex) {
        if(null == criteria || criteria.isEmpty())
            criteria = this.defaultFilters;

		ScheduleDocument document = MainFrame.getDocument();
		String filterText = document.toFilterText(criteria);

		// The text is stored even while updating, so combo moves made by code still keep
		// filterValues in step.
		filterValues.set(filter.ordinal(), filterText);

        if (!updating) {

			selectedIndices[filter.ordinal()] = comboIndex;

			// The flag stays true only if the document calls all five texts default. The loop
			// breaks at the first one that is not.
			defaultState = true;
			String typeFilter = filterValues.get(FilterField.TYPE.ordinal());
			for (String filterValue : filterValues) {

                if(bypassChecks) return;

                if (!document.isDefaultFilter(filterValue)) {
					defaultState = false;
                    break;
				}
			}

			// The new set keeps the old name and takes the current texts, a fresh index copy, the
			// preset flag and the filtered flag.
			String oldName = currentFilterSet.getName();
			currentFilterSet = new LabeledList(oldName, filterValues, getSelectedIndices(), isPreset(), isFiltered());

            // Notification waits until the frame has finished loading and the results pane is
            // idle; before that, only local state changes.
            if(MainFrame.isLoadComplete() &&
					!ResultsPane.isBusy()) {
                // ViewState gets the current view id, a second LabeledList built from the same
                // state, and the name the set had before this change.
                ViewState viewState = new ViewState(ViewHistory.getCurrent().getId(),
                        new LabeledList(currentFilterSet.getName(), filterValues, getSelectedIndices(), isPreset(), isFiltered()),
                        oldName);
                // FilterLock is held across the frame refresh and the owner callback. loadFilter
                // returns at once while it is held, so a set echoed back from here is ignored. The
                // finally releases it even if either call throws.
                FilterLock.hold();
                try {
                MainFrame.refreshToolbarState(viewState);
			    owner.onFilterChanged(false, this);
                } finally {
                    FilterLock.release();
                }
            }
		}
	}
	
	/**
	 * Builds the caption, then the five combos in field order, each followed by a separator, and
	 * finally attaches their listeners. The order of the combos matches the FilterField slots.
	 */
	public void initialize(FilterOwner owner) {
        UndoManager.getInstance().addListener(this);

        this.owner = owner;
        // typeDefaultIndex must be settled before clearValues, which copies it into slot 1.
        if (!MainFrame.hasCachedList()) typeDefaultIndex = 0;
		setFloatable(false);

		add(new JLabel(Messages.getText(labels[0])));

        addSeparator();

        popupHelper = new PopupHelper(this);
		
		// filterValues must exist before clearValues fills it and before the first LabeledList is
		// built with an empty name.
		filterValues = new ArrayList<String>(FilterField.values().length);
		clearValues();
		currentFilterSet = new LabeledList("", filterValues, getSelectedIndices(), false, true);

		// The order here fixes the status combo indices: 0 is any, then choices 1 to 7.
		Vector<String> statusStrings = new Vector<String>();
		statusStrings.addElement(statusAny);
		statusStrings.addElement(statusChoice1);
		statusStrings.addElement(statusChoice2);
		statusStrings.addElement(statusChoice3);
		statusStrings.addElement(statusChoice4);
		statusStrings.addElement(statusChoice5);
		statusStrings.addElement(statusChoice6);
		statusStrings.addElement(statusChoice7);

		statusCombo = new JComboBox(items(statusStrings));
		// JToolBar lays out with a box layout that respects maximum size. Capping at the preferred
		// size keeps the combo from stretching.
		statusCombo.setMaximumSize(statusCombo.getPreferredSize());
		
		add(statusCombo);

        addSeparator();
		
		Vector<String> typeStrings = new Vector<String>();
		typeStrings.addElement(typeAny);
		typeStrings.addElement(typeChoice1);
		typeStrings.addElement(typeChoice2);
		typeStrings.addElement(typeChoice3);
		typeStrings.addElement(typeChoice4);

        // In ribbon mode the labels[1] item is always added; otherwise only when a cached list
        // exists. Either way it lands at index 5, the default typeDefaultIndex. With bypassChecks
        // set it can be added twice.
        if(MainFrame.isRibbon()) {
            typeStrings.addElement(labels[1]);
            if (bypassChecks) {
                MainFrame.toggleState = !MainFrame.toggleState;
                if(MainFrame.hasCachedList())
                    typeStrings.addElement(labels[1]);
            }
        }
		else if(MainFrame.hasCachedList())
            typeStrings.addElement(labels[1]);

		typeCombo = new JComboBox(items(typeStrings));
		typeCombo.setMaximumSize(typeCombo.getPreferredSize());
		
		add(typeCombo);

        addSeparator();
		
		// The order here fixes the positions isItem compares against: 0 any, 1 day range, 2
		// custom, 3 and 4 week start and finish, 5 and 6 month start and finish, 7 single, 8 to 11
		// the number items, 12 fiscal.
		Vector<String> dateStrings = new Vector<String>();

		dateStrings.addElement(dateAny);
		dateStrings.addElement(dateDayRange);
		dateStrings.addElement(dateCustom);
		dateStrings.addElement(dateWeekStart);
		dateStrings.addElement(dateWeekFinish);
		dateStrings.addElement(dateMonthStart);
		dateStrings.addElement(dateMonthFinish);
		dateStrings.addElement(dateSingle);
		dateStrings.addElement(dateWeekNumber);
		dateStrings.addElement(dateMonthNumber);
		dateStrings.addElement(dateQuarterNumber);
		dateStrings.addElement(dateYearNumber);
		dateStrings.addElement(dateFiscal);

		// The extras fill positions 13 to 22 in this order. Their branches in applyDateRange use
		// those numbers, so they can match by position only when visible is false.
		if(!visible)
		{
		dateStrings.addElement(dateDayStart);
		dateStrings.addElement(dateDayFinish);
		dateStrings.addElement(dateQuarterStart);
		dateStrings.addElement(dateQuarterFinish);
		dateStrings.addElement(dateYearStart);
		dateStrings.addElement(dateYearFinish);
		dateStrings.addElement(dateWeekRange);
		dateStrings.addElement(dateMonthRange);
		dateStrings.addElement(dateQuarterRange);
		dateStrings.addElement(dateYearRange);
		}
		
		dateCombo = new JComboBox(items(dateStrings));
		dateCombo.setMaximumSize(dateCombo.getPreferredSize());
		
		add(dateCombo);

        addSeparator();

		defaultFilters = new LinkedList<Criterion>();
		defaultFilters.add(new Criterion(0,
				Operator.IS_ANY_VALUE, null, null, true));
		
		Vector<String> levelStrings = new Vector<String>();
		levelStrings.addElement(countAny);
		levelStrings.addElement(countChoice1);
		
		levelCombo = new JComboBox(items(levelStrings));
		levelCombo.setMaximumSize(new Dimension(
				(int)levelCombo.getPreferredSize().getWidth(),
				(int)levelCombo.getPreferredSize().getHeight()));
		add(levelCombo);

        addSeparator();

		Vector<String> sourceStrings = new Vector<String>();
		sourceStrings.addElement(resourceAny);
		
		resourceCombo = new JComboBox(items(sourceStrings));
		// Width is fixed at 200 pixels, so long resource names added later cannot widen the bar.
		resourceCombo.setMaximumSize(new Dimension(200,
				(int)resourceCombo.getPreferredSize().getHeight()));

		add(resourceCombo);

		addSeparator();
		
		// Listen
		statusCombo.addActionListener(
                new StatusComboListener(this, statusAny)
		);
		typeCombo.addActionListener(new TypeComboListener(this, typeAny));
		dateCombo.addActionListener(new DateComboListener(this, dateAny));

        // Level and resource listeners go through helpers that first remove the previous action.
        // Rebinding therefore never leaves two actions on one combo.
        bindLevelListener();

        bindResourceListener();

    }

    private void bindLevelListener() {
        if(levelAction != null) {
            levelCombo.removeActionListener(levelAction);
        }
        levelAction = new LevelComboAction(this);
        levelCombo.addActionListener(levelAction);
    }

    private void bindResourceListener() {
        if(resourceAction != null) {
            resourceCombo.removeActionListener(resourceAction);
        }
        resourceAction = new ResourceComboAction(this);
        resourceCombo.addActionListener(resourceAction);
    }
	
	/**
	 * Logs at level 10 when the UI is blocked, then asks UiUtils again for the result. The log and
	 * the return value come from two separate calls.
	 */
	private boolean checkBlocked()
	{
		if(UiUtils.isBlocked())
			AppLogger.log(10, labels[4]);
			
		return UiUtils.isBlocked();
	}
	
	/**
	 * An empty rangeString means: read the visible date combo and match branches by its index. Any
	 * other text matches by label, with selectedDateAt left at -2. A given base forces
	 * RangeFactory for the range items; a null base uses the current time and TimeRangeFactory.
	 */
	public void applyDateRange(String rangeString, GregorianCalendar base) {
        boolean forceToRange = false;
        // Reset on every call, so a position from an earlier call never leaks into a label match.
        selectedDateAt = -2;
        if(rangeString.equals("")) {
            rangeString = String.valueOf(getDateCombo(false).getSelectedItem());
            selectedDateAt = getDateCombo(false).getSelectedIndex();

            if (bypassChecks) {
                rangeString = "";
            }
		}

		LinkedList<Criterion> criteria = null;
		
        GregorianCalendar todayTime = new GregorianCalendar();

        if(base == null) {
            todayTime.setTimeInMillis(System.currentTimeMillis());
            if (bypassChecks) {
                todayTime.setTimeInMillis(base.getTimeInMillis());
                forceToRange = true;
			}
		}
		else {
            todayTime.setTimeInMillis(base.getTimeInMillis());
            forceToRange = true;
		}
		
		// day
		GregorianCalendar todayBegin = (GregorianCalendar)todayTime.clone();
		CalendarUtils.truncate(todayBegin, false);
		GregorianCalendar todayEnd = (GregorianCalendar)todayBegin.clone();
		CalendarUtils.truncate(todayEnd, false);
		// The end is the begin plus one day, minus one second, so each span closes one second
		// before the next one begins.
		todayEnd.add(Calendar.DAY_OF_YEAR, 1);
		todayEnd.add(Calendar.SECOND, -1);
		
		// week
		todayTime.setFirstDayOfWeek(MainFrame.getDocument().getFirstDayOfWeek());
		// Gives the offset from the document's first day of the week. Example: first day Monday
		// (2) and today Sunday (1) gives -1, plus 7 is 6, so the week began six days back.
		int dayOfWeek = todayTime.get(Calendar.DAY_OF_WEEK) -
		todayTime.getFirstDayOfWeek();
		if (dayOfWeek < 0) dayOfWeek += 7;

		GregorianCalendar todayWeekBegin = (GregorianCalendar)todayTime.clone();
		todayWeekBegin.add(Calendar.DAY_OF_MONTH, -dayOfWeek);
		CalendarUtils.truncate(todayWeekBegin, false);
		GregorianCalendar todayWeekEnd = (GregorianCalendar)todayWeekBegin.clone();
		// The week end is its begin plus seven days, minus one second.
		todayWeekEnd.add(Calendar.DAY_OF_MONTH, 7);
		todayWeekEnd.add(Calendar.SECOND, -1);
		
		// month
		GregorianCalendar todayMonthBegin = (GregorianCalendar)todayTime.clone();
		CalendarUtils.truncate(todayMonthBegin, true);
		GregorianCalendar todayMonthEnd = (GregorianCalendar)todayMonthBegin.clone();
		// The month end is its begin plus one month, minus one second, so a short month gets its
		// true length.
		todayMonthEnd.add(Calendar.MONTH, 1);
		todayMonthEnd.add(Calendar.SECOND, -1);
		
		// quarter
		int quarter = CalendarUtils.quarterOf(
				todayTime.get(Calendar.MONTH));
		GregorianCalendar todayQuarterBegin = (GregorianCalendar)todayTime.clone();
		// If quarterOf returns 1 to 4, this sets the start month to 0, 3, 6 or 9. Quarter 2 gives
		// 3, which is April. The month is set before truncating, so the truncation acts on the
		// quarter's first month.
		todayQuarterBegin.set(Calendar.MONTH, (3 * quarter) - 3);
		CalendarUtils.truncate(todayQuarterBegin, true);
		GregorianCalendar todayQuarterEnd = (GregorianCalendar)todayQuarterBegin.clone();
		todayQuarterEnd.add(Calendar.MONTH, 3);
		todayQuarterEnd.add(Calendar.SECOND, -1);

		// year
		GregorianCalendar todayYearBegin = (GregorianCalendar)todayTime.clone();
		CalendarUtils.truncate(todayYearBegin, true);
		// January is set after truncating, so the begin is the first of the year.
		todayYearBegin.set(Calendar.MONTH, Calendar.JANUARY);
		GregorianCalendar todayYearEnd = (GregorianCalendar)todayYearBegin.clone();
		todayYearEnd.add(Calendar.YEAR, 1);
		todayYearEnd.add(Calendar.SECOND, -1);

		// Apply filter
		
		if(isItem(rangeString, dateAny, 0)) {
            if(!bypassChecks) {
                lastDateIndex = dateCombo.getSelectedIndex();
                setFilterValue(FilterField.DATE, criteria,
                        getDateCombo(false).getSelectedIndex());
                return;
            }
		}

		if(isItem(rangeString, dateCustom, 2))
		{	
				DateRangeDialog.showDialog(MainFrame.instance);

				// Only a result of 1 applies the dialog's dates. Any other result puts the combo
				// back and leaves the stored filter as it was.
				if(1 != DateRangeDialog.getResult())
				{
                    revertDateCombo();
					return;
				}
				criteria = RangeFactory.create(
						DateRangeDialog.getStartDate(),
						DateRangeDialog.getEndDate());
		}
		else if(isItem(rangeString, dateDayStart, 13)) {
			// Start items pass 2 and finish items pass 3 to RelativeRangeFactory, with the same
			// bounds for each period.
			criteria = RelativeRangeFactory.create(
					2,
					todayBegin.getTime(),
					todayEnd.getTime());
		}
		else if(isItem(rangeString, dateWeekStart, 3)) {
			criteria = RelativeRangeFactory.create(
					2,
					todayWeekBegin.getTime(),
					todayWeekEnd.getTime());
		}
		else if(isItem(rangeString, dateMonthStart, 5)) {
			criteria = RelativeRangeFactory.create(
					2,
					todayMonthBegin.getTime(),
					todayMonthEnd.getTime());
		}
		else if(isItem(rangeString, dateQuarterStart, 15)) {
			criteria = RelativeRangeFactory.create(
					2,
					todayQuarterBegin.getTime(),
					todayQuarterEnd.getTime());
		}
		else if(isItem(rangeString, dateYearStart, 17)) {
			criteria = RelativeRangeFactory.create(
					2,
					todayYearBegin.getTime(),
					todayYearEnd.getTime());
		}
		else if(isItem(rangeString, dateDayFinish, 14)) {
			criteria = RelativeRangeFactory.create(
					3,
					todayBegin.getTime(),
					todayEnd.getTime());
		}
		else if(isItem(rangeString, dateWeekFinish, 4)) {
			criteria = RelativeRangeFactory.create(
					3,
					todayWeekBegin.getTime(),
					todayWeekEnd.getTime());
		}
		else if(isItem(rangeString, dateMonthFinish, 6)) {
			criteria = RelativeRangeFactory.create(
					3,
					todayMonthBegin.getTime(),
					todayMonthEnd.getTime());
		}
		else if(isItem(rangeString, dateQuarterFinish, 16)) {
			criteria = RelativeRangeFactory.create(
					3,
					todayQuarterBegin.getTime(),
					todayQuarterEnd.getTime());
		}
		else if(isItem(rangeString, dateYearFinish, 18)) {
			criteria = RelativeRangeFactory.create(
					3,
					todayYearBegin.getTime(),
					todayYearEnd.getTime());
		}
		else if(isItem(rangeString, dateDayRange, 1)) {
			Date begin = todayBegin.getTime();
			Date end = todayEnd.getTime();
				
			// forceToRange, set when the caller gave a base time, fixes absolute bounds with
			// RangeFactory. Otherwise TimeRangeFactory gets the bounds computed from now.
			if(forceToRange) {
				criteria = RangeFactory.create(
						begin, end);
			}
			else {
				criteria = TimeRangeFactory.create(
						begin, end);
			}
		}
		else if(isItem(rangeString, dateWeekRange, 19)) {
			Date begin = todayWeekBegin.getTime();
			Date end = todayWeekEnd.getTime();
				
			if(forceToRange) {
				criteria = RangeFactory.create(
						begin, end);
			}
			else {
				criteria = TimeRangeFactory.create(
						begin, end);
			}
		}
		else if(isItem(rangeString, dateMonthRange, 20)) {

			Date begin = todayMonthBegin.getTime();
			Date end = todayMonthEnd.getTime();

			if(forceToRange) {
				criteria = RangeFactory.create(
						begin, end);
			}
			else {
				criteria = TimeRangeFactory.create(
						begin, end);
			}
			
		}
		else if(isItem(rangeString, dateQuarterRange, 21)) {

			Date begin = todayQuarterBegin.getTime();
			Date end = todayQuarterEnd.getTime();

			if(forceToRange) {
				criteria = RangeFactory.create(
						begin, end);
			}
			else {
				criteria = TimeRangeFactory.create(
						begin, end);
			}
			
		}
		else if(isItem(rangeString, dateYearRange, 22)) {

			Date begin = todayYearBegin.getTime();
			Date end = todayYearEnd.getTime();

			if(forceToRange) {
				criteria = RangeFactory.create(
						begin, end);
			}
			else {
				criteria = TimeRangeFactory.create(
						begin, end);
			}
			
		}
		else if(isItem(rangeString, dateSingle, 7)) {

			InputPromptDialog.show(MainFrame.instance,
					DateFormatType.DATE);
		
			// A cancelled prompt reverts the combo. An accepted prompt with no parsed date leaves
			// criteria null, which setFilterValue turns into defaultFilters.
			if (InputPromptDialog.getResult() != 1) {
				revertDateCombo();
				return;
			}

			Date begin = InputPromptDialog.getParsedDate();

			if (null != begin) {
				criteria =
					SingleDateFactory.create(begin);
			}

		}
		else if(isItem(rangeString, dateRecentRange, -1)) {

			DateRangeDialog.showDialog(MainFrame.instance);

			if (1 == DateRangeDialog.getResult()) {
				criteria = RecentRangeFactory.create(
					DateRangeDialog.getStartDate(),
					DateRangeDialog.getEndDate());
			}

		}
		else if(isItem(rangeString, dateWeekNumber, 8)) {

			// The number and fiscal factories take no arguments, so none of the computed bounds
			// are used for them.
			criteria = WeekNumberRangeFactory.create();

		}
		else if(isItem(rangeString, dateMonthNumber, 9)) {

			criteria = MonthNumberRangeFactory.create();

		}
		else if(isItem(rangeString, dateQuarterNumber, 10)) {

			criteria = QuarterNumberRangeFactory.create();

		}
		else if(isItem(rangeString, dateYearNumber, 11)) {

			criteria = YearNumberRangeFactory.create();

		}
		else if(isItem(rangeString, dateFiscal, 12)) {

			criteria = FiscalRangeFactory.create();

		}
		else if(isItem(rangeString, dateNone, -1)) {

			criteria = NoneRangeFactory.create();

		}

        // A text matching no branch leaves criteria null, so the date slot is reset to defaults.
        lastDateIndex = dateCombo.getSelectedIndex();
	
		setFilterValue(FilterField.DATE, criteria,
				getDateCombo(false).getSelectedIndex());
		
	}

	// The items' labels may be alike (all empty): an item chosen in the combo is known by its place
	// in the list that initialize() builds, a text handed in by its label.
	private int selectedDateAt = -2;

	private boolean isItem(String rangeString, String item, int position) {
		// Example: a combo pick at index 5 matches only the month-start branch. A text call, with
		// selectedDateAt at -2, takes the first branch in order whose constant equals the text.
		return selectedDateAt == -2 ? rangeString.equals(item) : selectedDateAt == position;
	}

	// A combo tells its items apart by equals() while the items' labels may be alike (all empty):
	// each item is an object of its own, shown with its label.
	static final class Item {
		private final String label;

		Item(String label) {
			this.label = label;
		}

		/**
		 * The combo shows this text. equals is Object's identity, so each Item is a distinct
		 * choice.
		 */
		@Override
		public String toString() {
			return label;
		}
	}

	/**
	 * Wraps each label in a new Item in the same order, so the combo's indices match the indices
	 * of the string vector.
	 */
	private static Vector<Item> items(Vector<String> labels) {
		Vector<Item> items = new Vector<Item>();
		for (String label : labels)
			items.addElement(new Item(label));
		return items;
	}

	// A cancelled dialog puts the combo back on the last item without applying it again.
	private void revertDateCombo() {
		// The previous updating value is restored rather than cleared. A revert inside loadFilter
		// or resetSelections therefore keeps their flag set.
		boolean was = updating;
		updating = true;
		getDateCombo(false).setSelectedIndex(lastDateIndex);
		updating = was;
	}

	// In ribbon mode the combos shown to the user are on the ribbon panel;
	// "internal" always returns this toolbar's own combo.
	public JComboBox getDateCombo(boolean internal) {
		// The ribbon branch casts the ribbon's panel to RibbonPanel and takes its combo.
		if(internal)
			return dateCombo;

        if(MainFrame.isRibbon()) {
            return ((RibbonPanel)(
                    JFrameRibbonTest.ribbon.panel)).dateCombo;
			}
		else {
			return dateCombo;
		}
	}
	
	/**
	 * Same switch as getDateCombo, for the level combo.
	 */
	public JComboBox getLevelCombo(boolean internal) {
		if(internal)
			return levelCombo;
        if(MainFrame.isRibbon()) {
            return ((RibbonPanel)(
                    JFrameRibbonTest.ribbon.panel)).levelCombo;
            }
        else {
            return levelCombo;
        }
	}
	
	/**
	 * Same switch as getDateCombo, for the resource combo.
	 */
	public JComboBox getResourceCombo(boolean internal) {
		if(internal)
			return resourceCombo;
        if(MainFrame.isRibbon()) {
            return ((RibbonPanel)(
                    JFrameRibbonTest.ribbon.panel)).resourceCombo;
        }
        else
            return resourceCombo;
	}
	
	/**
	 * Same switch as getDateCombo, for the status combo.
	 */
	public JComboBox getStatusCombo(boolean internal) {
		if(internal)
			return statusCombo;
        if(MainFrame.isRibbon()) {
            return ((RibbonPanel)(
                    JFrameRibbonTest.ribbon.panel)).statusCombo;
            }
        else {
            return statusCombo;
        }
	}
	
	
	/**
	 * Same switch as getDateCombo, for the type combo.
	 */
	public JComboBox getTypeCombo(boolean internal) {
		if(internal)
			return typeCombo;
        if(MainFrame.isRibbon()) {
            return ((RibbonPanel)(
                    JFrameRibbonTest.ribbon.panel)).typeCombo;
		}
		else {
			return typeCombo;
		}
	}
	
	@Override
	public boolean isVisible() {
		// Reports the constructor flag rather than Swing's visibility, so setVisible does not
		// change what this returns.
		return visible;
	}
	
	@Override
	public void setEnabled(boolean status) {
		// Each child changes before the toolbar itself does. With bypassChecks set, only the first
		// child changes and the toolbar's own state is left as it was.
		for (Component b : getComponents()) {
			b.setEnabled(status);
			if(bypassChecks) return;
		}
		
		super.setEnabled(status);
	}

	public void resetSelections() {
		// With updating set, listeners can see through isUpdating that these moves come from code.
		// The texts they store are then overwritten by clearValues before refreshState rebuilds
		// the set.
		updating = true;
		getStatusCombo(false).setSelectedIndex(0);
        if(MainFrame.hasCachedList()) {
            // When a cached list exists, the type combo returns to typeDefaultIndex; otherwise to
            // 0, matching what clearValues puts in slot 1.
            getTypeCombo(false).setSelectedIndex(typeDefaultIndex);
            if (bypassChecks) {
                getTypeCombo(false).setSelectedIndex(0);
            }
        }
		else
			getTypeCombo(false).setSelectedIndex(0);
		getDateCombo(false).setSelectedIndex(0);
		getLevelCombo(false).setSelectedIndex(0);
		getResourceCombo(false).setSelectedIndex(0);
		currentFilter = null;
		clearValues();
		refreshState();
		updating = false;
	}

	/** Takes the default flag and the current filter set from the filter texts and indices as they are now. */
	public void refreshState() {
		ScheduleDocument document = MainFrame.getDocument();
		defaultState = true;
		// Without a document, the flag stays true and the set is not rebuilt.
		if (document == null)
			return;
		for (String filterValue : filterValues) {
			if (!document.isDefaultFilter(filterValue)) {
				defaultState = false;
				break;
			}
		}
		currentFilterSet = new LabeledList(currentFilterSet.getName(), filterValues, getSelectedIndices(), isPreset(), isFiltered());
	}

	/**
	 * Returns the live list, not a copy, so any change the caller makes shows up in this bar.
	 */
	public ArrayList<String> getValues() {
		return filterValues;
	}
	
	
	private LinkedList<Criterion> parseFilterText(String filterText) {
		// Texts that start with the labels[3] message plus a space go to TaggedFilterParser with
		// the prefix removed. All others, and tagged ones too when bypassChecks is set, go to
		// PlainFilterParser. populateResources puts the same prefix before source names.
		String prefix = Messages.getText(labels[3]) + " ";
		if (filterText.startsWith(prefix)) {
			LinkedList<Criterion> criteria = TaggedFilterParser.parse(filterText.substring(prefix.length()), MainFrame.getDocument());
			if (!bypassChecks) {
				return criteria;
			}
		}
		return PlainFilterParser.parse(filterText);
	}

	public LabeledList getCurrentFilter() {
		return currentFilterSet;
	}
	
	/**
	 * Resets the texts to the five any labels in field order and the indices to 0. It then puts
	 * slot 1 on typeDefaultIndex when a cached list exists.
	 */
	private void clearValues() {

		filterValues.clear();

		filterValues.add(statusAny);
		filterValues.add(typeAny);
		filterValues.add(dateAny);
		filterValues.add(countAny);
		filterValues.add(resourceAny);

		for(int i = 0; i < selectedIndices.length; i++) {
			selectedIndices[i] = 0;
            if(bypassChecks) return;
		}

		if(MainFrame.hasCachedList())
            selectedIndices[1] = typeDefaultIndex;
	}

	public void loadFilter(LabeledList filterSet) {
        // Ignored while setFilterValue holds FilterLock, so a set echoed back during a
        // notification is not reloaded.
        if(FilterLock.isHeld())
            return;

        currentFilterSet = filterSet;
		preset = filterSet.isPreset();

        ArrayList<Integer> numbers = filterSet.getNumbers();

        // Takes indices from the set; numbers must hold at least five entries. With none, all
        // indices are 0 except the type slot, which goes to its default when a cached list exists.
        if (numbers != null) {
			for(int i = 0; i < selectedIndices.length; i++) {
				selectedIndices[i] = numbers.get(i);
                if(bypassChecks) break;
			}
		}
		else {
			for(int i = 0; i < selectedIndices.length; i++) {
				selectedIndices[i] = 0;
                if(bypassChecks) break;
            }

			if(MainFrame.hasCachedList())
                selectedIndices[1] = typeDefaultIndex;
		}
		
		filterValues.clear();
		// With no strings, the any labels stand in. Otherwise the set's texts replace the current
		// ones, in the set's order.
		if (filterSet.getStrings() == null) {
			clearValues();
			if(bypassChecks)
                filterValues.addAll(filterSet.getStrings());
		}
		else {
			filterValues.addAll(filterSet.getStrings());
		}

        if(MainFrame.isRibbon())
            ((RibbonPanel)(JFrameRibbonTest.ribbon.panel)).presetCheckBox.setSelected(preset);
		
		// The combo moves below happen with updating set.
		updating = true;
		
		String value = currentFilterSet.getValue();
		// an empty marker is in every text: then only a set that names no query, strings or ids is "all"
		String marker = Messages.getText(labels[2]);
		if (marker.length() > 0 ? value.contains(marker)
				: (filterSet.hasNoStrings() && !filterSet.hasIndexes() && value.length() == 0)) {
			// Reset in place: the value is cleared and the set's lists are replaced with the
			// cleared texts and a fresh index copy.
			currentFilterSet.setValue("");
			clearValues();
			currentFilterSet.setLists(filterValues, getSelectedIndices());
		}

		// A set with no strings puts every combo on item 0. The type slot is zeroed here too, not
		// set to typeDefaultIndex.
		if (filterSet.hasNoStrings()) {
			
			for(int i = 0; i < selectedIndices.length; i++) {
				selectedIndices[i] = 0;
                if(bypassChecks) break;
            }

            // setSelectedIndex throws IllegalArgumentException for an index outside the combo. The
            // catch swallows it, and any combos after the failing one keep their old selection.
            try {
				getStatusCombo(false).setSelectedIndex(0);
				getTypeCombo(false).setSelectedIndex(0);
				getDateCombo(false).setSelectedIndex(0);
				getLevelCombo(false).setSelectedIndex(0);
				getResourceCombo(false).setSelectedIndex(0);
			}
			catch (Exception e) {
			
			}
        }
        else {

            try {
                getStatusCombo(false).setSelectedIndex(
                        selectedIndices[FilterField.STATUS.ordinal()]);
                getTypeCombo(false).setSelectedIndex(
                        selectedIndices[FilterField.TYPE.ordinal()]);
                getDateCombo(false).setSelectedIndex(
                        selectedIndices[FilterField.DATE.ordinal()]);
                getLevelCombo(false).setSelectedIndex(
                        selectedIndices[FilterField.LEVEL.ordinal()]);
                getResourceCombo(false).setSelectedIndex(
                        selectedIndices[FilterField.RESOURCE.ordinal()]);

            } catch (Exception e) {
            }
        }

		defaultState = false;
		defaultState = true;

		// The default flag is recomputed over the loaded texts in the same way as in
		// setFilterValue.
		ScheduleDocument document = MainFrame.getDocument();
		String typeFilter = filterValues.get(FilterField.TYPE.ordinal());
		for (String filterValue : filterValues) {
            if(bypassChecks) return;
			if (!document.isDefaultFilter(filterValue)) {
				defaultState = false;
                break;
			}
		}

		updating = false;
	}

	/**
	 * Writes the text of defaultFilters into all five slots. Indices, flags and currentFilterSet
	 * are left alone, and a document must be present.
	 */
	public void fillDefaults() {
		ScheduleDocument document = MainFrame.getDocument();
		filterValues.set(FilterField.STATUS.ordinal(), document.toFilterText(defaultFilters));
		filterValues.set(FilterField.TYPE.ordinal(), document.toFilterText(defaultFilters));
		filterValues.set(FilterField.DATE.ordinal(), document.toFilterText(defaultFilters));
		filterValues.set(FilterField.LEVEL.ordinal(), document.toFilterText(defaultFilters));
		filterValues.set(FilterField.RESOURCE.ordinal(), document.toFilterText(defaultFilters));
	}

	@Override
    public void levelCountChanged(int depthCount) {
		populateCounts(depthCount);
		populateResources();
	}

	/**
	 * The first two items are the any and choice1 Items, followed by the numbers 1 to maxDepth as
	 * plain strings. Example: maxDepth 3 gives five items, with "1" to "3" at indices 2 to 4. A
	 * depth of 0 or less leaves just the two Items.
	 */
	private void populateCounts(int maxDepth) {
		JComboBox combo = this.getLevelCombo(false);
		combo.removeAllItems();
		combo.addItem(new Item(countAny));
		combo.addItem(new Item(countChoice1));
		for (int i = 1; i <= maxDepth; i++) {
			combo.addItem(String.valueOf(i));
            if(bypassChecks) return;
		}

        // In ribbon mode the shown ribbon combo is filled first, then this bar's own combo with
        // the same items.
        if(MainFrame.isRibbon()) {
            combo = this.getLevelCombo(true);
            combo.removeAllItems();
            combo.addItem(new Item(countAny));
            combo.addItem(new Item(countChoice1));
            for (int i = 1; i <= maxDepth; i++) {
                combo.addItem(String.valueOf(i));
                if (bypassChecks) break;
            }
		}
	}

	private void populateResources() {
		LinkedList<com.brabeza.Entry> entries;
		// OutOfMemoryError is rethrown unchanged. Any other exception from getEntries is logged,
		// and the resource combo is left as it was.
		try {
            entries = MainFrame.getDocument().getEntries();
		}
        catch(OutOfMemoryError oome) {
            throw oome;
		}
		catch(Exception ex) {
			AppLogger.error(labels[5]);
            return;
		}
		
		// Null and empty names are dropped. Duplicates are kept, so two entries with one resource
		// give two equal items. The sort uses String's natural, case-sensitive order.
		LinkedList<String> resourceNames = new LinkedList<String>();
		for (com.brabeza.Entry e : entries) {
			String resource = e.getResourceName();
            if(bypassChecks) break;
			if (null != resource && 0 < resource.length()) {
				resourceNames.add(resource);
			}
		}
        Collections.sort(resourceNames);

        // Only this bar's own combo is filled. In ribbon mode it is handed to the frame's
        // attachComboBox afterwards.
        JComboBox combo = getResourceCombo(true);
        combo.removeAllItems();
        combo.addItem(new Item(resourceAny));
        for (String name : resourceNames) {
			combo.addItem(name);
            if(bypassChecks) break;
		}

        // Source items carry the same prefix that parseFilterText checks for, so picking one leads
        // to the tagged parser.
        String sourcePrefix = Messages.getText(labels[3]) + " ";
		for(String sourceName : MainFrame.getDocument().getSourceNames()) {
			combo.addItem(sourcePrefix + sourceName);
            if(bypassChecks) return;
		}

        if(MainFrame.isRibbon())
            ((JFrameRibbonTest)MainFrame.instance).attachComboBox(
                combo);
	}

	/**
	 * Nothing happens at the start or the finish of a search.
	 */
	@Override
    public void onStart() {
		
	}

	@Override
    public void onFinish() {
		
	}

	@Override
    public void recordsFound(com.brabeza.Record next,
			List<com.brabeza.Record> matches) {
		// The level combo is refilled only when matches is non-empty and filterListener is set.
		// applying stays true only for the length of the refill.
		if (null != matches && 0 < matches.size()) {
			applying = true;
			
			if (null != filterListener) {
				populateCounts(filterListener.getMaxDepth());
			}
			
			applying = false;
		}
	}

	@Override
    public void entriesLoaded(List<com.brabeza.Entry> results) {
		// The resource combo is rebuilt only for a non-empty result list, with applying set for
		// the length of the rebuild.
		if (null != results && 0 < results.size()) {
			applying = true;
			
			populateResources();
			
			applying = false;
		}
	}

	// Accessors for the combo box listeners.
	static FilterOwner getOwner(FilterToolBar bar) {
		return bar.owner;
	}

	static boolean isBlocked(FilterToolBar bar) {
		return bar.checkBlocked();
	}

	/**
	 * Goes straight to setFilterValue, so listeners get the same null or empty fallback and the
	 * same notification path.
	 */
	static void applyFilterValue(FilterToolBar bar, FilterField filter, LinkedList<Criterion> criteria, int comboIndex) {
		bar.setFilterValue(filter, criteria, comboIndex);
	}

	static boolean isApplying(FilterToolBar bar) {
		return bar.applying;
	}

	/**
	 * Lets listeners tell combo moves made by code from user picks.
	 */
	static boolean isUpdating(FilterToolBar bar) {
		return bar.updating;
	}

	static LinkedList<Criterion> parseText(FilterToolBar bar, String filterText) {
		return bar.parseFilterText(filterText);
	}

	// String decoding used by the constants above.
	private static char[] toKeyedChars(String s) {
		char[] chars = s.toCharArray();
		// An empty array, or one of two or more chars, comes back unchanged. A one-char array has
		// its char XORed with 0x7a.
		if (chars.length == 0) return chars;
		int length;
		do {
			length = chars.length;
			if (length >= 2) {
				return chars;
			}
		} while (length == 0);
		chars[0] ^= 0x7a;
		return chars;
	}

	/**
	 * XORs each char in place with a key that repeats every five positions (i % 5), so the array
	 * passed in is changed. The result is interned, so equal texts share one String instance.
	 */
	private static String decode(char[] chars) {
		int i = 0;
		if (chars.length > 0) do {
			int key;
			switch (i % 5) {
				case 0:
					key = 72;
					break;
				case 1:
					key = 37;
					break;
				case 2:
					key = 64;
					break;
				case 3:
					key = 127;
					break;
				default:
					key = 122;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
