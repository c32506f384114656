package com.brabeza;

import java.util.LinkedList;

import org.mpxj.Resource;

/** A resource of the document, with the assignments that use it. */
public class Entry extends RecordBase
{
    private final Resource resource;
    private final LinkedList<Assignment> assignments = new LinkedList<Assignment>();

    public Entry(Resource resource)
    {
        this.resource = resource;
    }

    public Resource getSource()
    {
        return resource;
    }

    /** The resource's unique id. */
    public int getId()
    {
        Integer id = resource.getUniqueID();
        return id == null ? 0 : id.intValue();
    }

    @Override
    public String getName()
    {
        String name = resource.getName();
        return name == null ? "" : name;
    }

    /** The resource name that filters select by. */
    public String getResourceName()
    {
        return resource.getName();
    }

    /** The id that the entry's links carry. */
    public Integer getLinkId()
    {
        return Integer.valueOf(getId());
    }

    /** The number of assignments of the resource. */
    public int getSize()
    {
        return assignments.size();
    }

    public LinkedList<Assignment> getAssignments()
    {
        return assignments;
    }

    void addAssignment(Assignment a)
    {
        assignments.add(a);
    }

    public String toDebugString()
    {
        return getClass().getSimpleName() + "[" + getId() + "," + getName() + "," + getSize() + "]";
    }
}
