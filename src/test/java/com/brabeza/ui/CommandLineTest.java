/*
 * Runs MainFrame.runCommandLine with a source path, an empty middle argument and a destination
 * path, then checks the return code. The sample converted to an .mpx file gives 0. A file that is
 * no schedule gives 1, and a file that only points to another schedule gives 2. In both failing
 * cases the destination file must not exist afterwards.
 */
package com.brabeza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mpxj.ProjectFile;
import org.mpxj.Task;
import org.mpxj.mspdi.MSPDIWriter;

import com.brabeza.ScheduleDocument;
import com.brabeza.ScheduleDocumentTest;

/** MainApp source destination: the conversion without a window and its exit codes */
public class CommandLineTest {

   @Rule
   public TemporaryFolder folder = new TemporaryFolder();

   @Test
   public void convertsSourceToDestination() throws Exception {
      // The written file is read back with ScheduleDocument to show that it holds more than one
      // record.
      File out = new File(folder.getRoot(), "out.mpx");
      assertEquals(0, MainFrame.runCommandLine(new String[] { ScheduleDocumentTest.SAMPLE, "", out.getPath() }));
      ScheduleDocument copy = new ScheduleDocument();
      copy.open(out.getPath(), false);
      assertTrue(copy.getRecords().size() > 1);
   }

   @Test
   public void anUnreadableSourceEndsWithOne() throws Exception {
      File bad = folder.newFile("bad.xml");
      java.nio.file.Files.write(bad.toPath(), "no schedule".getBytes());
      File out = new File(folder.getRoot(), "out.xml");
      assertEquals(1, MainFrame.runCommandLine(new String[] { bad.getPath(), "", out.getPath() }));
      assertTrue(!out.exists());
   }

   @Test
   public void aFileThatOnlyPointsToAnotherEndsWithTwo() throws Exception {
      ProjectFile project = new ProjectFile();
      Task task = project.addTask();
      task.setName("link");
      // An absolute path to the sample, so the link does not depend on where the temporary folder
      // is.
      task.setSubprojectFile(ScheduleDocumentTest.SAMPLE);
      File pointer = new File(folder.getRoot(), "pointer.xml");
      new MSPDIWriter().write(project, pointer.getPath());
      File out = new File(folder.getRoot(), "out.xml");
      assertEquals(2, MainFrame.runCommandLine(new String[] { pointer.getPath(), "", out.getPath() }));
      assertTrue(!out.exists());
   }
}
