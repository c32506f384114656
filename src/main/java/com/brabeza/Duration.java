package com.brabeza;

/** A duration field value of a record, or an amount entered for a change of the document. */
public class Duration extends DurationValue
{
    public Duration(double amount, DurationUnit unit)
    {
        super(amount, unit, null);
    }

    /** An entered amount in a period unit; the document's calendar converts it when it is applied. */
    public Duration(double amount, PeriodChoice period, ScheduleDocument document)
    {
        super(amount, period == null ? DurationUnit.DAYS : period.getUnit(), null);
    }

    /** The value of a library duration; null gives null. */
    public static Duration of(org.mpxj.Duration d)
    {
        return d == null ? null : new Duration(d.getDuration(), DurationUnit.of(d.getUnits()));
    }
}
