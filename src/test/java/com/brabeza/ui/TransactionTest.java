/*
 * Tests that a Transaction applied to a Record rewrites a task's dates, durations and progress.
 * Each test starts from a five-working-day task, Monday 8:00 to Friday 17:00, on the default base
 * calendar. Each test fills a Transaction through its setters, calls applyTo, and takes an empty
 * result as success; a refused change returns one message. The last test also drives the shared
 * UndoManager, expecting the lag change to be undone and redone as a single step.
 */
package com.brabeza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.mpxj.ConstraintType;
import org.mpxj.ProjectCalendar;
import org.mpxj.ProjectFile;
import org.mpxj.Task;
import org.mpxj.TimeUnit;

import com.brabeza.PeriodChoice;
import com.brabeza.ScheduleDocument;
import com.brabeza.Duration;
import com.brabeza.Record;

/** The date and duration arithmetic of the chart tab's changes (standard calendar, 8-17). */
public class TransactionTest {
   private Task task;
   private Record record;

   @Before
   public void setUp() {
      ProjectFile file = new ProjectFile();
      ProjectCalendar calendar = file.addDefaultBaseCalendar();
      // Making the base calendar the default gives the 8:00 to 17:00, Monday to Friday working
      // time that every expected date below relies on.
      file.setDefaultCalendar(calendar);
      task = file.addTask();
      task.setName("Build");
      task.setStart(LocalDateTime.of(2026, 1, 5, 8, 0)); // a Monday
      task.setDuration(org.mpxj.Duration.getInstance(5, TimeUnit.DAYS));
      task.setFinish(LocalDateTime.of(2026, 1, 9, 17, 0));
      record = new Record(task, new ScheduleDocument());
   }

   /**
    * Gives midnight of a 2026 date in the system zone; the assertions show that applyTo snaps such
    * a day to 8:00 for a start and 17:00 for a finish.
    */
   private static Date day(int month, int day) {
      return Date.from(LocalDate.of(2026, month, day).atStartOfDay(ZoneId.systemDefault()).toInstant());
   }

   private static Duration days(double amount) {
      return new Duration(amount, PeriodChoice.DAYS, null);
   }

   @Test
   public void startAndDurationGiveTheFinish() {
      Transaction change = new Transaction();
      // Wednesday the 7th plus 3 working days covers Wednesday, Thursday and Friday, so the finish
      // lands on Friday the 9th at 17:00.
      change.setStartDate(day(1, 7));
      change.setDuration(days(3));
      assertTrue(change.applyTo(record).isEmpty());
      assertEquals(LocalDateTime.of(2026, 1, 7, 8, 0), task.getStart());
      assertEquals(LocalDateTime.of(2026, 1, 9, 17, 0), task.getFinish());
   }

   @Test
   public void startAndEndDateGiveTheWorkingDuration() {
      Transaction change = new Transaction();
      change.setStartDate(day(1, 5));
      // Monday the 5th to Monday the 12th skips the weekend: five days in the first week plus the
      // Monday make 6 working days.
      change.setEndDate(day(1, 12));
      assertTrue(change.applyTo(record).isEmpty());
      assertEquals(LocalDateTime.of(2026, 1, 12, 17, 0), task.getFinish());
      assertEquals(6.0, task.getDuration().getDuration(), 0.001);

      Transaction wrong = new Transaction();
      // An end before the start is refused with one message, and the task keeps the start from the
      // first change.
      wrong.setStartDate(day(1, 20));
      wrong.setEndDate(day(1, 19));
      assertEquals(1, wrong.applyTo(record).size());
      assertEquals(LocalDateTime.of(2026, 1, 5, 8, 0), task.getStart());
   }

   @Test
   public void progressAsOfALaterDateMovesTheRemainingWork() {
      Transaction change = new Transaction();
      // As of Monday the 12th, 40% of 5 days is 2 done (Monday and Tuesday, stopping Tuesday the
      // 6th at 17:00). The other 3 resume on the 12th and run Monday to Wednesday, finishing on
      // the 14th.
      change.setBaseDate(day(1, 12));
      change.setPercent(40);
      assertTrue(change.applyTo(record).isEmpty());
      assertEquals(40.0, task.getPercentageComplete().doubleValue(), 0.001);
      assertEquals(2.0, task.getActualDuration().getDuration(), 0.001);
      assertEquals(3.0, task.getRemainingDuration().getDuration(), 0.001);
      assertEquals(LocalDateTime.of(2026, 1, 6, 17, 0), task.getStop());
      assertEquals(LocalDateTime.of(2026, 1, 14, 17, 0), task.getFinish());

      Transaction tooLong = new Transaction();
      tooLong.setBaseDate(day(1, 12));
      // An offset of 6 days is longer than the task's 5 and is refused.
      tooLong.setOffset(days(6));
      assertEquals(1, tooLong.applyTo(record).size());
   }

   @Test
   public void aLagMovesTheTaskAndUndoTakesItBack() {
      Transaction change = new Transaction();
      change.setBaseDate(day(1, 9));
      // The 5-day task is pushed to Monday the 12th and ends Friday the 16th, and a
      // start-no-earlier-than constraint holds it there.
      change.setLag(days(1));
      assertTrue(change.applyTo(record).isEmpty());
      assertEquals(LocalDateTime.of(2026, 1, 12, 8, 0), task.getStart());
      assertEquals(LocalDateTime.of(2026, 1, 16, 17, 0), task.getFinish());
      assertEquals(ConstraintType.START_NO_EARLIER_THAN, task.getConstraintType());

      // UndoManager is a singleton, so undo reverses the latest recorded change: both dates come
      // back and the constraint date is cleared.
      UndoManager.getInstance().undo();
      assertEquals(LocalDateTime.of(2026, 1, 5, 8, 0), task.getStart());
      assertEquals(LocalDateTime.of(2026, 1, 9, 17, 0), task.getFinish());
      assertNull(task.getConstraintDate());
      UndoManager.getInstance().redo();
      assertEquals(LocalDateTime.of(2026, 1, 12, 8, 0), task.getStart());
   }
}
