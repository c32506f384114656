package com.brabeza;

/** The period choices of a change's amount field (combo index 0..4), each a duration unit; days come first. */
public enum Currency
{
    DAYS(DurationUnit.DAYS), WEEKS(DurationUnit.WEEKS), MONTHS(DurationUnit.MONTHS),
    HOURS(DurationUnit.HOURS), MINUTES(DurationUnit.MINUTES);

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
