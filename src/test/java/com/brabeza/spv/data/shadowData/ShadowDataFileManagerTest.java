/*
 * Tests ShadowDataFileManager, which keeps task annotations in a side file named after the project
 * with SUFFIX appended, together with the static AnnotationsUtils calls that read and change them.
 * Each open() replaces the annotations in memory with those stored for that project, and save()
 * writes them. An id of 0 passed to updateAnnotation adds a note, while an existing id edits that
 * note.
 */
package com.brabeza.spv.data.shadowData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ShadowDataFileManagerTest {

   @Rule
   public TemporaryFolder folder = new TemporaryFolder();

   /**
    * One instance is shared by every test in the JVM; each test opens its own temporary file
    * first, so earlier notes are replaced.
    */
   private final ShadowDataFileManager manager = ShadowDataFileManager.getInstance();

   @Test
   public void notesAreSavedBesideTheProjectAndReadAgain() throws Exception {
      File project = folder.newFile("plan.xml");
      manager.open(project);
      assertTrue(AnnotationsUtils.loadAnnotations(7).isEmpty());
      // The text holds a newline and an equals sign, which must come back unchanged after saving
      // and reopening.
      AnnotationsUtils.updateAnnotation("flag", "first line\nsecond = line", 7, 0L);
      AnnotationsUtils.updateAnnotation("star", "other task", 9, 0L);
      manager.save();
      assertTrue(new File(project.getPath() + ShadowDataFileManager.SUFFIX).isFile());

      // reopening the project brings the note back; it can be edited
      manager.open(project);
      Vector<Annotation> notes = AnnotationsUtils.loadAnnotations(7);
      assertEquals(1, notes.size());
      assertEquals("flag", notes.get(0).getType());
      assertEquals("first line\nsecond = line", notes.get(0).getText());
      // Passing the loaded note's id edits that note in place, changing both type and text.
      AnnotationsUtils.updateAnnotation("star", "edited", 7, notes.get(0).getId());
      AnnotationsUtils.updateAnnotation("flag", "added", 7, 0L);
      manager.save();

      manager.open(project);
      notes = AnnotationsUtils.loadAnnotations(7);
      assertEquals(2, notes.size());
      assertEquals("edited", notes.get(0).getText());
      assertEquals("added", notes.get(1).getText());
      // The added note gets a larger id than the edited one and is listed second.
      assertTrue(notes.get(1).getId() > notes.get(0).getId());

      // and deleted
      AnnotationsUtils.deleteAnnotation(Integer.valueOf(7), notes.get(0).getId());
      manager.save();
      manager.open(project);
      assertEquals(1, AnnotationsUtils.loadAnnotations(7).size());
      assertEquals("other task", AnnotationsUtils.loadAnnotations(9).get(0).getText());
   }

   @Test
   public void anotherProjectHasItsOwnNotes() throws Exception {
      File first = folder.newFile("a.xml");
      manager.open(first);
      AnnotationsUtils.updateAnnotation("flag", "note", 3, 0L);
      manager.save();
      // A second project starts with no notes, even for a task id the first project used.
      manager.open(folder.newFile("b.xml"));
      assertTrue(AnnotationsUtils.loadAnnotations(3).isEmpty());
   }

   @Test
   public void savingWithoutAProjectFileFails() {
      try {
         // With no project file open, save must throw ShadowDataFileException; reaching fail()
         // means it did not.
         manager.open(null);
         AnnotationsUtils.updateAnnotation("flag", "note", 3, 0L);
         manager.save();
         fail();
      } catch (ShadowDataFileException expected) {
      }
   }
}
