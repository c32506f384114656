package com.brabeza.ui;

/** Hands an event to the current view on the event thread: it shows the view of that type */
public class EventTask implements Runnable {

   final MainFrame frame;
   final int event;

   public EventTask(MainFrame frame, int event) {
      this.frame = frame;
      this.event = event;
   }

   public void run() {
      MainFrame.showView(event, null);
   }
}
