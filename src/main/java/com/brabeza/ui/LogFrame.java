package com.brabeza.ui;

import com.brabeza.Entry;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.HeadlessException;
import java.awt.Point;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class LogFrame extends JFrame {

    JTextArea logArea;

    private static final String [] strings = new String [] {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
    };
	
	/**
	 * Create the frame
	 * 
	 * @throws HeadlessException
	 */
	public LogFrame() throws HeadlessException {
		
		super(strings[2]);
		
		positionWindow();
		
		logArea = new JTextArea(strings[1]);
		JScrollPane scroll = new JScrollPane(logArea);
		
		logArea.setEditable(false);
		
		Container c = getContentPane();
		c.add(scroll, BorderLayout.CENTER);
		
		showDetails();
		
		this.setVisible(true);
	}
	
	
	/**
	 * Position the window slightly offset from the main window
	 */
	private void positionWindow() {
		
		double position = 25.0;
		
		Point mainWindowpoint = MainApp.mainWindow.getLocation();
		
		this.setLocation((int)(mainWindowpoint.getX() + position), 
				(int) (mainWindowpoint.getY() + position));
		
		this.setSize(980, 700);
	}
	
	
    /**
     * Append a line to the log.
     * 
     * @param line
     */
    public void appendLine(String line) {

        logArea.append(line + "\n");
    }
    
        
    /**
     * Append the details of the current entry, or an error line if they
     * cannot be obtained.
     */
	public void showDetails() {
		
		HomeView homeView = MainApp.getHomeView();
		
		Entry entry;
		
		try {
		    entry = homeView.getSource().getEntry();
		    
		} catch (Exception e) {
			
			String line = strings[0];
			appendLine(line);
			return;
		}
		
		String details = 
			entry.toDebugString();
		
		appendLine(details);
	}


	/**
	 * Unmasks a stored string by XORing each character with a repeating
	 * five-value pattern.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 0) return "";
		int i = 0;
		do {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 98;
					break;
				case 1:
					mask = 54;
					break;
				case 2:
					mask = 105;
					break;
				case 3:
					mask = 15;
					break;
				default:
					mask = 122;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
