/*
 * Wraps one library task and reads its values by numeric field id, converting library date-times
 * and durations to local types and filling in defaults. The outline is built afterwards from
 * outside: setParent links a record into its parent's child list, and placeBelow hangs a merged
 * sub-document's records under an owner with a WBS prefix and a level offset. addAssignment
 * collects the resource assignments. Predecessor lookups and note file paths go through the owning
 * document.
 */
package com.brabeza;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.mpxj.DataType;
import org.mpxj.Relation;
import org.mpxj.ResourceAssignment;
import org.mpxj.Task;
import org.mpxj.TaskField;

/**
 * A record (task) of the document. Its values are read by field id (see {@link RecordField}):
 * dates as java.util.Date, durations as {@link Duration}, flags as Boolean and percentages as numbers (never null),
 * 9 the predecessors as {@link PredecessorList}, 188 the successors' unique ids, 25 {@link Status},
 * 180 {@link ConstraintType}, 226 {@link Kind}, 184 the notes' text.
 */
public class Record extends RecordBase
{
    private final Task task;
    private final ScheduleDocument document;
    /**
     * Assigned only through setParent, which placeBelow also uses; null for a top-level record.
     */
    private Record parent;
    /**
     * Created by the first child's setParent call, so it stays null for a record that never gets a
     * child.
     */
    private LinkedList<Record> children;
    private final LinkedList<Assignment> assignments = new LinkedList<Assignment>();
    /**
     * Put in front of the outline number by getWbs; empty until placeBelow sets it to the owner's
     * WBS plus a dot.
     */
    private String wbsPrefix = "";
    /**
     * Added to the library outline level in field 8. For example, a task at level 2 placed with
     * levels 3 reads as level 5.
     */
    private int levelOffset;

    public Record(Task task, ScheduleDocument document)
    {
        this.task = task;
        this.document = document;
    }

    /** The library's task behind the record. */
    public Task getTask()
    {
        return task;
    }

    public ScheduleDocument getDocument()
    {
        return document;
    }

    /** The unique id. */
    public Integer getId()
    {
        return task.getUniqueID();
    }

    public Integer getUniqueId()
    {
        return task.getUniqueID();
    }

    public Object getKey()
    {
        return getId();
    }

    public Object getValue(int field)
    {
        switch (field)
        {
            case 0:
                return task.getID() == null ? Integer.valueOf(0) : task.getID();
            case 8:
                return Integer.valueOf(levelOffset + (task.getOutlineLevel() == null ? 0 : task.getOutlineLevel().intValue()));
            case 9:
            {
                PredecessorList list = new PredecessorList();
                for (Relation r : task.getPredecessors())
                {
                    // Predecessors are resolved by unique id in the owning document; a link to a
                    // task that has no record there is dropped.
                    Record other = document.getRecord(r.getPredecessorTask().getUniqueID());
                    if (other != null)
                    {
                        list.add(new PredecessorLink(other, r.getType() == null ? null : r.getType().toString(), Duration.of(r.getLag())));
                    }
                }
                return list;
            }
            case 6:
            {
                String names = task.getResourceNames();
                // With no resource-names text, the names are built from the assignments: entries A
                // and B give "A, B".
                if ((names == null || names.isEmpty()) && !assignments.isEmpty())
                {
                    StringBuilder b = new StringBuilder();
                    for (Assignment a : assignments)
                    {
                        b.append(b.length() > 0 ? ", " : "").append(a.getEntry().getName());
                    }
                    names = b.toString();
                }
                return names == null ? "" : names;
            }
            case 25:
            {
                Number pc = task.getPercentageComplete();
                // Status is worked out again on each read against the current time, so the same
                // record can report a different status later.
                return Status.of(task.getActive(), isParent(), task.getMilestone(), pc == null ? 0 : pc.doubleValue(),
                        getStart(), getFinish(), new Date());
            }
            case 180:
                return ConstraintType.of(task.getConstraintType());
            case 184:
                return task.getNotes();
            case 188:
                return getSuccessorIds();
            case 190:
                return null;
            case 226:
                return Kind.of(task.getTaskMode());
            default:
                break;
        }
        // Other ids go through RecordField's library field, and an id without one reads as null.
        RecordField group = RecordField.forField(field);
        TaskField f = group.getField();
        if (f == null)
        {
            return null;
        }
        Object value = task.get(f);
        if (value instanceof LocalDateTime)
        {
            return toDate((LocalDateTime) value);
        }
        if (value instanceof org.mpxj.Duration)
        {
            return Duration.of((org.mpxj.Duration) value);
        }
        // A missing boolean reads as false and a missing percentage as 0.
        if (value == null && f.getDataType() == DataType.BOOLEAN)
        {
            return Boolean.FALSE;
        }
        if (value == null && f.getDataType() == DataType.PERCENTAGE)
        {
            return Integer.valueOf(0);
        }
        return value;
    }

    public Object getField(int field)
    {
        return getValue(field);
    }

    public Object getProperty(int field)
    {
        return getValue(field);
    }

    static Date toDate(LocalDateTime time)
    {
        // Library date-times carry no zone, so they are placed in the system default zone.
        return time == null ? null : Date.from(time.atZone(ZoneId.systemDefault()).toInstant());
    }

    public Date getStart()
    {
        return toDate(task.getStart());
    }

    public Date getFinish()
    {
        return toDate(task.getFinish());
    }

    /** The record's start and finish. */
    public Record getSchedule()
    {
        return this;
    }

    @Override
    public String getName()
    {
        return task.getName();
    }

    /** The text a manually scheduled record shows for its duration, start and finish, or null. */
    public String getDurationText()
    {
        return task.getDurationText();
    }

    public String getStartText()
    {
        return task.getStartText();
    }

    public String getFinishText()
    {
        return task.getFinishText();
    }

    /** The successors' unique ids. */
    public LinkedList<Integer> getSuccessorIds()
    {
        LinkedList<Integer> ids = new LinkedList<Integer>();
        for (Relation r : task.getSuccessors())
        {
            ids.add(r.getSuccessorTask().getUniqueID());
        }
        return ids;
    }

    public LinkedList<Integer> getIds()
    {
        return getSuccessorIds();
    }

    /** An empty line of the outline. */
    public boolean isBlank()
    {
        return task.getNull();
    }

    public boolean isParent()
    {
        // The record counts as a parent when the library marks it as a summary or when the outline
        // has given it children.
        return task.getSummary() || (children != null && !children.isEmpty());
    }

    /** The project's own summary record (ID 0). */
    public boolean isRoot()
    {
        return task.getID() != null && task.getID().intValue() == 0;
    }

    /** A record without outline structure. */
    public boolean isFlat()
    {
        return task.getOutlineNumber() == null && task.getWBS() == null;
    }

    /** The outline number ("1.2.3"), else the WBS code, else "". */
    public String getWbs()
    {
        String wbs = task.getOutlineNumber();
        if (wbs == null || wbs.isEmpty())
        {
            wbs = task.getWBS();
        }
        // The prefix is added even when both codes are missing, so a placed record with neither
        // reads as the owner's WBS and a dot.
        return wbsPrefix + (wbs == null ? "" : wbs);
    }

    public Record getParent()
    {
        return parent;
    }

    /** The child records, or null when there are none; empty while a linked document is not merged. */
    public Collection<Record> getChildren()
    {
        // A record that links a sub-document returns a new empty list rather than null while
        // nothing is merged below it, which sets it apart from a leaf.
        if ((children == null || children.isEmpty()) && hasDocument())
        {
            return new LinkedList<Record>();
        }
        return (children == null || children.isEmpty()) ? null : children;
    }

    public List<Task> getChildTasks()
    {
        return task.getChildTasks();
    }

    /** Places a record of a merged sub-document below a record of the open document. */
    void placeBelow(Record owner, int levels)
    {
        // An existing parent is kept, so only a sub-document's top records hang under the owner;
        // all records still take the prefix and offset.
        if (parent == null)
        {
            setParent(owner);
        }
        // The owner's WBS is read at this point, so the owner must already have its final WBS.
        wbsPrefix = owner.getWbs() + ".";
        levelOffset = levels;
    }

    void setParent(Record parent)
    {
        this.parent = parent;
        if (parent != null)
        {
            if (parent.children == null)
            {
                parent.children = new LinkedList<Record>();
            }
            parent.children.add(this);
        }
    }

    /** The file of a linked sub-document, or null. */
    public String getPath()
    {
        String path = task.getSubprojectFile();
        // A blank path counts as no link, for hasDocument and getExternalProject alike.
        return (path == null || path.trim().isEmpty()) ? null : path;
    }

    public boolean hasDocument()
    {
        return getPath() != null;
    }

    /** The linked external project (its file), or null. */
    public Object getExternalProject()
    {
        if (getPath() != null)
        {
            return getPath();
        }
        // Without a file, a set external-project or external-task flag reads as TRUE; otherwise
        // the result is null.
        return (task.getExternalProject() || task.getExternalTask()) ? Boolean.TRUE : null;
    }

    public LinkedList<Assignment> getAssignments()
    {
        return assignments;
    }

    void addAssignment(Assignment a)
    {
        assignments.add(a);
    }

    public Notes getNotes()
    {
        Notes notes = new Notes(task.getNotes());
        String address = task.getHyperlinkAddress();
        // Only an address without a scheme separator becomes a file entry, and the document turns
        // it into a path.
        if (address != null && !address.isEmpty() && !address.contains("://"))
        {
            notes.add(new NoteEntry(document.resolve(address)));
        }
        return notes;
    }

    public boolean isReadOnly()
    {
        // Editing is blocked when the whole document is read-only or when the task is an external
        // one.
        return document.isReadOnly() || task.getExternalTask();
    }

    @Override
    public String toString()
    {
        return getWbs() + " " + getName();
    }
}
