package com.brabeza.ui;

import java.util.ArrayList;

/**
 * The views shown, for back and forward.
 */
public class ViewHistory {

   private static final ArrayList<ViewState> states = new ArrayList<ViewState>();

   /** Index of the current state, -1 when empty */
   private static int index = -1;

   public static synchronized ViewState getCurrent() {
      return (index < 0) ? null : states.get(index);
   }

   /**
    * Makes the state the current one. A state that is already the current one (back, forward)
    * changes nothing; a new one drops the states after the current one.
    */
   public static synchronized void add(ViewState state) {
      if ((state == null) || (getCurrent() == state)) {
         return;
      }
      while (states.size() > index + 1) {
         states.remove(states.size() - 1);
      }
      states.add(state);
      index = states.size() - 1;
   }

   public static synchronized boolean canGoBack() {
      return index > 0;
   }

   public static synchronized boolean canGoForward() {
      return index < states.size() - 1;
   }

   /** Moves to the previous state and returns it, or null */
   public static synchronized ViewState back() {
      if (!canGoBack()) {
         return null;
      }
      return states.get(--index);
   }

   /** Moves to the next state and returns it, or null */
   public static synchronized ViewState forward() {
      if (!canGoForward()) {
         return null;
      }
      return states.get(++index);
   }

   /** Moves to the first state */
   public static synchronized void rewind() {
      index = states.isEmpty() ? -1 : 0;
   }

   public static synchronized void clear() {
      states.clear();
      index = -1;
   }
}
