/*
 * Asks the user for a date or a non-negative number in one modal dialog whose state all lives in
 * static fields. show() creates the dialog on first use, stores the mode, resets the result to
 * CANCEL_OPTION and calls buildLayout(), which rebuilds the contents and opens the dialog. Because
 * the dialog is modal, setVisible(true) blocks until actionPerformed hides it, and only then does
 * the caller read getResult(), getInputText() and getParsedDate(). Since these fields are shared,
 * one prompt is open at a time and each show() overwrites the previous answer.
 */
package com.brabeza.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.brabeza.DateFormatType;

public class InputPromptDialog extends JDialog implements ActionListener {
	/**
	 * Created once, by the first show() call, with that caller's frame as owner; later calls reuse
	 * it and only move it next to their own frame.
	 */
	private static InputPromptDialog dialog = null;

	private static DateFormatType mode = DateFormatType.DATE;
	private static JTextField inputField;
	private static String inputText = "";
	private static SimpleDateFormat dateFormat;
	private static Date parsedDate = null;
	private static final String cancelLabel;
	private static final String okLabel;
	private static int result;
	private static JButton okButton;
	private static JButton cancelButton;
	private static final String[] strings;
	
	static {
		// the texts are stored masked and unmasked when the class is loaded
		String[] encoded = { "", "", "", "", "", "", "", "" };
		// Each masked entry passes through toXorChars and then fromXorChars; the two button labels
		// are unmasked the same way and then looked up through Messages.
		String[] decoded = new String[8];
		for (int index = 0; index < encoded.length; index++) {
			decoded[index] = fromXorChars(toXorChars(encoded[index]));
		}
		strings = decoded;
		cancelLabel = Messages.getText(fromXorChars(toXorChars("")));
		okLabel = Messages.getText(fromXorChars(toXorChars("")));
		result = JOptionPane.CANCEL_OPTION;
	}

	public InputPromptDialog(Frame owner) {
		// Modal, with a blank title that buildLayout sets for each mode.
		super(owner, "", true);
	}

	public static void show(Component comp, DateFormatType kind) {
		Frame frame = JOptionPane.getFrameForComponent(comp);
		if (dialog == null)
			dialog = new InputPromptDialog(frame);
		mode = kind;
		result = JOptionPane.CANCEL_OPTION;
		dialog.setLocationRelativeTo(frame);
		buildLayout();
	}

	public static void buildLayout() {
		// The dialog is reused, so the old panels must go first or each call would add another set
		// of components.
		dialog.getContentPane().removeAll();
		dialog.setModal(true);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 20));
		buttonPanel.add(Box.createHorizontalGlue());
		// createButton registers the static dialog as listener, so dialog must already be set,
		// which show() ensures before calling buildLayout.
		okButton = createButton(okLabel);
		cancelButton = createButton(cancelLabel);
		buttonPanel.add(okButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		buttonPanel.add(cancelButton);

		// A fresh field each time, so neither old text nor the previous mode's verifier carries
		// over.
		inputField = new JTextField(10);
		inputField.setMaximumSize(new Dimension(60, 18));
		parsedDate = null;
		JLabel label = new JLabel();
		switch (mode) {
			case DATE: {
				dialog.setTitle(Messages.getText(strings[5]));
				dateFormat = DateFormats.getDefaultFormat();
				String pattern = dateFormat.toPattern();
				// The pattern is shown upper-cased as a hint, e.g. dd.MM.yyyy appears as
				// DD.MM.YYYY.
				pattern = pattern.toUpperCase();
				label.setText(Messages.getText(strings[3]) + strings[4] + pattern + strings[1]);

				// With FilterToolBar.bypassChecks set, control falls into the TEXT branch, which
				// replaces the title and label and adds the number verifier.
				if (!FilterToolBar.bypassChecks)
					break;
			}
			case TEXT: {
				dialog.setTitle(Messages.getText(strings[0]));
				inputField.setInputVerifier(new NonNegativeDoubleVerifier());
				NumberFormat numberFormat = MainFrame.getDocument().getNumberFormat();
				String str;
				if (numberFormat == null)
					str = "";
				else
					str = numberFormat.format(1.0d).substring(0, 1);
				label.setText(Messages.getText(strings[6]) + strings[4] + str + strings[1]);

				break;
			}
		}
		// Same font family, two points larger, e.g. 12 becomes 14.
		label.setFont(new Font(label.getFont().getName(), Font.PLAIN, (label.getFont().getSize() + 2)));
		FlowPanel inputPanel = new FlowPanel(new Dimension(190, 30), FlowLayout.LEFT, 5);
		inputPanel.add(label);
		inputPanel.addSpacer(Box.createHorizontalGlue());
		inputPanel.add(inputField);
		dialog.getContentPane().add(Box.createRigidArea(new Dimension(0, 30)));
		dialog.getContentPane().add(inputPanel, BorderLayout.CENTER);
		dialog.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		dialog.setSize(200, 100);
		dialog.setResizable(false);
		dialog.getRootPane().setDefaultButton(okButton);
		// Blocks here until a button hides the dialog; Enter presses OK through the default
		// button.
		dialog.setVisible(true);
	}

	private static JButton createButton(String label) {
		JButton btn = new JButton(label);
		btn.setActionCommand(label);
		btn.addActionListener(dialog);
		return btn;
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		boolean bypass = FilterToolBar.bypassChecks;
		Object source = actionEvent.getSource();
		// Cancel sets CANCEL_OPTION and hides; with bypass on it goes on, but the source then
		// fails the OK test, so nothing else changes.
		if (source == cancelButton) {
			result = JOptionPane.CANCEL_OPTION;
			setVisible(false);
			if (!bypass)
				return;
		}
		if (source == okButton) {
			inputText = inputField.getText();
			switch (mode) {
				case DATE: {
					// parsedDate becomes null for text that does not parse while result is still
					// 1, so a result of 1 alone does not mean a date was read.
					parsedDate = parseDate(inputText);
					result = 1;
					setVisible(false);
					if (!bypass)
						return;
				}
				case TEXT:
					result = 1;
					setVisible(false);
					if (!bypass)
						return;
			}
		}
	}

	/**
	 * Uses the format chosen by the last DATE layout and maps a ParseException to null.
	 */
	private static Date parseDate(String dateStr) {
		try {
			return dateFormat.parse(dateStr);
		} catch (ParseException e) {
			return null;
		}
	}

	public static int getResult() {
		return result;
	}

	public static String getInputText() {
		return inputText;
	}

	public static Date getParsedDate() {
		return parsedDate;
	}

	/**
	 * XORs each character in place with one of five keys picked by index modulo 5, e.g. index 7
	 * uses the key for 2, 'a', then returns the interned string.
	 */
	private static String fromXorChars(char[] name) {
		if (name.length == 0) return "";
		int index = 0;
		do {
			switch (index % 5) {
				case 0:
					name[index] ^= '0';
					break;
				case 1:
					name[index] ^= '@';
					break;
				case 2:
					name[index] ^= 'a';
					break;
				case 3:
					name[index] ^= ')';
					break;
				default:
					name[index] ^= 'X';
					break;
			}
			index++;
		} while (index < name.length);
		return new String(name).intern();
	}

	/**
	 * Returns the characters unchanged when there are two or more; a single character is XORed
	 * with 'X' first, so after fromXorChars it has been XORed with 'X' and then '0'. The loop body
	 * runs once.
	 */
	private static char[] toXorChars(String name) {
		char[] an = name.toCharArray();
		if (an.length == 0) return an;
		int count;
		do {
			count = an.length;
			if (count >= 2) {
				return an;
			}
		} while (count == 0);
		// a single character gets an extra mask
		an[0] ^= 'X';
		return an;
	}
}
