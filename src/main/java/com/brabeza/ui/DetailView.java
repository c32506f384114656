/*
 * Shows the figures of the detail view (view type 4) under a toolbar with refresh and close
 * buttons. buildLayout must run first, because it creates the vertical box, the ItemView and its
 * scroll pane, which getComponent, display, refresh and getView then use. A document loaded
 * through loadData reaches the ItemView through display, and record events are ignored.
 */
package com.brabeza.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.brabeza.ViewDefinition;
import com.brabeza.ScheduleDocument;
import com.brabeza.Record;

public class DetailView implements Panel, EventSink {

    ItemView view = null;
	
	JScrollPane scroll = null;
		
	Box box = null;
	
	/**
	 * Index 0 captions the close button and index 1 the refresh button in createToolbar.
	 */
	private static final String[] strings = 
		new String[] { 
			decode(unmask("")),	//0
			decode(unmask("")),	//1
		};
	
	/**
	 * One caption for each figure row: ItemView sizes its value array and grid from this array's
	 * length and shows caption i beside figure i.
	 */
	public static String[] labels = 
		new String[] { 
			Messages.getText(decode(unmask(""))),	//0
			Messages.getText(decode(unmask(""))),	//1
			Messages.getText(decode(unmask(""))),	//2
			Messages.getText(decode(unmask(""))),	//3
			Messages.getText(decode(unmask(""))),	//4
			Messages.getText(decode(unmask(""))),	//5
			Messages.getText(decode(unmask(""))),	//6
			Messages.getText(decode(unmask(""))),	//7
			Messages.getText(decode(unmask(""))),	//8
			Messages.getText(decode(unmask(""))),	//9
			Messages.getText(decode(unmask(""))),	//10
			Messages.getText(decode(unmask(""))),	//11
		};


    /**
     * Builds the toolbar and the scrollable item view.
     */
    public void buildLayout() {

        // getComponent returns this box, so it stays null until this method runs.
        box = Box.createVerticalBox();

        view = new ItemView();
        // init must run before the view is displayed, because it creates the value labels that
        // refresh fills.
        view.init();

        scroll = new JScrollPane(view);
        scroll.setAlignmentX(Component.LEFT_ALIGNMENT);

        JPanel toolbar = createToolbar();
        
        box.add(toolbar);
        scroll.setBorder(BorderFactory.createEmptyBorder());
        box.add(scroll);
    }


    private JPanel createToolbar() {
    	
    	JPanel panel = new ToolbarPanel(this);
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.setOpaque(true);
        panel.setBackground(Color.WHITE);
        
        Box hb = Box.createHorizontalBox();
        // Struts of 15 pixels keep the buttons away from the left edge and apart from each other,
        // and the glue after them takes up the free space on the right.
        hb.add(Box.createHorizontalStrut(15));

        JButton refresh = new JButton(strings[1]); //$NON-NLS-1$
        refresh.addActionListener(new RefreshAction(this));
    	hb.add(refresh);
        hb.add(Box.createHorizontalStrut(15));
        
        JButton close = new JButton(strings[0]); //$NON-NLS-1$
        close.addActionListener(new CloseAction(this));
        hb.add(close);

        hb.add(Box.createHorizontalGlue());

        panel.add(hb);
        panel.setAlignmentX(Component.LEFT_ALIGNMENT);
        
        return panel;
    }

    public void refresh() {

        // Counts the figures again in the document already shown, so buildLayout must have run.
        this.view.refresh();
    }


    public void display(ScheduleDocument range) {

        this.view.display(range);
    }


    @Override
    public JComponent getComponent() {

        return box;
    }


    @Override
    public int getViewType() {

        // DetailViewAction passes type 4 to MainFrame.showView to bring this view up.
        return 4;
    }


    public ItemView getView() {

        return view;
    }


    @Override
    public ViewDefinition getViewDefinition() {

        return null;
    }


    @Override
    public void loadData(ScheduleDocument range) throws OutOfMemoryError, Exception {

        // Each document that MainFrame loads replaces the one shown, through display.
        this.display(range);
    }


    /**
     * Record events change nothing here; the figures update only through loadData, display or
     * refresh.
     */
    @Override
    public void handleEvent(Record record) {

    }


    /**
     * First step of unmasking a stored string: a single-character string
     * has its character flipped.
     */
    private static char[] unmask(String s) {

        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x64;
        }
        return chars;
    }


    /**
     * Second step of unmasking: every character is XORed with a repeating
     * five-value pattern.
     */
    private static String decode(char[] chars) {

        int i = 0;
        while (i < chars.length) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 108;
                    break;
                case 1:
                    mask = 77;
                    break;
                case 2:
                    mask = 25;
                    break;
                case 3:
                    mask = 84;
                    break;
                default:
                    mask = 100;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
            i++;
        }
        return new String(chars).intern();
    }
}
