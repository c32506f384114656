/*
 * Checks that a Swing text field holds a whole number of at least 1, showing an error dialog and
 * rejecting the input otherwise. The verify method remembers the component, trims its text, parses
 * it, and only on success calls PrintSetupPanel.handleRange with the stored panel. The showMsg
 * method needs the component that verify sets before it can run. Dialog texts come from a static
 * table that decode fills once when the class loads.
 */
package com.brabeza.ui;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class IntegerVerifier extends InputVerifier {

	final PrintSetupPanel panel; 
	JComponent component;

    private static final String [] strings = new String [] {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
    };

    /**
     * @param panel panel notified once the input is accepted
     */
	public IntegerVerifier(PrintSetupPanel panel) {
		super();
		this.panel = panel;
	}
	

	/**
	 * Shows an error dialog without re-triggering verification.
	 * 
	 * @param msg
	 */
	private void showMsg(String msg) {
		
		component.setInputVerifier(null);
		JOptionPane.showMessageDialog(null, msg, strings[3],
				JOptionPane.ERROR_MESSAGE);
		// The verifier is put back after the dialog closes, so later focus changes are checked
		// again.
		component.setInputVerifier(this);
	}

    
    /**
     * Accepts only a whole number of at least 1.
     * 
     * @param input
     * @return
     */
    @Override
    public boolean verify(JComponent input) {
    	
    	this.component = input;
    	// Any component other than a JTextField fails here with a ClassCastException.
    	JTextField field = (JTextField)input;
    	String text = field.getText().trim();
    	
    	if (text.equals("")) {
    		
    		String msg = strings[0];
    		showMsg(msg);
            return false;
    	} else {
    		
    		int n = 0;
    		
    		try {
    			n = Integer.parseInt(text);
    			// Input such as "0" or "-3" parses but is rejected here, while "abc" or
    			// "2147483648" overflows the int range and lands in the catch.
    			if (n < 1) {
    	    		String msg = strings[1];
    	    		showMsg(msg);
    	            return false;
    			}
    		} catch (NumberFormatException nfe) {
    			
    			String msg = strings[2];
    			showMsg(msg);
    			
    			return false;
    		}
    	}
    	
		PrintSetupPanel.handleRange(panel);
    	return true;
    }


    /**
     * Unmasks a stored string by XORing each character with a repeating
     * five-value pattern.
     */
    private static String decode(String s) {
    	char[] chars = s.toCharArray();
    	int i = 0;
    	if (chars.length > 0) do {
    		int mask;
    		switch (i % 5) {
    			case 0:
    				mask = 43;
    				break;
    			case 1:
    				mask = 10;
    				break;
    			case 2:
    				mask = 117;
    				break;
    			case 3:
    				mask = 58;
    				break;
    			default:
    				mask = 123;
    				break;
    		}
    		// Index 7 gives 7 % 5 = 2, so that character is XORed with 117.
    		chars[i] = (char) (chars[i] ^ mask);
    		i++;
    	} while (i < chars.length);
    	return new String(chars).intern();
    }
}
