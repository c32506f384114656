/*
 * Works the options dialog as a user would: it opens a page by index on the event thread, types
 * into fields, clicks buttons or the close box, then checks OptionsDialog.result and the stored
 * Preferences values. Components are found by walking the content pane, and buttons by their place
 * among the last three in the BoxLayout row. When OK is refused, okExpectingMessage finds the
 * message shown and disposes it. Two tests work Preferences and DateFormats directly, without a
 * dialog.
 */
package com.brabeza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import org.junit.Test;

public class OptionsDialogTest {

   /** Opens the dialog on the event thread and waits until it shows. */
   private static JDialog open(int page) throws Exception {
      // invokeLater returns at once, so the test thread can poll for the dialog even if show does
      // not return until the dialog closes.
      SwingUtilities.invokeLater(() -> OptionsDialog.show(null, page));
      // Up to 100 polls, 50 ms apart, about five seconds, before the test fails.
      for (int i = 0; i < 100; i++) {
         for (Window window : Window.getWindows()) {
            if (window instanceof OptionsDialog && window.isShowing()) {
               return (JDialog) window;
            }
         }
         Thread.sleep(50);
      }
      throw new AssertionError("the options dialog did not open");
   }

   /**
    * Depth-first over the children, adding each match to found in layout order; the container
    * passed in is not tested itself.
    */
   private static <T> List<T> find(Container container, Class<T> type, List<T> found) {
      for (Component child : container.getComponents()) {
         if (type.isInstance(child)) {
            found.add(type.cast(child));
         }
         if (child instanceof Container) {
            find((Container) child, type, found);
         }
      }
      return found;
   }

   /** The buttons in the order the dialog lays them out: reset, OK, cancel. */
   private static JButton button(JDialog dialog, int index) {
      List<JButton> buttons = new ArrayList<JButton>();
      for (JButton b : find(dialog.getContentPane(), JButton.class, new ArrayList<JButton>())) {
         // Only buttons whose parent uses BoxLayout count, and the last three of them are used:
         // with five such buttons, index 1 gives get(5 - 3 + 1), the fourth.
         if (b.getParent().getLayout() instanceof javax.swing.BoxLayout) {
            buttons.add(b);
         }
      }
      return buttons.get(buttons.size() - 3 + index);
   }

   private static void onEdt(Runnable r) throws Exception {
      SwingUtilities.invokeAndWait(r);
   }

   /** Clicks OK where the dialog answers with a message, and closes the message. */
   private static void okExpectingMessage(JDialog dialog) throws Exception {
      // The click goes through invokeLater because the event-thread call may not return while the
      // message is open, and this thread must stay free to close it.
      SwingUtilities.invokeLater(() -> button(dialog, 1).doClick());
      for (int i = 0; i < 100; i++) {
         for (Window window : Window.getWindows()) {
            // A message is a showing dialog whose first content component is a JOptionPane.
            if (window.isShowing() && window instanceof JDialog
                  && ((JDialog) window).getContentPane().getComponentCount() > 0
                  && ((JDialog) window).getContentPane().getComponent(0) instanceof javax.swing.JOptionPane) {
               onEdt(window::dispose);
               return;
            }
         }
         Thread.sleep(50);
      }
      throw new AssertionError("no message was shown");
   }

   private static void waitHidden(JDialog dialog) throws Exception {
      // Gives up after about five seconds even if the dialog is still showing; the asserts that
      // follow decide.
      for (int i = 0; i < 100 && dialog.isShowing(); i++) {
         Thread.sleep(50);
      }
   }

   @Test
   public void okKeepsTheChangedOptionsAndCancelChangesNothing() throws Exception {
      JDialog dialog = open(0);
      onEdt(() -> {
         // The text and the OK click run in one event-thread job, so OK reads the new value.
         find(dialog.getContentPane(), AmountField.class, new ArrayList<AmountField>()).get(0).setText("7");
         button(dialog, 1).doClick();
      });
      waitHidden(dialog);
      assertEquals(1, OptionsDialog.result);
      assertEquals(7, (int) Preferences.countOption().getValue());

      JDialog again = open(0);
      onEdt(() -> {
         find(again.getContentPane(), AmountField.class, new ArrayList<AmountField>()).get(0).setText("9");
         // Cancel after changing the same field to 9 must leave the stored value at 7.
         button(again, 2).doClick();
      });
      waitHidden(again);
      assertEquals(2, OptionsDialog.result);
      assertEquals(7, (int) Preferences.countOption().getValue());
   }

   @Test
   public void opensAgainAfterTheCloseBox() throws Exception {
      JDialog dialog = open(0);
      // WINDOW_CLOSING acts as the close box; the dialog must open again afterwards and is then
      // cancelled, so nothing stays open.
      onEdt(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
      waitHidden(dialog);
      JDialog again = open(0);
      assertTrue(again.isShowing());
      onEdt(() -> button(again, 2).doClick());
      waitHidden(again);
   }

   @Test
   public void refusesAQuantityThatIsNoNumberAndAnEmptyNameOnRegistration() throws Exception {
      JDialog registration = open(3);
      List<OptionTextField> fields = find(registration.getContentPane(), OptionTextField.class,
            new ArrayList<OptionTextField>());
      onEdt(() -> {
         // On the registration page the name is emptied and the quantity made non-numeric; OK must
         // show a message, keep the dialog open and leave result at 0.
         fields.get(0).setText("");
         fields.get(1).setText("1234");
         fields.get(2).setText("many");
      });
      okExpectingMessage(registration);
      assertTrue(registration.isShowing());
      assertEquals(0, OptionsDialog.result);
      // With the quantity fixed, the empty name alone must still make OK refuse.
      onEdt(() -> fields.get(2).setText("1"));
      okExpectingMessage(registration);
      assertTrue(registration.isShowing());
      onEdt(() -> button(registration, 2).doClick());
      waitHidden(registration);
   }

   @Test
   public void theNumericFormatsFollowAChangedDateSeparator() {
      DateFormats.initFormats();
      // A separator different from the current one is picked, so the check cannot pass by chance:
      // "-" becomes ".", and anything else becomes "-".
      String separator = "-".equals(Preferences.dateSeparatorOption().getValue()) ? "." : "-";
      Preferences.dateSeparatorOption().setValue(separator);
      try {
         java.util.Vector<String> all = DateFormats.formatAll(new java.util.Date(), "");
         assertTrue(all.get(com.brabeza.DateFormatType.DD_MM_YYYY.getValue()).contains(separator));
         assertTrue(all.get(com.brabeza.DateFormatType.YYYY_MM_DD.getValue()).contains(separator));
      } finally {
         // Reset and reformatted in finally, so other tests see the default separator even when an
         // assert fails.
         Preferences.dateSeparatorOption().reset();
         DateFormats.initFormats();
      }
   }

   @Test
   public void refusesAnAmountThatIsNoNumber() throws Exception {
      JDialog dialog = open(0);
      List<AmountField> amounts = find(dialog.getContentPane(), AmountField.class, new ArrayList<AmountField>());
      onEdt(() -> amounts.get(1).setText("many"));
      okExpectingMessage(dialog);
      assertTrue(dialog.isShowing());
      onEdt(() -> button(dialog, 2).doClick());
      waitHidden(dialog);
   }

   @Test
   public void registrationStaysUnregisteredWithoutAValidLicence() {
      // A name with a code that is not a valid licence keeps the state unregistered; after the
      // reset the registration key is empty.
      Preferences.nameOption().setValue("Some User");
      Preferences.codeOption().setValue("1234");
      assertTrue(Preferences.getInstance().isUnregistered());
      Preferences.nameOption().reset();
      Preferences.codeOption().reset();
      assertFalse(Preferences.getInstance().getRegistrationKey().length() > 0);
   }
}
