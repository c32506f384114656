package com.brabeza.ui;

import java.io.File;
import java.time.LocalDateTime;
import org.mpxj.Duration;
import org.mpxj.ProjectFile;
import org.mpxj.Task;
import org.mpxj.TimeUnit;
import org.mpxj.mspdi.MSPDIWriter;

/**
 * Test helper: writes a project file with a summary task over twelve "Design step" tasks (the first
 * finished, the second half done, the others untouched) and a milestone.
 */
final class SampleProject {
    static final int STEPS = 12;

    private SampleProject() {
    }

    static File write(File file) throws Exception {
        ProjectFile project = new ProjectFile();
        LocalDateTime day = LocalDateTime.of(2026, 1, 5, 8, 0);
        Task summary = project.addTask();
        summary.setName("Phase");
        for (int i = 1; i <= STEPS; i++) {
            Task task = summary.addTask();
            task.setName("Design step " + i);
            task.setStart(day.plusDays(i));
            task.setFinish(day.plusDays(i).withHour(17));
            task.setDuration(Duration.getInstance(1, TimeUnit.DAYS));
            task.setPercentageComplete(i == 1 ? 100 : i == 2 ? 50 : 0);
        }
        Task milestone = project.addTask();
        milestone.setName("Review");
        milestone.setMilestone(true);
        milestone.setStart(day.plusDays(20));
        milestone.setFinish(day.plusDays(20));
        milestone.setDuration(Duration.getInstance(0, TimeUnit.DAYS));
        new MSPDIWriter().write(project, file);
        return file;
    }
}
