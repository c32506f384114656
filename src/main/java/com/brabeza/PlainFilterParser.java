package com.brabeza;

import java.util.LinkedList;

/** Reads a plain filter text, a resource's name: the records whose resources name it. */
public class PlainFilterParser {
   /** Field id of a record's resource names. */
   static final int RESOURCE_NAMES = 6;

   public static LinkedList<Criterion> parse(String text) {
      if (text == null || text.trim().length() == 0)
         return null;
      LinkedList<Criterion> criteria = new LinkedList<Criterion>();
      criteria.add(new Criterion(RESOURCE_NAMES, Operator.CONTAINS, text.trim(), null, true));
      return criteria;
   }
}
