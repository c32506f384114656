/*
 * Holds the page and print settings in memory, reading each from a Preferences node when
 * constructed and writing them all back only when save() is called. Setting the page count, the
 * scale or the zoom also records that rule as the range mode, so the mode names whichever of the
 * three was set last. PrintJob reads the copies, collation and page range from an instance when it
 * prints.
 */
package com.brabeza.ui;

/**
 * The print and page options: paper, imageable area, units, scaling, copies, range and orientation.
 * All lengths are in points (1/72 in). The options are kept in the user's preferences by save().
 */
public class PrintOptions {

   /** How the page count is found: by the zoom, by a number of pages, or by a number of pages wide. */
   static final int ZOOM = 0;
   /**
    * Chosen by setPageCount.
    */
   static final int PAGES = 1;
   /**
    * Chosen by setScale; ZOOM is chosen by setZoom and is the default when no mode was stored.
    */
   static final int SCALE = 2;

   /**
    * The node the constructor reads from and save() writes to; no other method uses it.
    */
   private final java.util.prefs.Preferences store;
   private int units;
   private double paperWidth;
   private double paperHeight;
   private double imageableX;
   private double imageableY;
   private double imageableWidth;
   private double imageableHeight;
   private String rangeType;
   private int rangeMode;
   private int pageCount;
   private int scale;
   private int zoom;
   private boolean fit;
   private boolean landscape;
   private String orientation;
   private int copies;
   private boolean collate;
   private int rangeStart;
   private int rangeEnd;

   public PrintOptions() {
      // Uses the child node "print" of the user node for this class's package.
      this(java.util.prefs.Preferences.userNodeForPackage(PrintOptions.class).node("print"));
   }

   /**
    * Takes the node directly, so another node can be given; each key missing from it falls back to
    * the default written beside it.
    */
   PrintOptions(java.util.prefs.Preferences store) {
      this.store = store;
      units = store.getInt("units", 0);
      // The defaults describe a US Letter sheet, 8.5 × 72 = 612 by 11 × 72 = 792 points, with
      // one-inch margins that give an imageable area at (72, 72) of 468 × 648.
      paperWidth = store.getDouble("paperWidth", 8.5 * 72);
      paperHeight = store.getDouble("paperHeight", 11 * 72);
      imageableX = store.getDouble("imageableX", 72);
      imageableY = store.getDouble("imageableY", 72);
      imageableWidth = store.getDouble("imageableWidth", 6.5 * 72);
      imageableHeight = store.getDouble("imageableHeight", 9 * 72);
      rangeType = store.get("rangeType", "");
      rangeMode = store.getInt("rangeMode", ZOOM);
      pageCount = store.getInt("pageCount", 1);
      scale = store.getInt("scale", 1);
      zoom = store.getInt("zoom", 100);
      fit = store.getBoolean("fit", false);
      landscape = store.getBoolean("landscape", false);
      orientation = store.get("orientation", "");
      // PrintJob sends Math.max(1, copies), so a stored 0 or a negative count still prints one
      // copy.
      copies = store.getInt("copies", 1);
      collate = store.getBoolean("collate", false);
      // With start 0, PrintJob adds no PageRanges and every page prints; a range, e.g. 2 to 5, is
      // sent only when start > 0 and end >= start.
      rangeStart = store.getInt("rangeStart", 0);
      rangeEnd = store.getInt("rangeEnd", 0);
   }

   /** Writes the options to the user's preferences. */
   public void save() {
      store.putInt("units", units);
      store.putDouble("paperWidth", paperWidth);
      store.putDouble("paperHeight", paperHeight);
      store.putDouble("imageableX", imageableX);
      store.putDouble("imageableY", imageableY);
      store.putDouble("imageableWidth", imageableWidth);
      store.putDouble("imageableHeight", imageableHeight);
      // Preferences.put throws NullPointerException on a null value, so rangeType and orientation
      // must not be null when save() runs.
      store.put("rangeType", rangeType);
      store.putInt("rangeMode", rangeMode);
      store.putInt("pageCount", pageCount);
      store.putInt("scale", scale);
      store.putInt("zoom", zoom);
      store.putBoolean("fit", fit);
      store.putBoolean("landscape", landscape);
      store.put("orientation", orientation);
      store.putInt("copies", copies);
      store.putBoolean("collate", collate);
      store.putInt("rangeStart", rangeStart);
      store.putInt("rangeEnd", rangeEnd);
      try {
         // Pushes the puts to the backing store; if that fails the error is only logged, save()
         // returns normally and the fields keep their values.
         store.flush();
      } catch (java.util.prefs.BackingStoreException e) {
         AppLogger.logError(e.toString());
      }
   }

   public int getUnits() { return units; }
   public void setUnits(int units) { this.units = units; }
   public double getPaperWidth() { return paperWidth; }
   public void setPaperWidth(double width) { paperWidth = width; }
   public double getPaperHeight() { return paperHeight; }
   public void setPaperHeight(double height) { paperHeight = height; }
   public double getImageableX() { return imageableX; }
   public void setImageableX(double x) { imageableX = x; }
   public double getImageableY() { return imageableY; }
   public void setImageableY(double y) { imageableY = y; }
   public double getImageableWidth() { return imageableWidth; }
   public void setImageableWidth(double width) { imageableWidth = width; }
   public double getImageableHeight() { return imageableHeight; }
   public void setImageableHeight(double height) { imageableHeight = height; }
   public String getRangeType() { return rangeType; }
   public void setRangeType(String type) { rangeType = type; }

   /** The scaling rule that was set last: ZOOM, PAGES or SCALE. */
   int getRangeMode() { return rangeMode; }

   public int getPageCount() { return pageCount; }

   /**
    * Also switches the mode to PAGES while keeping the zoom and scale, so setZoom(150) then
    * setPageCount(2) leaves zoom 150 with mode PAGES.
    */
   public void setPageCount(int count) {
      pageCount = count;
      rangeMode = PAGES;
   }

   public int getScale() { return scale; }

   /**
    * Switches the mode to SCALE without touching pageCount or zoom.
    */
   public void setScale(int scale) {
      this.scale = scale;
      rangeMode = SCALE;
   }

   public int getZoom() { return zoom; }

   /**
    * Switches the mode to ZOOM; no range check is made, the value goes straight to the field.
    */
   public void setZoom(int zoom) {
      this.zoom = zoom;
      rangeMode = ZOOM;
   }

   public boolean isFit() { return fit; }
   public void setFit(boolean fit) { this.fit = fit; }
   public boolean isLandscape() { return landscape; }
   public void setLandscape(boolean landscape) { this.landscape = landscape; }
   public String getOrientation() { return orientation; }
   public void setOrientation(String orientation) { this.orientation = orientation; }
   public int getCopies() { return copies; }
   public void setCopies(int copies) { this.copies = copies; }
   public boolean isCollate() { return collate; }
   public void setCollate(boolean collate) { this.collate = collate; }
   public int getRangeStart() { return rangeStart; }
   public void setRangeStart(int start) { rangeStart = start; }
   public int getRangeEnd() { return rangeEnd; }
   public void setRangeEnd(int end) { rangeEnd = end; }
}
