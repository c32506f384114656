package com.brabeza.spv.data.shadowData;

import java.util.Vector;

/**
 * Reads and changes the annotations of a task, kept by the {@link ShadowDataFileManager}.
 */
public class AnnotationsUtils {

   private AnnotationsUtils() {
   }

   /**
    * @param taskUniqueId unique id of the task
    * @return the task's annotations, oldest first (empty when it has none)
    */
   public static Vector<Annotation> loadAnnotations(int taskUniqueId) {
      return ShadowDataFileManager.getInstance().getAnnotations(taskUniqueId);
   }

   /**
    * Creates an annotation (id 0) or replaces the one with the given id.
    */
   public static void updateAnnotation(String type, String text, int taskUniqueId, long annotationId) {
      ShadowDataFileManager manager = ShadowDataFileManager.getInstance();
      long id = annotationId == 0L ? manager.nextId() : annotationId;
      manager.put(new Annotation(id, taskUniqueId, type, text));
   }

   public static void deleteAnnotation(Integer taskUniqueId, long annotationId) {
      ShadowDataFileManager.getInstance().remove(taskUniqueId.intValue(), annotationId);
   }
}
