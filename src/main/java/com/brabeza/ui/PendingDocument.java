package com.brabeza.ui;

import com.brabeza.Record;

/** The record whose linked document is being opened into the current one */
public class PendingDocument {

   final MainFrame frame;
   private Record record = null;

   public PendingDocument(MainFrame frame) {
      this.frame = frame;
   }

   public void setRecord(Record record) {
      this.record = record;
   }

   public Record getRecord() {
      return record;
   }

   public boolean isPending() {
      return record != null;
   }

   public void release() {
      record = null;
   }
}
