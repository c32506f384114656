/*
 * Maps 230 integer field ids to task fields of the schedule library and works out, once when the
 * class loads, each id's column type, value type and click action. The static block first pins
 * fields to fixed ids. It then gives every remaining id the next library field that is not yet
 * placed and has a plain data type, in the library's declaration order. GROUPS and IDS are filled
 * in that same pass and only read afterwards. Ids are positional, so moving an entry in the fixed
 * table changes which library fields the later free ids receive.
 */
package com.brabeza;

import java.util.HashMap;
import java.util.HashSet;

import org.mpxj.DataType;
import org.mpxj.TaskField;

/**
 * The catalogue of the 230 record fields: each field id stands for one field of the schedule
 * library's task, with its display type, value type and what a click on it opens.
 */
public class RecordField
{
    /** Number of field ids. */
    public static final int COUNT = 230;

    /** What activating a cell of the field opens: the record, its resources, the day, the link, nothing. */
    public enum Action
    {
        ENTRY, PATH, DATE, LINK, NONE
    }

    /**
     * Indexed by id. Every slot holds an instance, including ids for which no library field was
     * left (their field is null).
     */
    private static final RecordField[] GROUPS = new RecordField[COUNT];
    /**
     * Reverse lookup for idOf. Only ids with a field are keys, and each library field is placed at
     * most once, so the mapping is one-to-one.
     */
    private static final HashMap<TaskField, Integer> IDS = new HashMap<TaskField, Integer>();

    static
    {
        TaskField[] fixed = new TaskField[COUNT];
        fixed[0] = TaskField.ID;
        fixed[1] = TaskField.NAME;
        fixed[2] = TaskField.START;
        fixed[3] = TaskField.FINISH;
        fixed[4] = TaskField.DURATION;
        fixed[5] = TaskField.PERCENT_COMPLETE;
        fixed[6] = TaskField.RESOURCE_NAMES;
        fixed[7] = TaskField.MILESTONE;
        fixed[8] = TaskField.OUTLINE_LEVEL;
        fixed[9] = TaskField.PREDECESSORS;
        fixed[10] = TaskField.WBS;
        fixed[11] = TaskField.ACTIVE;
        fixed[12] = TaskField.WORK;
        fixed[13] = TaskField.BASELINE_DURATION;
        fixed[14] = TaskField.BASELINE_FINISH;
        fixed[15] = TaskField.COST;
        fixed[16] = TaskField.BASELINE_COST;
        fixed[17] = TaskField.BASELINE_START;
        fixed[18] = TaskField.PERCENT_WORK_COMPLETE;
        fixed[19] = TaskField.PRIORITY;
        fixed[20] = TaskField.ACTUAL_DURATION;
        fixed[21] = TaskField.ACTUAL_FINISH;
        fixed[22] = TaskField.ACTUAL_START;
        fixed[23] = TaskField.REMAINING_DURATION;
        fixed[24] = TaskField.TOTAL_SLACK;
        fixed[25] = TaskField.STATUS;
        fixed[26] = TaskField.FREE_SLACK;
        fixed[27] = TaskField.TYPE;
        fixed[28] = TaskField.ACTUAL_WORK;
        fixed[29] = TaskField.REMAINING_WORK;
        // Only nine DURATION fields fit, because id 39 belongs to DATE1. For example, i=0 puts
        // DURATION1 at 30 and i=8 puts DURATION9 at 38.
        for (int i = 0; i < 10; i++)
        {
            if (i < 9)
            {
                fixed[30 + i] = TaskField.valueOf("DURATION" + (i + 1));
            }
            // DATE1..10 fill 39..48, COST1..10 fill 49..58, START1..10 fill 62..71 and FINISH1..10
            // fill 140..149. Enum.valueOf throws on an unknown name, which would fail class
            // initialisation.
            fixed[39 + i] = TaskField.valueOf("DATE" + (i + 1));
            fixed[49 + i] = TaskField.valueOf("COST" + (i + 1));
            fixed[62 + i] = TaskField.valueOf("START" + (i + 1));
            fixed[140 + i] = TaskField.valueOf("FINISH" + (i + 1));
        }
        fixed[59] = TaskField.DEADLINE;
        fixed[60] = TaskField.CRITICAL;
        fixed[61] = TaskField.SUMMARY;
        fixed[72] = TaskField.CONSTRAINT_DATE;
        fixed[73] = TaskField.CREATED;
        fixed[74] = TaskField.MARKED;
        fixed[75] = TaskField.ESTIMATED;
        fixed[76] = TaskField.EXTERNAL_TASK;
        // FLAG1..20 fill 77..96 and NUMBER1..20 fill 97..116.
        for (int i = 0; i < 20; i++)
        {
            fixed[77 + i] = TaskField.valueOf("FLAG" + (i + 1));
            fixed[97 + i] = TaskField.valueOf("NUMBER" + (i + 1));
        }
        fixed[130] = TaskField.EARLY_FINISH;
        fixed[131] = TaskField.EARLY_START;
        fixed[132] = TaskField.LATE_FINISH;
        fixed[133] = TaskField.LATE_START;
        fixed[139] = TaskField.RECURRING;
        // TEXT1..30 fill 150..179.
        for (int i = 0; i < 30; i++)
        {
            fixed[150 + i] = TaskField.valueOf("TEXT" + (i + 1));
        }
        fixed[180] = TaskField.CONSTRAINT_TYPE;
        fixed[181] = TaskField.UNIQUE_ID;
        fixed[182] = TaskField.OUTLINE_NUMBER;
        fixed[183] = TaskField.SUBPROJECT_FILE;
        fixed[184] = TaskField.NOTES;
        fixed[185] = TaskField.HYPERLINK;
        fixed[186] = TaskField.HYPERLINK_ADDRESS;
        fixed[187] = TaskField.HYPERLINK_SUBADDRESS;
        fixed[188] = TaskField.SUCCESSORS;
        fixed[189] = TaskField.HIDE_BAR;
        fixed[190] = TaskField.INDICATORS;
        fixed[191] = TaskField.ROLLUP;
        fixed[226] = TaskField.TASK_MODE;

        // the free ids take the remaining plain fields of the library, in its order
        HashSet<TaskField> used = new HashSet<TaskField>();
        for (TaskField f : fixed)
        {
            if (f != null)
            {
                used.add(f);
            }
        }
        // The cursor only moves forward, so each library field is considered once across all gaps.
        // Gaps are filled in ascending id order: 117..129, 134..138, 192..225, then 227..229.
        int next = 0;
        TaskField[] all = TaskField.values();
        for (int id = 0; id < COUNT; id++)
        {
            if (fixed[id] == null)
            {
                while (next < all.length && (used.contains(all[next]) || !isPlain(all[next].getDataType())))
                {
                    next++;
                }
                // When the library's fields run out, the id keeps a null field.
                if (next < all.length)
                {
                    fixed[id] = all[next++];
                }
            }
            GROUPS[id] = new RecordField(id, fixed[id]);
            if (fixed[id] != null)
            {
                IDS.put(fixed[id], Integer.valueOf(id));
            }
        }
    }

    /**
     * Only these ten data types qualify a field for a free id; a null type never does.
     */
    private static boolean isPlain(DataType type)
    {
        if (type == null)
        {
            return false;
        }
        switch (type)
        {
            case STRING: case DATE: case CURRENCY: case BOOLEAN: case NUMERIC: case DURATION:
            case PERCENTAGE: case WORK: case INTEGER: case UNITS:
                return true;
            default:
                return false;
        }
    }

    private final int id;
    private final TaskField field;
    private final ColumnType type;
    private final ValueType valueType;
    private final Action kind;

    private RecordField(int id, TaskField field)
    {
        this.id = id;
        this.field = field;
        // A null field leaves the defaults: a STRING column and an OTHER value.
        DataType data = (field == null) ? null : field.getDataType();
        ValueType v = ValueType.OTHER;
        ColumnType t = ColumnType.STRING;
        if (data != null)
        {
            // For example, a CURRENCY field such as COST gets a NUMBER value and a NUMERIC column.
            // Any data type not listed becomes ENUM and keeps the STRING column.
            switch (data)
            {
                case STRING: case NOTES:
                    v = ValueType.STRING;
                    break;
                case DATE:
                    v = ValueType.DATE;
                    t = ColumnType.DATE;
                    break;
                case DURATION: case WORK:
                    v = ValueType.DURATION;
                    t = ColumnType.NUMERIC;
                    break;
                case BOOLEAN:
                    v = ValueType.BOOLEAN;
                    t = ColumnType.BOOLEAN;
                    break;
                case INTEGER: case SHORT:
                    v = ValueType.INTEGER;
                    t = ColumnType.NUMERIC;
                    break;
                case NUMERIC: case CURRENCY: case PERCENTAGE: case UNITS:
                    v = ValueType.NUMBER;
                    t = ColumnType.NUMERIC;
                    break;
                case RELATION_LIST:
                    v = ValueType.LIST;
                    break;
                default:
                    v = ValueType.ENUM;
            }
        }
        // ID, OUTLINE_LEVEL and UNIQUE_ID are forced to INTEGER values in a NUMERIC column,
        // whatever data type the library reports.
        if (id == 8 || id == 0 || id == 181)
        {
            v = ValueType.INTEGER;
            t = ColumnType.NUMERIC;
        }
        else if (id == 25 || id == 180 || id == 226)
        {
            // STATUS, CONSTRAINT_TYPE and TASK_MODE become ENUM but keep the column type chosen by
            // the switch above.
            v = ValueType.ENUM;
        }
        this.valueType = v;
        this.type = t;
        // The id checks come before the date test, so NAME opens the record, RESOURCE_NAMES its
        // resources and the three hyperlink fields the link. Only the remaining DATE columns open
        // the day.
        if (id == 1)
        {
            kind = Action.ENTRY;
        }
        else if (id == 6)
        {
            kind = Action.PATH;
        }
        else if (id == 185 || id == 186 || id == 187)
        {
            kind = Action.LINK;
        }
        else if (t == ColumnType.DATE)
        {
            kind = Action.DATE;
        }
        else
        {
            kind = Action.NONE;
        }
    }

    /** The group of a field id (ids outside 0..229 give the group of id 0's kind: a plain text group). */
    public static RecordField forField(int id)
    {
        // An out-of-range id gets a new, uncached instance on each call, with a null field, a
        // STRING column, an OTHER value and action NONE. For example, forField(-1).getName()
        // returns "-1".
        if (id < 0 || id >= COUNT)
        {
            return new RecordField(id, null);
        }
        return GROUPS[id];
    }

    /**
     * Same result as forField.
     */
    public static RecordField forIndex(int id)
    {
        return forField(id);
    }

    public static RecordField forId(int id)
    {
        return forField(id);
    }

    /** The field id of a library field, or -1. */
    public static int idOf(org.mpxj.FieldType field)
    {
        // Only TaskField values are keys, so any other kind of FieldType returns -1.
        Integer id = IDS.get(field);
        return id == null ? -1 : id.intValue();
    }

    public int getId()
    {
        return id;
    }

    public TaskField getField()
    {
        return field;
    }

    /** The field's name as the schedule library names it (in the default locale). */
    public String getName()
    {
        // An id without a field is named by its number, for example "117" if the library had no
        // plain field left for it.
        return field == null ? String.valueOf(id) : field.getName();
    }

    public ColumnType getType()
    {
        return type;
    }

    public ValueType getValueType()
    {
        return valueType;
    }

    public Action getKind()
    {
        return kind;
    }
}
