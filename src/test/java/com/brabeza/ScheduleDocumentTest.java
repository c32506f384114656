/*
 * Tests ScheduleDocument against the sample file. They cover loading records with their outline,
 * links and assignments, the kinds of value Record.getValue returns, load failures, merging a
 * linked sub-document, archive pointer files, filter texts and search. Each test opens a fresh
 * document through sample(). byName finds a record by exact name and fails the test with that name
 * when none has it.
 */
package com.brabeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.util.Date;
import java.util.LinkedList;

import org.junit.Test;

import com.brabeza.Record;

public class ScheduleDocumentTest
{
    /**
     * The path is resolved against the working directory, so the tests must run from the project
     * root where src/test/resources lives.
     */
    public static final String SAMPLE = new File("src/test/resources/sample.xml").getAbsolutePath();

    static ScheduleDocument sample() throws LoadException
    {
        ScheduleDocument d = new ScheduleDocument();
        d.open(SAMPLE, false);
        return d;
    }

    static Record byName(ScheduleDocument d, String name)
    {
        for (Record r : d.getRecords())
        {
            if (name.equals(r.getName()))
            {
                return r;
            }
        }
        // Throws an AssertionError rather than returning null, so a renamed sample task fails with
        // its name instead of a later NullPointerException.
        throw new AssertionError(name);
    }

    @Test
    public void opensRecordsOutlineLinksAndAssignments() throws Exception
    {
        ScheduleDocument d = sample();
        assertEquals(14, d.getRecords().size());
        Record photos = byName(d, "Website photos");
        Record shoot = byName(d, "Shoot website photos");
        // Field 8 holds the depth in the outline: the photo shoot task sits under two summaries,
        // so it gives 3 and WBS 2.2.1.
        assertEquals(3, shoot.getValue(8));
        assertEquals("2.2.1", shoot.getWbs());
        assertSame(photos, shoot.getParent());
        assertEquals(2, photos.getChildren().size());
        assertTrue(photos.isParent());
        // A leaf gives null children, not an empty list.
        assertNull(shoot.getChildren());

        Record design = byName(d, "Design website layout");
        Record build = byName(d, "Build website backend");
        // Field 9 holds the predecessors as a PredecessorList; the backend task has one link, back
        // to the design task.
        PredecessorList preds = (PredecessorList) build.getValue(9);
        assertEquals(1, preds.getLinks().size());
        assertSame(design, preds.getLinks().iterator().next().getRecord());
        // Links are kept in both directions: design's successor ids begin with build's id, and
        // getRecord finds a record by that id.
        assertEquals(build.getId(), design.getSuccessorIds().getFirst());
        assertSame(build, d.getRecord(build.getId()));

        // The resource assigned first in SampleProject comes first in this list.
        assertEquals(2, build.getAssignments().size());
        Assignment first = build.getAssignments().getFirst();
        assertEquals("Ben", first.getEntry().getName());
        assertSame(build, first.getTask());
        assertEquals(2, d.getEntries().size());
        // The first entry reports a size of 2, matching the two tasks the first-added resource
        // works on.
        assertEquals(2, d.getEntries().getFirst().getSize());
    }

    @Test
    public void givesFieldValuesOfEachKind() throws Exception
    {
        ScheduleDocument d = sample();
        Record design = byName(d, "Design website layout");
        // Field numbers give different kinds of value. Field 0 is an integer (3 here) and 1 is the
        // name. Field 2 is a Date, 4 a Duration of five days, 5 the percent and 6 the resource
        // names. Field 77 is a Boolean flag, 180 a ConstraintType and 181 the id.
        // RecordField.forField gives a field's declared kind.
        assertEquals(3, design.getValue(0));
        assertEquals("Design website layout", design.getValue(1));
        assertTrue(design.getValue(2) instanceof Date);
        Duration duration = (Duration) design.getValue(4);
        assertEquals(5.0, duration.getAmount(), 0.0);
        assertEquals(DurationUnit.DAYS, duration.getUnit());
        assertEquals(ValueType.DURATION, RecordField.forField(4).getValueType());
        assertEquals(50, ((Number) design.getValue(5)).intValue());
        assertEquals("Anna", design.getValue(6));
        // An unset flag reads as Boolean.FALSE, not null.
        assertEquals(Boolean.FALSE, design.getValue(77));
        assertEquals(Boolean.TRUE, byName(d, "Edit website photos").getValue(77));
        assertEquals(ConstraintType.ASAP, design.getValue(180));
        assertEquals(design.getId(), design.getValue(181));

        // Field 25 is a Status: a task at 100 percent gives COMPLETED, and the milestone gives
        // MILESTONE even at 0 percent.
        assertEquals(Status.COMPLETED, byName(d, "Plan website pages").getValue(25));
        assertEquals(Status.MILESTONE, byName(d, "Website review").getValue(25));
        Record texts = byName(d, "Write website texts");
        // Field 150 returns the first custom text and 186 the hyperlink address set in
        // SampleProject.
        assertEquals("copy", texts.getValue(150));
        assertEquals("https://example.org/texts", texts.getValue(186));
        assertEquals("Pages agreed with the customer.", byName(d, "Plan website pages").getNotes().getText());
    }

    @Test
    public void missingOrUnreadableFileGivesLoadException() throws Exception
    {
        // The two failures differ by kind: a path that does not exist gives MISSING, and its
        // message names that kind; a file that exists but is no schedule gives another kind.
        try
        {
            new ScheduleDocument().open(new File("no-such-file.xml").getAbsolutePath(), false);
            fail();
        }
        catch (LoadException e)
        {
            assertEquals(LoadException.MISSING, e.getKind());
            assertTrue(e.getMessage().contains(LoadException.MISSING));
        }
        File junk = File.createTempFile("junk", ".xml");
        // deleteOnExit removes the temporary file when the JVM ends, not when this test ends.
        junk.deleteOnExit();
        try (FileWriter w = new FileWriter(junk))
        {
            w.write("this is no schedule");
        }
        try
        {
            new ScheduleDocument().open(junk.getPath(), false);
            fail();
        }
        catch (LoadException e)
        {
            assertFalse(LoadException.MISSING.equals(e.getKind()));
        }
    }

    @Test
    public void mergesALinkedSubDocumentBelowItsRecord() throws Exception
    {
        ScheduleDocument d = sample();
        Record launch = byName(d, "Launch website");
        // Opening the sample again below the launch task appends its fourteen records, giving 28.
        // The returned document's getChanges lists exactly the added records.
        ScheduleDocument sub = d.open(launch, SAMPLE);
        assertEquals(28, d.getRecords().size());
        assertEquals(14, sub.getChanges().size());
        Record merged = sub.getChanges().getFirst();
        // The first added record hangs under the launch task, so its level is one deeper (2) and
        // its WBS continues the launch task's 3 as 3.1.
        assertSame(launch, merged.getParent());
        assertEquals(2, merged.getValue(8));
        assertEquals("3.1", merged.getWbs());
        assertSame(merged, d.getRecord(merged.getId()));
        assertEquals(1, d.getSourceNames().size());
    }

    @Test
    public void fileHoldingOnlyALinkIsAnArchivePointer() throws Exception
    {
        // The only task of this project points to another file through setSubprojectFile. The
        // document treats the file as an archive pointer and refuses export. It resolves the
        // relative name against the pointer's own folder.
        org.mpxj.ProjectFile p = new org.mpxj.ProjectFile();
        p.addTask().setName("Link");
        p.getTasks().get(0).setSubprojectFile("sample.xml");
        File pointer = File.createTempFile("pointer", ".xml");
        pointer.deleteOnExit();
        new org.mpxj.writer.UniversalProjectWriter(org.mpxj.writer.FileFormat.MSPDI).write(p, pointer);
        ScheduleDocument d = new ScheduleDocument();
        d.open(pointer.getPath(), false);
        assertTrue(d.isArchive());
        assertFalse(d.isExportable());
        assertEquals(new File(pointer.getParentFile(), "sample.xml").getPath(), d.getArchivePath());
        assertFalse(sample().isArchive());
    }

    @Test
    public void filterTextsSelectRecords() throws Exception
    {
        ScheduleDocument d = sample();
        LinkedList<Criterion> any = new LinkedList<Criterion>();
        // IS_ANY_VALUE on the name field selects everything, so its text counts as the default
        // filter, as does the empty string.
        any.add(new Criterion(1, Operator.IS_ANY_VALUE, null, null, true));
        assertTrue(d.isDefaultFilter(d.toFilterText(any)));
        assertTrue(d.isDefaultFilter(""));

        LinkedList<Criterion> level = new LinkedList<Criterion>();
        // Two criteria: level 3, then status COMPLETED with the last argument false. A record
        // matching either one is kept: the edit task is at level 3 and the budget task is
        // complete. Marketing, at level 1 and 50 percent, is kept only by matchesSelection.
        level.add(new Criterion(8, Operator.EQUALS, Integer.valueOf(3), null, true));
        level.add(new Criterion(25, Operator.EQUALS, Status.COMPLETED, null, false));
        String text = d.toFilterText(level);
        assertTrue(d.isValidQuery(text));
        assertFalse(d.isDefaultFilter(text));
        assertTrue(d.matches(byName(d, "Edit website photos"), text));
        assertTrue(d.matches(byName(d, "Budget approval"), text));
        assertFalse(d.matches(byName(d, "Marketing"), text));
        assertTrue(d.matchesSelection(byName(d, "Marketing"), text));
        // A bare word is not a valid query text.
        assertFalse(d.isValidQuery("any"));
    }

    @Test
    public void searchFindsNamesAndDates() throws Exception
    {
        ScheduleDocument d = sample();
        DocumentSearch filter = new DocumentSearch();
        // The lower-case term finds all twelve names that contain Website or website.
        assertEquals(12, filter.search("website", 0, DateOrder.DMY, d).size());
        assertEquals("website", filter.getTerms().getFirst());
        // A hit on a resource name carries its Entry and column 6, the resource names field.
        ResultRow hit = filter.search("Anna", 0, DateOrder.DMY, d).firstElement();
        assertTrue(hit.getEntry() instanceof Entry);
        assertEquals(6, hit.getColumns()[0]);
        // Dates are read in the given order. Day/month puts 5/1/2026 on BASE day, when tasks run.
        // Month/day puts it after every sample task has ended, so nothing is found.
        assertFalse(filter.search("5/1/2026", 0, DateOrder.DMY, d).isEmpty());
        assertTrue(filter.search("5/1/2026", 0, DateOrder.MDY, d).isEmpty());
    }
}
