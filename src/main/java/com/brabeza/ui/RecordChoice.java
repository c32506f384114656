package com.brabeza.ui;

import java.util.Vector;

import com.brabeza.Record;
import com.brabeza.spv.ProjectView;

/** The records chosen to be shown in the task table: the chooser previews, confirms or restores them. */
public class RecordChoice {
   private static RecordChoice instance = null;
   private Vector<Record> selection = new Vector<Record>();

   public static synchronized RecordChoice getInstance() {
      if (instance == null) {
         instance = new RecordChoice();
      }
      return instance;
   }

   /** A copy of the records chosen last (empty when none were chosen). */
   public Vector<Record> getSelection() {
      return new Vector<Record>(selection);
   }

   /** Shows the given records in the home table, and only them; confirmed keeps them as the choice. */
   public void applySelection(Vector<Record> records, boolean confirmed) {
      if (records == null) {
         return;
      }
      if (confirmed) {
         selection = new Vector<Record>(records);
      }
      ProjectView view = MainFrame.getHomeView();
      EntryTableModel model = view.getTableModel();
      for (int row = 0; row < model.getEntryCount(); row++) {
         Record record = model.getRow(row);
         model.setRowState(record.getId(), records.contains(record), false);
      }
      ProjectView.refreshTableOf(view);
   }
}
