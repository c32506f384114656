package com.brabeza.ui;

import java.util.List;

import com.brabeza.Entry;
import com.brabeza.Record;

/** Told by the UndoManager when records or entries of the open document are loaded or changed. */
public interface EntryListener {
   /** An update of the document begins. */
   default void onStart() {
   }

   /** An update of the document has ended. */
   default void onFinish() {
   }

   /** Records were found (loaded or changed) below the given record. */
   default void recordsFound(Record next, List<Record> matches) {
   }

   /** The entries (resources) of the document were loaded. */
   default void entriesLoaded(List<Entry> results) {
   }
}
