package com.brabeza;

import java.util.Collection;
import java.util.LinkedList;

/** The links of a record to other records (field 9: its predecessors). */
public class PredecessorList
{
    private final LinkedList<PredecessorLink> links = new LinkedList<PredecessorLink>();

    public void add(PredecessorLink link)
    {
        links.add(link);
    }

    public Collection<PredecessorLink> getLinks()
    {
        return links;
    }
}
