package com.brabeza.ui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.undo.UndoableEdit;

import com.brabeza.Assignment;
import com.brabeza.Entry;
import com.brabeza.Record;

/**
 * The changes made to the open schedule: keeps the edits for undo and redo, and tells the
 * registered listeners (the table models and the filter bar) about records that a change or a
 * merged sub-document brings.
 */
@SuppressWarnings("serial")
public class UndoManager extends javax.swing.undo.UndoManager {
   private static UndoManager instance = null;

   private final List<EntryListener> listeners = new ArrayList<EntryListener>();
   private final List<ChangeListener> changeListeners = new ArrayList<ChangeListener>();

   public static synchronized UndoManager getInstance() {
      if (instance == null) {
         instance = new UndoManager();
      }
      return instance;
   }

   public void register(EntryListener listener) {
      addListener(listener);
   }

   public synchronized void addListener(EntryListener listener) {
      if (!listeners.contains(listener)) {
         listeners.add(listener);
      }
   }

   /** @param listener told after every change, undo and redo */
   public synchronized void addChangeListener(ChangeListener listener) {
      changeListeners.add(listener);
   }

   /** A sub-document is about to be merged. */
   public void beginUpdate() {
      for (EntryListener listener : copy()) {
         listener.onStart();
      }
   }

   /** The merge of a sub-document has ended. */
   public void endUpdate() {
      for (EntryListener listener : copy()) {
         listener.onFinish();
      }
   }

   /**
    * @param record  the record after which the new records come
    * @param changes the records the merge brought
    */
   public void register(Record record, List<Record> changes) {
      for (EntryListener listener : copy()) {
         listener.recordsFound(record, changes);
      }
   }

   /** @param records the records of the merged sub-document, whose resources the listeners get */
   public void registerAll(List<Record> records) {
      List<Entry> entries = new ArrayList<Entry>();
      for (Record record : records) {
         for (Assignment assignment : record.getAssignments()) {
            if (!entries.contains(assignment.getEntry())) {
               entries.add(assignment.getEntry());
            }
         }
      }
      for (EntryListener listener : copy()) {
         listener.entriesLoaded(entries);
      }
   }

   @Override
   public synchronized boolean addEdit(UndoableEdit edit) {
      boolean added = super.addEdit(edit);
      changed();
      return added;
   }

   @Override
   public synchronized void undo() {
      super.undo();
      changed();
   }

   @Override
   public synchronized void redo() {
      super.redo();
      changed();
   }

   /** Repaints the rows of the registered table models after a change, an undo or a redo. */
   private void changed() {
      for (ChangeListener listener : new ArrayList<ChangeListener>(changeListeners)) {
         listener.stateChanged(new ChangeEvent(this));
      }
      for (EntryListener listener : copy()) {
         if (listener instanceof AbstractTableModel) {
            AbstractTableModel model = (AbstractTableModel) listener;
            if (model.getRowCount() > 0) {
               model.fireTableRowsUpdated(0, model.getRowCount() - 1);
            }
         }
      }
   }

   private synchronized List<EntryListener> copy() {
      return new ArrayList<EntryListener>(listeners);
   }
}
