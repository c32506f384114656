/*
 * Swing action that edits or deletes an annotation attached to a record's task, then persists the
 * change and refreshes a viewer table. When fired on a writable record it opens AnnotationDialog
 * and afterwards reads the dialog's static result. On SAVE it passes the dialog's type, text and
 * annotation id to AnnotationsUtils, keyed by the task's unique id. On REMOVE it first asks for
 * confirmation and then deletes. After either change the shared ShadowDataFileManager is saved; a
 * failed save is logged and the table is not refreshed.
 */
package com.brabeza.ui;

import com.brabeza.Record;
import com.brabeza.spv.ProjectView;
import com.brabeza.spv.data.shadowData.Annotation;
import com.brabeza.spv.data.shadowData.AnnotationsUtils;
import com.brabeza.spv.data.shadowData.ShadowDataFileException;
import com.brabeza.spv.data.shadowData.ShadowDataFileManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class AnnotationAction extends AbstractAction
{
    final Record target;
    final Annotation annotation;
    final ProjectView viewer;
    
    public AnnotationAction(final ProjectView viewer, final String name, final Record target, final Annotation annotation) {
        super(name);
        this.viewer = viewer;
        this.target = target;
        this.annotation = annotation;
    }
    
    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        // A missing or read-only record makes the action do nothing: no dialog opens and no data
        // changes.
        if (this.target == null || this.target.isReadOnly()) {
            return;
        }
        AnnotationDialog.open(this.target, this.annotation);
        // The outcome comes from a static field on AnnotationDialog, so this check relies on open
        // having set it before returning.
        if (AnnotationDialog.result == AnnotationDialog.SAVE) {
            final long annotationId = AnnotationDialog.getAnnotationId();
            final String type = AnnotationDialog.getSelectedType();
            final String noteText = AnnotationDialog.getNoteText();
            // Annotations are stored against the task's unique id, not against the record object
            // itself.
            final int taskId = this.target.getTask().getUniqueID();
            AnnotationsUtils.updateAnnotation(type, noteText, taskId, annotationId);
            try {
                // Saving happens after the in-memory update; if save throws, the refresh in the
                // same try block is skipped.
                ShadowDataFileManager.getInstance().save();
                ProjectView.refreshTableOf(this.viewer);
            }
            catch (ShadowDataFileException e) {
                AppLogger.error(AnnotationAction.strings[1] + e.getMessage());
                e.printStackTrace();
            }
            // After a save the method returns here, unless ProjectView.traceEnabled is set, in
            // which case control falls through to the remove check.
            if (!ProjectView.traceEnabled) {
                return;
            }
        }
        if (AnnotationDialog.result == AnnotationDialog.REMOVE) {
            // The same localized text serves as both the message and the title of the confirmation
            // dialog.
            final String text = Messages.getText(AnnotationAction.strings[0]);
            if (UiUtils.showConfirmDialog(text, text)) {
                // The id is read from the dialog only after the user confirms, so cancelling
                // leaves the data untouched.
                final long removedId = AnnotationDialog.getAnnotationId();
                final Integer uniqueId = this.target.getTask().getUniqueID();
                AnnotationsUtils.deleteAnnotation(uniqueId, removedId);
                try {
                    ShadowDataFileManager.getInstance().save();
                    ProjectView.refreshTableOf(this.viewer);
                }
                catch (ShadowDataFileException e) {
                    AppLogger.error(AnnotationAction.strings[2] + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Entry 0 is the message key for the remove confirmation, and entries 1 and 2 are the log
     * prefixes for failed saves after an update and after a delete.
     */
    private static final String[] strings;

    static {
        strings = new String[] { decode(""), decode(""), decode("") };
    }

    // Reverses the XOR masking of the string table.
    private static String decode(final String encoded) {
        // Each character is XORed with a key that cycles by index % 5, and the result is interned.
        // For example, index 7 gives 7 % 5 = 2, so the key is 94.
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 107;
                    break;
                case 2:
                    key = 94;
                    break;
                case 3:
                    key = 45;
                    break;
                default:
                    key = 86;
                    break;
            }
            chars[index] = (char)(chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
