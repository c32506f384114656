/*
 * Runs a modal dialog for adding or editing an annotation on a record, with one reused instance. A
 * caller invokes open, which builds the instance on first use and fills the type combo and text
 * area from the given annotation, or resets them when it is null. The call then blocks until a
 * button hides the dialog. The pressed button is left in the static result field, and the caller
 * reads the chosen type, note text and annotation id through the static getters. The combo, text
 * area, icon array and panel are static, so getIcon can build and share them before any dialog
 * exists.
 */
package com.brabeza.ui;

import com.brabeza.Record;
import com.brabeza.spv.data.shadowData.Annotation;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class AnnotationDialog extends JDialog implements ActionListener {
   /**
    * The single shared dialog, created lazily by open; getAnnotationId reads through it, so it
    * needs open to have run first.
    */
   private static AnnotationDialog instance = null;
   private static JPanel mainPanel = null;
   private static JComboBox typeCombo = null;
   private static JTextArea textArea = null;
   private JButton removeButton = null;
   private JButton saveButton = null;
   private JButton doneButton = null;
   private static final int DONE = 2;
   static final int SAVE = 1;
   static final int REMOVE = 3;
   /**
    * Holds DONE, SAVE or REMOVE after the dialog closes; open resets it to DONE before showing.
    */
   public static int result = DONE;
   private Record target = null;
   private Annotation annotation = null;
   /**
    * Message keys passed to Messages.getText: 0 and 3 are the captions, 4, 1 and 2 the Done, Save
    * and Remove buttons, 8 and 9 the titles for a new and an existing annotation.
    */
   private final static String[] strings = {
		new String(xorChars("")).intern(),
		new String(xorChars("")).intern(),
		new String(xorChars("")).intern(),
		new String(xorChars("")).intern(),
		new String(xorChars("")).intern(),
		new String(xorChars("")).intern(),
		new String(xorChars("")).intern(),
		new String(xorChars("")).intern(),
		new String(xorChars("")).intern(),
		new String(xorChars("")).intern()
		};
   /**
    * Each entry is both a combo item and an icon file name appended to the icon directory, so
    * icons[i] always belongs to itemNames[i].
    */
   private final static String[] itemNames = {
	new String(xorChars("")).intern(),
	new String(xorChars("")).intern(),
	new String(xorChars("")).intern(),
	new String(xorChars("")).intern(),
	new String(xorChars("")).intern(),
	new String(xorChars("")).intern(),
	new String(xorChars("")).intern(),
	new String(xorChars("")).intern(),
	new String(xorChars("")).intern(),
	new String(xorChars("")).intern(),
	new String(xorChars("")).intern(),
	new String(xorChars("")).intern(),
	new String(xorChars("")).intern(),
	new String(xorChars("")).intern(),
	new String(xorChars("")).intern(),
	new String(xorChars("")).intern(),
	new String(xorChars("")).intern(),
	new String(xorChars("")).intern(),
	new String(xorChars("")).intern(),
	new String(xorChars("")).intern(),
	new String(xorChars("")).intern(),
	new String(xorChars("")).intern(),
	new String(xorChars("")).intern(),
	new String(xorChars("")).intern()
   };
   /**
    * Parallel to itemNames and null until loadItems runs, which is how getIcon detects that
    * nothing has been built yet.
    */
   private static ImageIcon[] icons = null;

   public AnnotationDialog() throws HeadlessException {
      super(MainFrame.instance);
      // Being modal makes setVisible(true) in open block until a button or the window frame hides
      // the dialog.
      setModal(true);
      setResizable(false);
      buildLayout();
      getContentPane().add(mainPanel, BorderLayout.CENTER);
      pack();
      // Widens the packed size by 25 pixels and keeps the packed height.
      setSize((int) getSize().getWidth() + 25, (int) getSize().getHeight());
      // Hiding instead of disposing keeps the one instance reusable by later calls to open.
      setDefaultCloseOperation(HIDE_ON_CLOSE);
   }

   private void buildLayout() {
      mainPanel = new JPanel();
      mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
      mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

      //top panel with type
      JLabel typeCaption = new JLabel(Messages.getText(strings[0]) + "");
      typeCaption.setAlignmentX(Component.LEFT_ALIGNMENT);
      // The combo may already exist because getIcon can build it before the first dialog, so it is
      // only created when still null.
      if (typeCombo == null)
         createCombo();
      typeCombo.setAlignmentX(Component.LEFT_ALIGNMENT);
      JPanel typePanel = new JPanel();
      typePanel.setLayout(new BoxLayout(typePanel, BoxLayout.LINE_AXIS));
      typePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
      typePanel.add(typeCaption);
      typePanel.add(Box.createHorizontalStrut(10));
      typePanel.add(typeCombo);
      typePanel.add(Box.createHorizontalGlue());
      mainPanel.add(Box.createVerticalStrut(10));
      mainPanel.add(typePanel);
      mainPanel.add(Box.createVerticalStrut(10));

      //center panel with text area
      if (textArea == null)
         textArea = new JTextArea(5, 40);
      JLabel textCaption = new JLabel(Messages.getText(strings[3]));
      textCaption.setAlignmentX(Component.LEFT_ALIGNMENT);
      JScrollPane textPane = new JScrollPane(textArea);
      textPane.setAlignmentX(Component.LEFT_ALIGNMENT);
      JPanel textPanel = new JPanel();
      textPanel.setLayout(new BoxLayout(textPanel, BoxLayout.Y_AXIS));
      textPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
      textPanel.add(textCaption);
      textPanel.add(Box.createVerticalStrut(5));
      textPanel.add(textPane);
      mainPanel.add(textPanel);
      mainPanel.add(Box.createVerticalStrut(10));

      //bottom buttons
      doneButton = UiUtils.createButton(Messages.getText(strings[4]), this);
      saveButton = UiUtils.createButton(Messages.getText(strings[1]), this);
      removeButton = UiUtils.createButton(Messages.getText(strings[2]), this);
      JPanel bottomPanel = new JPanel();
      bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.LINE_AXIS));
      bottomPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
      bottomPanel.add(Box.createHorizontalGlue());
      bottomPanel.add(saveButton);
      bottomPanel.add(Box.createRigidArea(new Dimension(10, 0)));
      bottomPanel.add(removeButton);
      bottomPanel.add(Box.createRigidArea(new Dimension(10, 0)));
      bottomPanel.add(doneButton);
      bottomPanel.add(Box.createHorizontalGlue());

      Container c = getContentPane();
      c.add(mainPanel, BorderLayout.CENTER);
      c.add(bottomPanel, BorderLayout.SOUTH);
      // Pressing Enter in the dialog triggers Save.
      getRootPane().setDefaultButton(saveButton);
   }

   private static void createCombo() {
      typeCombo = new JComboBox();
      // Combo and renderer share a fixed 50 by 20 pixel size.
      Dimension dim = new Dimension(50, 20);
      typeCombo.setSize(dim);
      typeCombo.setPreferredSize(dim);
      typeCombo.setMaximumSize(dim);

	  ComboRenderer rend = new ComboRenderer();
	  rend.setMaximumSize(dim);
	  rend.setSize(dim);
	  rend.setPreferredSize(dim);
	  typeCombo.setRenderer(rend);
	  
      loadItems();
   }

   private static void loadItems() {
      // Load the icons for the types here.
      // Also add each type of the annotation to the combo box
      String dir = UiUtils.getIconDir();
      icons = new ImageIcon[itemNames.length];
      int count = 0;
      // For example, the entry at index 2 becomes combo item 2 and icons[2], loaded from the icon
      // directory plus that name.
      for (String item : itemNames) {
         icons[count] =
                 new ImageIcon(dir + item);
         count++;
         typeCombo.addItem(item);
      }
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      String cmd = e.getActionCommand();
      // Buttons are told apart by event source, not by action command.
      if (e.getSource() == doneButton) {
         result = DONE;
         setVisible(false);
         return;
      }
      if (e.getSource() == saveButton) {
         result = SAVE;
         setVisible(false);
         return;
      }
      // Remove sets REMOVE and then falls through to the shared hide below; any other source hides
      // the dialog with result unchanged.
      if (e.getSource() == removeButton) {
         result = REMOVE;
      }
      
      setVisible(false);
   }

   public static void open(Record target, Annotation annotation) {
      if (instance == null)
         instance = new AnnotationDialog();
		 
      instance.setTarget(target);
      instance.setAnnotation(annotation);
	  
      Frame parent = JOptionPane.getFrameForComponent(MainFrame.instance);
      instance.setLocationRelativeTo(parent);
      // Resetting before showing means that closing through the window frame, which fires no
      // action, reports DONE.
      result = DONE;
      instance.setVisible(true);
   }

   private void setTarget(Record target) {
      this.target = target;
   }

   private void setAnnotation(Annotation annotation) {
      this.annotation = annotation;
      String title = (annotation == null
              ? Messages.getText(strings[8])
              : Messages.getText(strings[9]));
      this.setTitle(title);
      if (annotation != null) {
         // Selects the item equal to the annotation's type; the loop does not stop, so the last
         // match wins, and with no match the previous selection stays.
         for (int i = 0; i < typeCombo.getItemCount(); i++)
            if (typeCombo.getItemAt(i).equals(annotation.getType()))
               typeCombo.setSelectedIndex(i);
         textArea.setText(annotation.getText());
         removeButton.setEnabled(true);
      } else {
         // A new annotation starts on the first type with empty text, and Remove is disabled.
         typeCombo.setSelectedIndex(0);
         textArea.setText("");
         removeButton.setEnabled(false);
      }
   }

   public static long getAnnotationId() {
      // Returns 0 when the dialog was opened for a new annotation.
      return instance.annotation == null ? 0L : instance.annotation.getId();
   }

   public static String getSelectedType() {
      return typeCombo.getSelectedItem().toString();
   }

   public static String getNoteText() {
      return textArea.getText();
   }

   /**
    * Matches names case-insensitively and returns null when no name matches; the icons are built
    * on demand if no dialog has built them yet.
    */
   public static ImageIcon getIcon(String itemName) {
	  if (icons == null) {
         createCombo();
	  }
      int count = 0;
      for (String item : itemNames)
         if (item.equalsIgnoreCase(itemName))
            return icons[count];
         else count++;
      return null;
   }

   static ImageIcon[] getIcons() {
      return icons;
   }

   static JComboBox getTypeCombo() {
      return typeCombo;
   }
   
   /**
    * XORs each char with a key chosen by position modulo 5 (C, c, @, =, C); a one-char input is
    * first XORed with 0x43 and then with the position-0 key.
    */
   private static char[] xorChars(String text) {
		char[] arr = text.toCharArray();
		int i = 0, length = arr.length;
		
		if (length == 1)
			arr[0] ^= 0x43;
		for (i = 0; i < length; ++i) { 
			char key = ' ';
			switch (i % 5) {
				case 0: key = 'C'; break;
				case 1: key = 'c'; break;
				case 2: key = '@'; break;
				case 3: key = '='; break;
				default: key = 'C'; break;
			}
			
			arr[i] ^= key;
		}
		
		return arr;
	}
}
