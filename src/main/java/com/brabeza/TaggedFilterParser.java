package com.brabeza;

import java.util.LinkedList;

/** Reads a filter text tagged as a source, the title of a sub-document merged into the document:
 *  the records that merging it added. */
public class TaggedFilterParser {
   /** Field id of a record's unique id. */
   static final int UNIQUE_ID = 181;

   public static LinkedList<Criterion> parse(String text, ScheduleDocument document) {
      LinkedList<Criterion> criteria = new LinkedList<Criterion>();
      String title = text.trim();
      for (ScheduleDocument layer : document.getLayers()) {
         if (layer == document || !title.equals(layer.getTitle()))
            continue;
         for (Record r : layer.getChanges())
            criteria.add(new Criterion(UNIQUE_ID, Operator.EQUALS, r.getId(), null, criteria.isEmpty()));
      }
      // no record from such a source: a condition that no record meets
      if (criteria.isEmpty())
         criteria.add(new Criterion(UNIQUE_ID, Operator.EQUALS, null, null, true));
      return criteria;
   }
}
