package com.brabeza.ui;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;
import javax.print.PrintService;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.PageRanges;
import javax.print.attribute.standard.SheetCollate;

/**
 * Prints the pages of the report through java.awt.print, on the chosen printer. Where this machine
 * has no printer, the pages go to a stream print service that writes them as PostScript to a file
 * beside the document (the document's name with ".ps" added).
 */
public class PrintJob implements Printable {

   private Vector pages = null;
   private File outputFile = null;
   private PrintService printService = null;

   /** The printer chosen in the print dialog; without one, the default printer. */
   public void setPrintService(PrintService service) {
      printService = service;
   }

   /** Prints the pages, each a BufferedImage of the imageable area. */
   public void print(Vector pages) {
      this.pages = pages;
      PrintOptions options = MainFrame.getSettings();
      PageLayout layout = PageSetup.getInstance().getSettings();
      PrinterJob job = PrinterJob.getPrinterJob();
      HashPrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
      attributes.add(new Copies(Math.max(1, options.getCopies())));
      attributes.add(options.isCollate() ? SheetCollate.COLLATED : SheetCollate.UNCOLLATED);
      if (options.getRangeStart() > 0 && options.getRangeEnd() >= options.getRangeStart()) {
         attributes.add(new PageRanges(options.getRangeStart(), options.getRangeEnd()));
      }
      OutputStream out = null;
      try {
         PrintService service = printService;
         if (service == null && PrinterJob.lookupPrintServices().length == 0) {
            outputFile = new File(outputName());
            out = new FileOutputStream(outputFile);
            service = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(null,
                  "application/postscript")[0].getPrintService(out);
         }
         if (service != null) {
            job.setPrintService(service);
         }
         job.setPrintable(this, layout.getPageFormat());
         job.print(attributes);
         AppLogger.log(10, outputFile == null ? service == null ? "" : service.getName() : outputFile.getPath());
      } catch (PrinterException | IOException e) {
         AppLogger.showError(e.toString());
      } finally {
         if (out != null) {
            try {
               out.close();
            } catch (IOException e) {
               AppLogger.logError(e.toString());
            }
         }
      }
   }

   /** The file the stream print service wrote, or null when a printer printed. */
   public File getOutputFile() {
      return outputFile;
   }

   private static String outputName() {
      String document = MainFrame.getFileName();
      return (document == null ? new File(System.getProperty("user.home"), "print").getPath() : document) + ".ps";
   }

   @Override
   public int print(Graphics graphics, PageFormat format, int pageIndex) {
      if (pages == null || pageIndex >= pages.size()) {
         return NO_SUCH_PAGE;
      }
      BufferedImage page = (BufferedImage) pages.get(pageIndex);
      graphics.drawImage(page, (int) format.getImageableX(), (int) format.getImageableY(), null);
      return PAGE_EXISTS;
   }
}
