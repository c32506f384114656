package com.brabeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.junit.Test;

/** The date filters against fixed days; a record is a map of field id to value. */
public class RangeFactoryTest
{
    static Date day(int y, int m, int d, int h)
    {
        return new GregorianCalendar(y, m - 1, d, h, 0).getTime();
    }

    static Map<Integer, Object> task(Date start, Date finish)
    {
        Map<Integer, Object> r = new HashMap<Integer, Object>();
        r.put(RangeFactory.START, start);
        r.put(RangeFactory.FINISH, finish);
        return r;
    }

    static boolean keeps(LinkedList<Criterion> c, Map<Integer, Object> r)
    {
        return Criterion.evaluate(c, r::get);
    }

    /** Whether a one-day task on each day is kept: the filter's first and last day and the days around. */
    static void assertDays(LinkedList<Criterion> c, Date first, Date last)
    {
        Calendar before = Calendar.getInstance();
        before.setTime(first);
        before.add(Calendar.DAY_OF_MONTH, -1);
        Calendar after = Calendar.getInstance();
        after.setTime(last);
        after.add(Calendar.DAY_OF_MONTH, 1);
        assertFalse(keeps(c, task(before.getTime(), before.getTime())));
        assertTrue(keeps(c, task(first, first)));
        assertTrue(keeps(c, task(last, last)));
        assertFalse(keeps(c, task(after.getTime(), after.getTime())));
    }

    static Calendar today(int y, int m, int d, int firstDayOfWeek)
    {
        Calendar c = new GregorianCalendar(y, m - 1, d, 15, 30);
        c.setFirstDayOfWeek(firstDayOfWeek);
        return c;
    }

    @Test
    public void currentPeriodsFromToday()
    {
        // a Sunday in a week that starts on Monday: the week began six days before, not tomorrow
        assertDays(WeekNumberRangeFactory.create(today(2025, 3, 16, Calendar.MONDAY)), day(2025, 3, 10, 9), day(2025, 3, 16, 9));
        assertDays(WeekNumberRangeFactory.create(today(2025, 3, 16, Calendar.SUNDAY)), day(2025, 3, 16, 9), day(2025, 3, 22, 9));
        assertDays(MonthNumberRangeFactory.create(today(2024, 2, 12, Calendar.MONDAY)), day(2024, 2, 1, 9), day(2024, 2, 29, 9));
        assertDays(QuarterNumberRangeFactory.create(today(2025, 5, 20, Calendar.MONDAY)), day(2025, 4, 1, 9), day(2025, 6, 30, 9));
        // the year starts on 1 January, not on the first of the current month
        assertDays(YearNumberRangeFactory.create(today(2025, 5, 20, Calendar.MONDAY)), day(2025, 1, 1, 9), day(2025, 12, 31, 9));
        // a fiscal year from April: February belongs to the year begun the April before
        assertDays(FiscalRangeFactory.create(today(2025, 2, 10, Calendar.MONDAY), 4), day(2024, 4, 1, 9), day(2025, 3, 31, 9));
    }

    @Test
    public void rangesOfDaysAndTimes()
    {
        // whole days: a task running across the range is kept as well
        LinkedList<Criterion> range = RangeFactory.create(day(2025, 3, 3, 0), day(2025, 3, 5, 0));
        assertDays(range, day(2025, 3, 3, 9), day(2025, 3, 5, 23));
        assertTrue(keeps(range, task(day(2025, 2, 1, 9), day(2025, 4, 1, 17))));
        assertNull(RangeFactory.create(null, day(2025, 3, 5, 0)));
        assertDays(SingleDateFactory.create(day(2025, 3, 4, 12)), day(2025, 3, 4, 0), day(2025, 3, 4, 23));

        // times: the instants given, not the whole days
        LinkedList<Criterion> time = TimeRangeFactory.create(day(2025, 3, 3, 12), day(2025, 3, 5, 12));
        assertFalse(keeps(time, task(day(2025, 3, 3, 8), day(2025, 3, 3, 11))));
        assertTrue(keeps(time, task(day(2025, 3, 5, 8), day(2025, 3, 5, 11))));
    }

    @Test
    public void relativeRecentAndNone()
    {
        Date b = day(2025, 3, 10, 0);
        Date e = day(2025, 3, 16, 23);
        Map<Integer, Object> startsIn = task(day(2025, 3, 12, 9), day(2025, 3, 20, 17));
        Map<Integer, Object> finishesIn = task(day(2025, 3, 1, 9), day(2025, 3, 12, 17));
        assertTrue(keeps(RelativeRangeFactory.create(2, b, e), startsIn));
        assertFalse(keeps(RelativeRangeFactory.create(2, b, e), finishesIn));
        assertTrue(keeps(RelativeRangeFactory.create(3, b, e), finishesIn));
        assertFalse(keeps(RelativeRangeFactory.create(3, b, e), startsIn));

        Map<Integer, Object> finished = task(null, null);
        finished.put(RangeFactory.ACTUAL_FINISH, day(2025, 3, 11, 17));
        Map<Integer, Object> started = task(null, null);
        started.put(RangeFactory.ACTUAL_START, day(2025, 3, 16, 9));
        LinkedList<Criterion> recent = RecentRangeFactory.create(b, day(2025, 3, 16, 0));
        assertTrue(keeps(recent, finished));
        assertTrue(keeps(recent, started));
        assertFalse(keeps(recent, task(b, e)));

        assertTrue(keeps(NoneRangeFactory.create(), task(null, null)));
        assertFalse(keeps(NoneRangeFactory.create(), task(b, e)));
    }

    @Test
    public void parsersAndFilterTexts() throws Exception
    {
        Map<Integer, Object> r = new HashMap<Integer, Object>();
        r.put(PlainFilterParser.RESOURCE_NAMES, "Anna, Ben");
        assertTrue(keeps(PlainFilterParser.parse("Ben"), r));
        assertFalse(keeps(PlainFilterParser.parse("Carl"), r));
        assertNull(PlainFilterParser.parse(" "));

        // a source: the records its merge added, and none for a title no source has
        ScheduleDocument d = ScheduleDocumentTest.sample();
        Record any = d.getRecords().getFirst();
        assertFalse(d.matches(any, d.toFilterText(TaggedFilterParser.parse("no such source", d))));

        // a filter text read back by the document keeps what its criteria keep
        String text = d.toFilterText(QuarterNumberRangeFactory.create(today(2026, 1, 20, Calendar.MONDAY)));
        assertTrue(d.isValidQuery(text));
        assertFalse(d.isDefaultFilter(text));
        Record launch = ScheduleDocumentTest.byName(d, "Launch website");
        assertTrue(d.matches(launch, text));
        assertFalse(d.matches(launch, d.toFilterText(QuarterNumberRangeFactory.create(today(2026, 6, 1, Calendar.MONDAY)))));
    }
}
