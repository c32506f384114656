package com.brabeza.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * The page-setup and print dialog that hosts PrintSetupPanel: OK keeps the settings and prints
 * the pages of the report, Cancel closes it.
 */
public class PrintSetupDialog {

   private static PrintSetupPanel openPanel = null;

   /** Shows the page count of the open dialog again after a change of the print options. */
   static void refreshPanel() {
      if (openPanel != null) {
         openPanel.refresh();
      }
   }

   /** Shows the dialog; returns true when the pages were printed. */
   public static boolean showDialog(Frame owner) {
      final JDialog dialog = new JDialog(owner, true);
      final PrintSetupPanel panel = new PrintSetupPanel(PageSetup.getInstance().getSettings());
      final boolean[] confirmed = { false };
      JButton ok = new JButton(UIManager.getString("OptionPane.okButtonText"));
      ok.addActionListener(e -> {
         confirmed[0] = panel.apply();
         dialog.dispose();
      });
      JButton cancel = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
      cancel.addActionListener(e -> dialog.dispose());
      JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      buttons.add(ok);
      buttons.add(cancel);
      dialog.getContentPane().add(panel, BorderLayout.CENTER);
      dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
      dialog.getRootPane().setDefaultButton(ok);
      dialog.pack();
      dialog.setLocationRelativeTo(owner);
      openPanel = panel;
      dialog.setVisible(true);
      openPanel = null;
      if (confirmed[0]) {
         PrintJob job = new PrintJob();
         job.setPrintService(panel.getSelectedService());
         job.print(PageSetup.getInstance().getPages());
      }
      return confirmed[0];
   }
}
