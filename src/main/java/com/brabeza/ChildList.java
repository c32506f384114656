package com.brabeza;

import java.util.Collection;
import java.util.LinkedList;

/** The links of a record to other records (field 9: its predecessors). */
public class ChildList
{
    private final LinkedList<ChildLink> links = new LinkedList<ChildLink>();

    public void add(ChildLink link)
    {
        links.add(link);
    }

    public Collection<ChildLink> getLinks()
    {
        return links;
    }
}
