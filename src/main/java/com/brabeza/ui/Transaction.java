package com.brabeza.ui;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.undo.AbstractUndoableEdit;

import org.mpxj.ConstraintType;
import org.mpxj.ProjectCalendar;
import org.mpxj.Task;
import org.mpxj.TaskField;
import org.mpxj.TimeUnit;

import com.brabeza.Duration;
import com.brabeza.Record;

/**
 * A change of one activity, made in the chart tab of the detail panel: new dates and a duration
 * or an end date; progress as of a date, as a percent or as the time worked; or a move as of a
 * date, to a target date or by a lag. The dates are worked out with the activity's calendar, and
 * the change is kept by the {@link UndoManager} so that it can be undone.
 */
public class Transaction {
   /** The task fields a change may touch, restored by undo. */
   private static final TaskField[] FIELDS = { TaskField.START, TaskField.FINISH, TaskField.DURATION,
         TaskField.PERCENT_COMPLETE, TaskField.ACTUAL_START, TaskField.ACTUAL_FINISH, TaskField.ACTUAL_DURATION,
         TaskField.REMAINING_DURATION, TaskField.STOP, TaskField.RESUME, TaskField.CONSTRAINT_TYPE,
         TaskField.CONSTRAINT_DATE, TaskField.NOTES };

   private Record activity;
   private String note = "";
   private Date startDate;
   private Duration duration;
   private Date endDate;
   private Date baseDate;
   private Integer percent;
   private Duration offset;
   private Date targetDate;
   private Duration lag;

   public void setActivity(Record activity) {
      this.activity = activity;
   }

   public void setNote(String note) {
      this.note = note;
   }

   public void setStartDate(Date startDate) {
      this.startDate = startDate;
   }

   public void setDuration(Duration duration) {
      this.duration = duration;
   }

   public void setEndDate(Date endDate) {
      this.endDate = endDate;
   }

   /** The as-of date of a progress or a move. */
   public void setBaseDate(Date baseDate) {
      this.baseDate = baseDate;
   }

   public void setPercent(int percent) {
      this.percent = Integer.valueOf(percent);
   }

   /** The time worked as of the base date. */
   public void setOffset(Duration offset) {
      this.offset = offset;
   }

   public void setTargetDate(Date targetDate) {
      this.targetDate = targetDate;
   }

   public void setLag(Duration lag) {
      this.lag = lag;
   }

   /**
    * Applies the change to the activity.
    *
    * @return the errors; empty when the change was made
    */
   public ArrayList<String> applyTo(Record record) {
      ArrayList<String> errors = new ArrayList<String>();
      if (record == null || record.getTask() == null) {
         errors.add("No activity is selected.");
         return errors;
      }
      activity = record;
      Task task = record.getTask();
      Map<TaskField, Object> before = snapshot(task);
      String error = change(task, task.getEffectiveCalendar());
      if (error != null) {
         restore(task, before);
         errors.add(error);
         return errors;
      }
      if (note != null && note.length() > 0) {
         String notes = task.getNotes();
         task.setNotes(notes == null || notes.length() == 0 ? note : notes + "\n" + note);
      }
      UndoManager.getInstance().addEdit(new ChangeEdit(task, before, snapshot(task)));
      return errors;
   }

   /** @return the error, or null when the task was changed */
   private String change(Task task, ProjectCalendar calendar) {
      if (startDate != null) {
         LocalDateTime start = calendar.getNextWorkStart(toLocal(startDate));
         LocalDateTime finish;
         org.mpxj.Duration length;
         if (duration != null) {
            length = duration.toLibrary();
            finish = calendar.getDate(start, length);
         } else {
            if (endDate == null) {
               return "No end date is given.";
            }
            finish = dayEnd(calendar, toLocal(endDate));
            if (finish.isBefore(start)) {
               return "The end date lies before the start date.";
            }
            length = calendar.getWork(start, finish, durationUnits(task));
         }
         task.setStart(start);
         task.setFinish(finish);
         task.setDuration(length);
         return null;
      }
      if (baseDate == null) {
         return "No as-of date is given.";
      }
      LocalDateTime asOf = calendar.getNextWorkStart(toLocal(baseDate));
      if (percent != null || offset != null) {
         return progress(task, calendar, asOf);
      }
      if (targetDate != null || lag != null) {
         LocalDateTime start;
         if (targetDate != null) {
            start = calendar.getNextWorkStart(toLocal(targetDate));
            if (start.isBefore(asOf)) {
               return "The target date lies before the as-of date.";
            }
         } else {
            start = calendar.getNextWorkStart(calendar.getDate(asOf, lag.toLibrary()));
         }
         task.setStart(start);
         task.setFinish(calendar.getDate(start, length(task)));
         task.setConstraintType(ConstraintType.START_NO_EARLIER_THAN);
         task.setConstraintDate(start);
         return null;
      }
      return "Nothing to change.";
   }

   /**
    * Records the progress as of the as-of date; the work not done by then is moved after it.
    */
   private String progress(Task task, ProjectCalendar calendar, LocalDateTime asOf) {
      org.mpxj.Duration total = length(task);
      double done;
      if (percent != null) {
         if (percent.intValue() < 0 || percent.intValue() > 100) {
            return "The percent lies outside 0 to 100.";
         }
         done = total.getDuration() * percent.intValue() / 100.0;
      } else {
         done = offset.toLibrary().convertUnits(total.getUnits(), calendar).getDuration();
         if (done > total.getDuration()) {
            return "The time worked is longer than the duration.";
         }
      }
      double share = total.getDuration() == 0 ? 100.0 : done * 100.0 / total.getDuration();
      LocalDateTime start = task.getStart();
      if (share > 0 && start != null && asOf.isBefore(start)) {
         return "The as-of date lies before the start.";
      }
      org.mpxj.Duration actual = org.mpxj.Duration.getInstance(done, total.getUnits());
      org.mpxj.Duration remaining = org.mpxj.Duration.getInstance(total.getDuration() - done, total.getUnits());
      task.setPercentageComplete(Double.valueOf(share));
      task.setActualStart(share > 0 ? start : null);
      task.setActualDuration(actual);
      task.setRemainingDuration(remaining);
      task.setActualFinish(share >= 100 ? task.getFinish() : null);
      if (share < 100 && start != null) {
         LocalDateTime doneAt = calendar.getDate(start, actual);
         if (asOf.isAfter(doneAt)) {
            if (done == 0) {
               task.setStart(asOf);
            } else {
               task.setStop(doneAt);
               task.setResume(asOf);
            }
            task.setFinish(calendar.getDate(asOf, remaining));
         }
      }
      return null;
   }

   /** @return "name: start - finish, duration, percent%" of the changed activity */
   public String getSummary() {
      if (activity == null) {
         return "";
      }
      return activity.getValue(1) + ": " + DateFormats.formatDateTime((Date) activity.getValue(2)) + " - "
            + DateFormats.formatDateTime((Date) activity.getValue(3)) + ", " + activity.getValue(4) + ", "
            + activity.getValue(5) + "%";
   }

   static LocalDateTime toLocal(Date date) {
      return LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault());
   }

   /** A date without a time of day ends with the last working time of that day. */
   static LocalDateTime dayEnd(ProjectCalendar calendar, LocalDateTime date) {
      if (!date.toLocalTime().equals(LocalTime.MIDNIGHT)) {
         return date;
      }
      return calendar.getPreviousWorkFinish(date.plusDays(1));
   }

   private static TimeUnit durationUnits(Task task) {
      return task.getDuration() == null ? TimeUnit.DAYS : task.getDuration().getUnits();
   }

   private static org.mpxj.Duration length(Task task) {
      return task.getDuration() == null ? org.mpxj.Duration.getInstance(0, TimeUnit.DAYS) : task.getDuration();
   }

   private static Map<TaskField, Object> snapshot(Task task) {
      Map<TaskField, Object> values = new LinkedHashMap<TaskField, Object>();
      for (TaskField field : FIELDS) {
         values.put(field, task.get(field));
      }
      return values;
   }

   private static void restore(Task task, Map<TaskField, Object> values) {
      for (Map.Entry<TaskField, Object> value : values.entrySet()) {
         task.set(value.getKey(), value.getValue());
      }
   }

   /** Takes a change back and makes it again. */
   @SuppressWarnings("serial")
   private static class ChangeEdit extends AbstractUndoableEdit {
      private final Task task;
      private final Map<TaskField, Object> before;
      private final Map<TaskField, Object> after;

      ChangeEdit(Task task, Map<TaskField, Object> before, Map<TaskField, Object> after) {
         this.task = task;
         this.before = before;
         this.after = after;
      }

      @Override
      public void undo() {
         super.undo();
         restore(task, before);
      }

      @Override
      public void redo() {
         super.redo();
         restore(task, after);
      }
   }
}
