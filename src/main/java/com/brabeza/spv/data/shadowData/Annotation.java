package com.brabeza.spv.data.shadowData;

/**
 * A note the user attached to a task: its type (an icon name) and its text.
 */
public class Annotation {
   private final long id;
   private final int taskId;
   private final String type;
   private final String text;

   public Annotation(long id, int taskId, String type, String text) {
      this.id = id;
      this.taskId = taskId;
      this.type = type;
      this.text = text;
   }

   public long getId() {
      return id;
   }

   /** @return the unique id of the task the note belongs to */
   public int getTaskId() {
      return taskId;
   }

   public String getType() {
      return type;
   }

   public String getText() {
      return text;
   }
}
