/*
 * Maps the schedule library's constraint types onto eight local values, folding START_ON into SNET
 * and FINISH_ON into FNET.
 */
package com.brabeza;

/** Scheduling constraint of a record (field 180). */
public enum ConstraintType implements Level
{
    ASAP, ALAP, SNET, SNLT, FNET, FNLT, MSO, MFO;

    public static ConstraintType of(org.mpxj.ConstraintType type)
    {
        // A missing constraint reads as ASAP, as does any library type the switch below does not
        // list.
        if (type == null)
        {
            return ASAP;
        }
        switch (type)
        {
            case AS_LATE_AS_POSSIBLE: return ALAP;
            case START_NO_EARLIER_THAN: case START_ON: return SNET;
            case START_NO_LATER_THAN: return SNLT;
            case FINISH_NO_EARLIER_THAN: case FINISH_ON: return FNET;
            case FINISH_NO_LATER_THAN: return FNLT;
            case MUST_START_ON: return MSO;
            case MUST_FINISH_ON: return MFO;
            default: return ASAP;
        }
    }
}
