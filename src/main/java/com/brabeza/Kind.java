package com.brabeza;

import org.mpxj.TaskMode;

/** How a record is scheduled (field 226). */
public enum Kind
{
    AUTO_SCHEDULED, MANUALLY_SCHEDULED;

    public static Kind of(TaskMode mode)
    {
        return mode == TaskMode.MANUALLY_SCHEDULED ? MANUALLY_SCHEDULED : AUTO_SCHEDULED;
    }
}
