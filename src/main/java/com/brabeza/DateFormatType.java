package com.brabeza;

/**
 * A date display format (values 0..19 in the order the options list them), and the two input
 * kinds of a prompt (DATE, TEXT). The format a document names also carries that document's
 * date order and separator.
 */
public enum DateFormatType
{
    DD_MM_YY_HH_MM, DD_MM_YY, DD_MMMMM_YYYY_HH_MM, DD_MMMMM_YYYY, DD_MMM_HH_MM, DD_MMM_YY, DD_MMMMM,
    DD_MMM, EEE_DD_MM_YY_HH_MM, EEE_DD_MM_YY, EEE_DD_MMM_YY, EEE_HH_MM, DD_MM, DD, HH_MM, EEE_DD_MMM,
    EEE_DD_MM, EEE_DD, DD_MM_YYYY, YYYY_MM_DD,
    DATE, TEXT;

    private DateOrder order = name().startsWith("YYYY") ? DateOrder.YMD : DateOrder.DMY;
    private String separator = "/";

    /** The document format of a file's settings; null when the file names none we know. */
    static DateFormatType of(org.mpxj.ProjectDateFormat format, org.mpxj.DateOrder order, char separator)
    {
        if (format == null)
        {
            return null;
        }
        DateFormatType type;
        try
        {
            type = valueOf(format.name());
        }
        catch (IllegalArgumentException e)
        {
            return null;
        }
        if (order != null)
        {
            type.order = DateOrder.valueOf(order.name());
        }
        if (separator != 0)
        {
            type.separator = String.valueOf(separator);
        }
        return type;
    }

    public int getValue()
    {
        return ordinal();
    }

    public DateOrder getFormatFirst()
    {
        return order;
    }

    public String getDateSeparator()
    {
        return separator;
    }
}
