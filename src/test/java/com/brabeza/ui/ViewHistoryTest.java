/*
 * Tests ViewHistory, a static list of ViewStates walked back and forward like a browser history.
 * Because the list is static and shared, clear runs before each test so each one starts empty.
 */
package com.brabeza.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class ViewHistoryTest {

   private static ViewState state(String title) {
      // The states have no panel and differ only by title; the tests compare them by identity with
      // assertSame.
      return new ViewState((Panel) null, null, title);
   }

   @Before
   public void clear() {
      ViewHistory.clear();
   }

   @Test
   public void backAndForwardKeepTheStatesUntilANewOneIsShown() {
      ViewState a = state("a"), b = state("b"), c = state("c"), d = state("d");
      // Going back with nothing recorded gives null, not an exception.
      assertNull(ViewHistory.back());
      ViewHistory.add(a);
      ViewHistory.add(b);
      ViewHistory.add(c);
      assertTrue(ViewHistory.canGoBack());
      assertFalse(ViewHistory.canGoForward());

      // From c, back returns the state before it.
      assertSame(b, ViewHistory.back());
      // showing the state gone back to adds nothing
      ViewHistory.add(b);
      assertSame(c, ViewHistory.forward());
      assertSame(b, ViewHistory.back());
      assertSame(a, ViewHistory.back());
      assertFalse(ViewHistory.canGoBack());

      // a new view drops the states ahead
      ViewHistory.add(d);
      assertFalse(ViewHistory.canGoForward());
      assertSame(a, ViewHistory.back());
      assertSame(d, ViewHistory.forward());
   }

   @Test
   public void rewindGoesToTheFirstState() {
      ViewState a = state("a");
      ViewHistory.add(a);
      ViewHistory.add(state("b"));
      // Rewind moves to the oldest state without dropping the later ones, so forward stays
      // possible.
      ViewHistory.rewind();
      assertSame(a, ViewHistory.getCurrent());
      assertTrue(ViewHistory.canGoForward());
   }
}
