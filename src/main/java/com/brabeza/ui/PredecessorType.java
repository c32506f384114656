package com.brabeza.ui;

/**
 * Which two tables the activity detail panel shows.
 */
public enum PredecessorType {
   /** resources and predecessors */
   RESOURCE_PREDECESSOR,
   /** resources and critical predecessors */
   RESOURCES_PREDECESSOR_CRITICAL,
   /** predecessors and successors */
   PREDECESSOR_SUCCESSOR;

   /** The ribbon's names of the same modes. */
   public static final PredecessorType CRITICAL_PREDECESSOR = RESOURCES_PREDECESSOR_CRITICAL;
   public static final PredecessorType SUCCESSOR_PREDECESSOR = PREDECESSOR_SUCCESSOR;
}
