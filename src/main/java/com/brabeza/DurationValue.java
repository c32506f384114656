package com.brabeza;

/** An amount of time in a unit, with an optional text that the document gives for it. */
public class DurationValue
{
    private final double amount;
    private final DurationUnit unit;
    private final String text;

    public DurationValue(double amount, DurationUnit unit, String text)
    {
        this.amount = amount;
        this.unit = (unit == null) ? DurationUnit.DAYS : unit;
        this.text = text;
    }

    public double getAmount()
    {
        return amount;
    }

    public DurationUnit getUnit()
    {
        return unit;
    }

    /** The document's own text for the value, or null. */
    public String getText()
    {
        return text;
    }

    /** The library's duration of the same amount and unit. */
    public org.mpxj.Duration toLibrary()
    {
        return org.mpxj.Duration.getInstance(amount, unit.getTimeUnit());
    }

    @Override
    public String toString()
    {
        return text != null ? text : toLibrary().toString();
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof DurationValue))
        {
            return false;
        }
        DurationValue d = (DurationValue) o;
        return d.amount == amount && d.unit == unit;
    }

    @Override
    public int hashCode()
    {
        return Double.hashCode(amount) * 31 + unit.hashCode();
    }
}
