package com.brabeza.spv;

import org.mpxj.Relation;

/**
 * The predecessors of an activity that lie on the critical path.
 */
@SuppressWarnings("serial")
class CriticalPredecessorsTableModel extends PredecessorsTableModel {

   CriticalPredecessorsTableModel(ActivityDetailPanel listener) {
      super(listener);
   }

   @Override
   boolean accepts(Relation relation) {
      return relation.getPredecessorTask().getCritical();
   }
}
