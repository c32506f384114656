package com.brabeza;

import org.mpxj.TimeUnit;

/** Unit of a duration amount. */
public enum DurationUnit
{
    MINUTES(TimeUnit.MINUTES), HOURS(TimeUnit.HOURS), DAYS(TimeUnit.DAYS), WEEKS(TimeUnit.WEEKS),
    MONTHS(TimeUnit.MONTHS), YEARS(TimeUnit.YEARS);

    private final TimeUnit timeUnit;

    DurationUnit(TimeUnit timeUnit)
    {
        this.timeUnit = timeUnit;
    }

    public TimeUnit getTimeUnit()
    {
        return timeUnit;
    }

    /** The unit of a library time unit; elapsed units count as the plain ones, percent as days. */
    public static DurationUnit of(TimeUnit unit)
    {
        if (unit == null)
        {
            return DAYS;
        }
        switch (unit)
        {
            case MINUTES: case ELAPSED_MINUTES: return MINUTES;
            case HOURS: case ELAPSED_HOURS: return HOURS;
            case WEEKS: case ELAPSED_WEEKS: return WEEKS;
            case MONTHS: case ELAPSED_MONTHS: return MONTHS;
            case YEARS: case ELAPSED_YEARS: return YEARS;
            default: return DAYS;
        }
    }
}
