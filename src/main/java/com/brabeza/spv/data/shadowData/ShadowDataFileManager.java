/*
 * Singleton store of per-task annotations for the open project, kept in memory and persisted as a
 * Properties file beside the project file. loadData or open clears the map and reads keys of the
 * form taskId.annotationId.type and .text. put, remove and nextId change the map, and save writes
 * it all back. Every state method is synchronized on the one instance, and lastId tracks the
 * highest annotation id seen.
 */
package com.brabeza.spv.data.shadowData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;

import com.brabeza.ScheduleDocument;
import com.brabeza.ui.EventSink;

/**
 * Keeps the annotations of the open project in a side-car file beside the project file
 * (the project file's name plus {@link #SUFFIX}), keyed by the task's unique id.
 * MainFrame refreshes it with every document it loads.
 */
public class ShadowDataFileManager implements EventSink {
   public static final String SUFFIX = ".shadow";

   private static final String TYPE = ".type";
   private static final String TEXT = ".text";

   /**
    * Created lazily by getInstance.
    */
   private static ShadowDataFileManager instance = null;

   private File file = null;
   /** annotations by task unique id, then by annotation id */
   private final Map<Integer, Map<Long, Annotation>> annotations = new TreeMap<Integer, Map<Long, Annotation>>();
   /**
    * Reset to 0 on open, so in a project with no notes the first new annotation gets id 1.
    */
   private long lastId = 0L;

   public static synchronized ShadowDataFileManager getInstance() {
      if (instance == null) {
         instance = new ShadowDataFileManager();
      }
      return instance;
   }

   @Override
   public void loadData(ScheduleDocument document) throws ShadowDataFileException {
      String path = document.getFileName();
      open(path == null ? null : new File(path));
   }

   /**
    * Reads the side-car file of the given project file; no file means no annotations.
    */
   public synchronized void open(File projectFile) throws ShadowDataFileException {
      // Cleared before the file check, so a project without a side-car file keeps no notes from
      // the previous one.
      annotations.clear();
      lastId = 0L;
      // For example, plan.xml gives plan.xml.shadow.
      file = projectFile == null ? null : new File(projectFile.getPath() + SUFFIX);
      if (file == null || !file.isFile()) {
         return;
      }
      Properties properties = new Properties();
      try (InputStream in = new FileInputStream(file)) {
         properties.load(in);
      } catch (IOException e) {
         throw new ShadowDataFileException(e.getMessage(), e);
      }
      for (String key : properties.stringPropertyNames()) {
         if (!key.endsWith(TYPE)) {
            continue;
         }
         // For key 12.3.type the name is 12.3, giving task 12 and annotation 3. A name without a
         // dot makes substring throw, and the entry is skipped.
         String name = key.substring(0, key.length() - TYPE.length());
         int dot = name.indexOf('.');
         try {
            int taskId = Integer.parseInt(name.substring(0, dot));
            long id = Long.parseLong(name.substring(dot + 1));
            // A missing .text entry reads as empty text.
            put(new Annotation(id, taskId, properties.getProperty(key), properties.getProperty(name + TEXT, "")));
         } catch (RuntimeException e) {
            // not one of ours: skip it
         }
      }
   }

   /**
    * Writes all annotations to the side-car file.
    */
   public synchronized void save() throws ShadowDataFileException {
      if (file == null) {
         // Thrown when nothing was opened or the document had no file name, leaving no path to
         // write to.
         throw new ShadowDataFileException(null, null);
      }
      Properties properties = new Properties();
      for (Map<Long, Annotation> notes : annotations.values()) {
         for (Annotation a : notes.values()) {
            // Builds the same taskId.annotationId keys that open parses.
            String name = a.getTaskId() + "." + a.getId();
            properties.setProperty(name + TYPE, a.getType() == null ? "" : a.getType());
            properties.setProperty(name + TEXT, a.getText() == null ? "" : a.getText());
         }
      }
      try (OutputStream out = new FileOutputStream(file)) {
         // The file is rewritten from scratch, so annotations removed in memory vanish from it.
         properties.store(out, null);
      } catch (IOException e) {
         throw new ShadowDataFileException(e.getMessage(), e);
      }
   }

   synchronized Vector<Annotation> getAnnotations(int taskId) {
      Map<Long, Annotation> notes = annotations.get(taskId);
      // Returns a new Vector ordered by annotation id, since the inner map is a TreeMap.
      return notes == null ? new Vector<Annotation>() : new Vector<Annotation>(notes.values());
   }

   synchronized long nextId() {
      // Does not advance lastId; only put does. Two calls with no put between them return the same
      // id.
      return lastId + 1;
   }

   synchronized void put(Annotation annotation) {
      Map<Long, Annotation> notes = annotations.get(annotation.getTaskId());
      if (notes == null) {
         notes = new TreeMap<Long, Annotation>();
         annotations.put(annotation.getTaskId(), notes);
      }
      notes.put(annotation.getId(), annotation);
      // Also raises lastId for ids read from the file, so new ids come after them.
      lastId = Math.max(lastId, annotation.getId());
   }

   synchronized void remove(int taskId, long id) {
      Map<Long, Annotation> notes = annotations.get(taskId);
      if (notes != null) {
         notes.remove(id);
         // Keeps tasks with no notes out of the outer map.
         if (notes.isEmpty()) {
            annotations.remove(taskId);
         }
      }
   }
}
