/*
 * Builds a small schedule in memory with the MPXJ library and writes it in the MSPDI XML format.
 * build() adds two resources, then three top-level tasks. The first is a summary whose five
 * children form one finish-to-start chain ending in a milestone. The second is a summary with
 * nested children. The third is a single task linked after the milestone. The helpers task, link
 * and assign place every date as a whole-day offset from BASE, so moving BASE shifts the whole
 * schedule together. The fourteen tasks and the twelve names containing the word website come from
 * exactly what build adds.
 */
package com.brabeza;

import java.time.LocalDateTime;

import org.mpxj.ProjectFile;
import org.mpxj.Relation;
import org.mpxj.RelationType;
import org.mpxj.Resource;
import org.mpxj.ResourceAssignment;
import org.mpxj.Task;
import org.mpxj.TimeUnit;
import org.mpxj.writer.FileFormat;
import org.mpxj.writer.UniversalProjectWriter;

/**
 * Writes src/test/resources/sample.xml, the sample schedule of the tests and GUI checks:
 * run with the target file as argument. Twelve task names share the word "Website".
 */
public class SampleProject
{
    /**
     * Task and assignment starts are BASE plus whole days, at 08:00; finishes are moved to 17:00
     * by withHour.
     */
    private static final LocalDateTime BASE = LocalDateTime.of(2026, 1, 5, 8, 0);

    static ProjectFile build()
    {
        ProjectFile p = new ProjectFile();
        p.addDefaultBaseCalendar();
        p.getProjectProperties().setProjectTitle("Website relaunch");
        p.getProjectProperties().setStartDate(BASE);

        Resource anna = p.addResource();
        anna.setName("Anna");
        Resource ben = p.addResource();
        ben.setName("Ben");

        // The arguments after the name are the start day offset, the length in days and the
        // percent complete; the root spans days 0 to 23, and its children lie inside that span.
        Task root = task(p.addTask(), "Website relaunch", 0, 24, 40);
        Task plan = task(root.addTask(), "Plan website pages", 0, 3, 100);
        plan.setNotes("Pages agreed with the customer.");
        Task design = task(root.addTask(), "Design website layout", 3, 5, 50);
        // link(a, b) makes b a finish-to-start successor of a, so plan, design, build, forms and
        // review form one chain.
        link(plan, design);
        Task build = task(root.addTask(), "Build website backend", 8, 10, 0);
        link(design, build);
        assign(design, anna, 3, 5);
        assign(build, ben, 8, 10);
        assign(build, anna, 8, 4);
        Task forms = task(root.addTask(), "Test website forms", 18, 2, 0);
        link(build, forms);
        // A zero-day task: task() clamps days - 1 to 0, so start and finish fall on day 20, with
        // the finish at 17:00.
        Task review = task(root.addTask(), "Website review", 20, 0, 0);
        review.setMilestone(true);
        link(forms, review);

        Task marketing = task(p.addTask(), "Marketing", 2, 15, 50);
        Task texts = task(marketing.addTask(), "Write website texts", 2, 6, 25);
        texts.setHyperlink("Texts");
        texts.setHyperlinkAddress("https://example.org/texts");
        // setText(1, ...) fills the first custom text field, and setFlag(1, true) below sets the
        // first custom flag on one task only.
        texts.setText(1, "copy");
        Task photos = task(marketing.addTask(), "Website photos", 8, 6, 33);
        task(photos.addTask(), "Shoot website photos", 8, 2, 100);
        task(photos.addTask(), "Edit website photos", 10, 4, 0).setFlag(1, true);
        task(marketing.addTask(), "Website hosting contract", 4, 1, 0);
        task(marketing.addTask(), "Budget approval", 2, 1, 100);

        Task launch = task(p.addTask(), "Launch website", 24, 1, 0);
        link(review, launch);
        return p;
    }

    /**
     * The finish is the last day of the span at 17:00: startDay 3 with 5 days gives BASE plus 7
     * days. Math.max keeps a zero-day task from finishing the day before it starts. Only tasks
     * with some progress get an actual start, equal to their planned start.
     */
    private static Task task(Task t, String name, int startDay, int days, int percent)
    {
        t.setName(name);
        t.setStart(BASE.plusDays(startDay));
        t.setFinish(BASE.plusDays(startDay + Math.max(days - 1, 0)).withHour(17));
        t.setDuration(org.mpxj.Duration.getInstance(days, TimeUnit.DAYS));
        t.setPercentageComplete(Integer.valueOf(percent));
        if (percent > 0)
        {
            t.setActualStart(t.getStart());
        }
        return t;
    }

    private static void link(Task from, Task to)
    {
        to.addPredecessor(new Relation.Builder().predecessorTask(from).type(RelationType.FINISH_START));
    }

    private static void assign(Task t, Resource r, int startDay, int days)
    {
        ResourceAssignment a = t.addResourceAssignment(r);
        a.setStart(BASE.plusDays(startDay));
        a.setFinish(BASE.plusDays(startDay + days - 1).withHour(17));
        // Work is eight hours for each day of the span, so 5 days gives 40 hours.
        a.setWork(org.mpxj.Duration.getInstance(days * 8, TimeUnit.HOURS));
    }

    public static void main(String[] args) throws Exception
    {
        // The output path is the only argument; without it, args[0] throws
        // ArrayIndexOutOfBoundsException.
        new UniversalProjectWriter(FileFormat.MSPDI).write(build(), args[0]);
    }
}
