package com.brabeza.ui;

/**
 * Which two tables the activity detail panel shows.
 */
public enum DetailTables {
   /** resources and predecessors */
   RESOURCE_PREDECESSOR,
   /** resources and critical predecessors */
   RESOURCES_PREDECESSOR_CRITICAL,
   /** predecessors and successors */
   PREDECESSOR_SUCCESSOR;

   /** The ribbon's names of the same modes. */
   public static final DetailTables CRITICAL_PREDECESSOR = RESOURCES_PREDECESSOR_CRITICAL;
   public static final DetailTables SUCCESSOR_PREDECESSOR = PREDECESSOR_SUCCESSOR;
}
