package com.brabeza;

/** The period choices of a change's amount field (combo index 0..4), each a duration unit. */
public enum Currency
{
    MINUTES(DurationUnit.MINUTES), HOURS(DurationUnit.HOURS), DAYS(DurationUnit.DAYS),
    WEEKS(DurationUnit.WEEKS), MONTHS(DurationUnit.MONTHS);

    private final DurationUnit unit;

    Currency(DurationUnit unit)
    {
        this.unit = unit;
    }

    public DurationUnit getUnit()
    {
        return unit;
    }

    /** The period at a combo index; out of range gives days. */
    public static Currency getInstance(int index)
    {
        Currency[] all = values();
        return (index >= 0 && index < all.length) ? all[index] : DAYS;
    }
}
