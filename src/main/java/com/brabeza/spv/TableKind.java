package com.brabeza.spv;

/**
 * The tables of the activity detail panel.
 */
enum TableKind {
   TABLE_RESOURCES,
   TABLE_PREDECESSORS,
   TABLE_CRITICAL_PREDECESSORS,
   TABLE_SUCCESSORS
}
