/*
 * One text field per action is moved into or out of the row that holds the clicked button. Showing
 * it loads the stored note, and every document change writes the whole text back to EntryNote, so
 * the note is current without an explicit save.
 */
package com.brabeza.ui;

import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Shows or hides the note editor of the change beside its button; the note is kept in
 * {@link EntryNote}.
 */
@SuppressWarnings("serial")
public class ToggleAction extends AbstractAction implements DocumentListener {
   private final JTextField editor = new JTextField(30);

   public ToggleAction(TransactionPanel owner, String label) {
      super(label);
      editor.getDocument().addDocumentListener(this);
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      Container row = ((JButton) event.getSource()).getParent();
      // The editor counts as shown only when it already sits in this button's row; if it is in
      // another row or in none, it is added here.
      boolean show = editor.getParent() != row;
      if (show) {
         // setText fires document events, so EntryNote.set runs again here with the same text.
         editor.setText(EntryNote.get());
         row.add(editor);
      } else {
         row.remove(editor);
      }
      TransactionPanel.setToggleLabel(show);
      row.revalidate();
      row.repaint();
      if (show) {
         // Focus is asked for after revalidation, once the field is part of the row.
         editor.requestFocusInWindow();
      }
   }

   @Override
   public void insertUpdate(DocumentEvent e) {
      EntryNote.set(editor.getText());
   }

   @Override
   public void removeUpdate(DocumentEvent e) {
      EntryNote.set(editor.getText());
   }

   @Override
   public void changedUpdate(DocumentEvent e) {
      EntryNote.set(editor.getText());
   }
}
