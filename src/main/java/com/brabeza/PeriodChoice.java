package com.brabeza;

/** The period choices of a change's amount field (combo index 0..4), each a duration unit; days come first. */
public enum PeriodChoice
{
    DAYS(DurationUnit.DAYS), WEEKS(DurationUnit.WEEKS), MONTHS(DurationUnit.MONTHS),
    HOURS(DurationUnit.HOURS), MINUTES(DurationUnit.MINUTES);

    private final DurationUnit unit;

    PeriodChoice(DurationUnit unit)
    {
        this.unit = unit;
    }

    public DurationUnit getUnit()
    {
        return unit;
    }

    /** The period at a combo index; out of range gives days. */
    public static PeriodChoice getInstance(int index)
    {
        PeriodChoice[] all = values();
        return (index >= 0 && index < all.length) ? all[index] : DAYS;
    }
}
