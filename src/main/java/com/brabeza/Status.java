package com.brabeza;

import java.util.Date;

/** Progress state of a record (field 25). */
public enum Status
{
    NOT_STARTED, STARTED, COMPLETED, LATE_START, LATE_FINISH, SUMMARY, MILESTONE, INACTIVE;

    /** The state from the record's flags, percent complete and dates, measured at the given day. */
    public static Status of(boolean active, boolean summary, boolean milestone, double percent,
                            Date start, Date finish, Date now)
    {
        if (!active)
        {
            return INACTIVE;
        }
        if (percent >= 100.0)
        {
            return COMPLETED;
        }
        if (summary)
        {
            return SUMMARY;
        }
        if (milestone)
        {
            return MILESTONE;
        }
        if (percent > 0.0)
        {
            return (finish != null && finish.before(now)) ? LATE_FINISH : STARTED;
        }
        return (start != null && start.before(now)) ? LATE_START : NOT_STARTED;
    }
}
