package com.brabeza.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import javax.print.PrintService;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

/**
 * The printable layout of a view: its content cut into pages by the print options,
 * so many pages wide and so many pages high.
 */
public class PageLayout implements Printable {

   private final Component content;
   private final PrintOptions options;
   private PrintService printService = null;

   /**
    * @param content the component to print; a table is printed whole, with its header
    * @param options the print options
    */
   public PageLayout(Component content, PrintOptions options) {
      this.content = content;
      this.options = options;
   }

   public void setPrintService(PrintService service) {
      printService = service;
   }

   /** The page format of the options: paper, imageable area and orientation. */
   public PageFormat getPageFormat() {
      Paper paper = new Paper();
      paper.setSize(options.getPaperWidth(), options.getPaperHeight());
      paper.setImageableArea(options.getImageableX(), options.getImageableY(),
            options.getImageableWidth(), options.getImageableHeight());
      PageFormat format = new PageFormat();
      format.setPaper(paper);
      format.setOrientation(options.isLandscape() ? PageFormat.LANDSCAPE : PageFormat.PORTRAIT);
      return format;
   }

   private JTableHeader header() {
      return content instanceof JTable ? ((JTable) content).getTableHeader() : null;
   }

   /** The size of the whole content, header included. */
   Dimension getContentSize() {
      Dimension size = content.getSize();
      if (size.width <= 0 || size.height <= 0) {
         size = content.getPreferredSize();
      }
      JTableHeader header = header();
      int headerHeight = header == null ? 0 : header.getPreferredSize().height;
      return new Dimension(Math.max(1, size.width), Math.max(1, size.height + headerHeight));
   }

   /** The factor from content to page, from the zoom, the page count or the pages wide. */
   double getScale() {
      Dimension size = getContentSize();
      PageFormat format = getPageFormat();
      double w = format.getImageableWidth();
      double h = format.getImageableHeight();
      double scale;
      switch (options.getRangeMode()) {
         case PrintOptions.PAGES: {
            int count = Math.max(1, options.getPageCount());
            scale = 0;
            for (int wide = 1; wide <= count; wide++) {
               int high = count / wide;
               scale = Math.max(scale, Math.min(wide * w / size.width, high * h / size.height));
            }
            scale = Math.min(1.0, scale);
            break;
         }
         case PrintOptions.SCALE:
            scale = Math.min(1.0, Math.max(1, options.getScale()) * w / size.width);
            break;
         default:
            scale = Math.max(1, options.getZoom()) / 100.0;
            break;
      }
      if (options.isFit()) {
         scale = Math.min(scale, w / size.width);
      }
      return scale;
   }

   private static int pages(double length, double pageLength) {
      return Math.max(1, (int) Math.ceil(length / pageLength - 1e-9));
   }

   public int getPagesWide() {
      return pages(getContentSize().width * getScale(), getPageFormat().getImageableWidth());
   }

   public int getPagesHigh() {
      return pages(getContentSize().height * getScale(), getPageFormat().getImageableHeight());
   }

   public int getPageCount() {
      return getPagesWide() * getPagesHigh();
   }

   @Override
   public int print(Graphics graphics, PageFormat format, int pageIndex) {
      if (pageIndex < 0 || pageIndex >= getPageCount()) {
         return NO_SUCH_PAGE;
      }
      Graphics2D g = (Graphics2D) graphics.create();
      g.translate(format.getImageableX(), format.getImageableY());
      g.clipRect(0, 0, (int) Math.ceil(format.getImageableWidth()), (int) Math.ceil(format.getImageableHeight()));
      paintPage(g, pageIndex, format.getImageableWidth(), format.getImageableHeight());
      g.dispose();
      return PAGE_EXISTS;
   }

   /** Paints page pageIndex (row by row) into an area of w x h points at the origin. */
   private void paintPage(Graphics2D g, int pageIndex, double w, double h) {
      int wide = getPagesWide();
      int column = pageIndex % wide;
      int row = pageIndex / wide;
      double scale = getScale();
      g.scale(scale, scale);
      g.translate(-column * w / scale, -row * h / scale);
      JTableHeader header = header();
      if (header != null) {
         Dimension hs = header.getPreferredSize();
         header.setSize(content.getWidth() > 0 ? content.getWidth() : hs.width, hs.height);
         header.paint(g);
         g.translate(0, hs.height);
      }
      if (content.getWidth() <= 0 || content.getHeight() <= 0) {
         content.setSize(content.getPreferredSize());
      }
      content.paint(g);
   }

   /** Page pageIndex as an image of the imageable area, at 72 dots per inch. */
   public BufferedImage getPage(int pageIndex) {
      PageFormat format = getPageFormat();
      int w = (int) Math.ceil(format.getImageableWidth());
      int h = (int) Math.ceil(format.getImageableHeight());
      BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
      Graphics2D g = image.createGraphics();
      g.setColor(Color.WHITE);
      g.fillRect(0, 0, w, h);
      g.clipRect(0, 0, w, h);
      paintPage(g, pageIndex, format.getImageableWidth(), format.getImageableHeight());
      g.dispose();
      return image;
   }
}
