/*
 * Routes menu commands to application views. Each event's action command is compared against the
 * text that Messages.getText returns for entries of the decoded string table. For each match, the
 * listener usually calls prepareView or prepareNetworkView, shows a numbered view through
 * MainFrame.showView, and then reports the selection with controller.selectView. The checks are
 * separate ifs rather than else-ifs, so a command equal to several looked-up texts runs every
 * matching branch in source order. The string table is filled once by the static initializer,
 * before any instance can handle an event.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class MenuActionListener extends AbstractAction {
    /**
     * Told to prepare before most view switches, then given a selection number through selectView.
     */
    final AppController controller;
    /**
     * Eleven entries, indexes 0 to 10; they are used only as arguments to Messages.getText.
     */
    private static final String[] strings;

    // Decodes the XOR-masked string table.
    static {
        // There are eleven slots because the state chain below stores indexes 0 through 10, one
        // per pass of the outer loop.
        String[] decoded = new String[11];
        String[] current = decoded;
        int index = 0;
        String chunk = "";
        // A starting state of -1 falls into the switch's default branch, so the first decoded
        // chunk goes to index 0.
        int prev = -1;
        label: while (true) {
            int state = prev;
            char[] chars = chunk.toCharArray();
            int len = chars.length;
            int pos = 0;
            int end = len;
            char[] buf = chars;
            int go;
            // A one-character chunk goes straight to the XOR step; any other length goes to the
            // end test first, which either stores the chunk at once or falls through to the XOR
            // step.
            if (len == 1) {
                go = 0;
            } else {
                go = 1;
            }
            while (true) {
                if (go == 0) {
                    char[] buf2 = buf;
                    int idx = pos;
                    // Each pass XORs exactly one character, because the break is taken whenever
                    // end is nonzero; control then goes back to the end test.
                    while (true) {
                        char ch = buf2[idx];
                        int key;
                        // The key depends on pos mod 5, so the five keys repeat every five
                        // characters; for example, pos 7 gives 7 % 5 = 2 and key 115.
                        switch (pos % 5) {
                            case 0:
                                key = 96;
                                break;
                            case 1:
                                key = 106;
                                break;
                            case 2:
                                key = 115;
                                break;
                            case 3:
                                key = 44;
                                break;
                            default:
                                key = 70;
                                break;
                        }
                        buf2[idx] = (char) (ch ^ key);
                        pos++;
                        if ((end = end) != 0) {
                            break;
                        }
                        buf2 = buf;
                        idx = end;
                    }
                    go = 1;
                    continue;
                }
                // Once pos reaches the chunk length, every character has been XORed and the buffer
                // is turned into an interned string.
                if ((end = end) <= pos) {
                    String str = new String(buf).intern();
                    int idx = end;
                    // Each state stores the string at the current index, then sets the next index
                    // and state: default (state -1) stores index 0, and case k stores index k + 1.
                    // Case 9 stores index 10 and only then publishes the array to strings, ending
                    // the loop.
                    switch (state) {
                        case 0:
                            current[index] = str;
                            current = decoded;
                            index = 2;
                            chunk = "";
                            prev = 1;
                            continue label;
                        case 1:
                            current[index] = str;
                            current = decoded;
                            index = 3;
                            chunk = "";
                            prev = 2;
                            continue label;
                        case 2:
                            current[index] = str;
                            current = decoded;
                            index = 4;
                            chunk = "";
                            prev = 3;
                            continue label;
                        case 3:
                            current[index] = str;
                            current = decoded;
                            index = 5;
                            chunk = "";
                            prev = 4;
                            continue label;
                        case 4:
                            current[index] = str;
                            current = decoded;
                            index = 6;
                            chunk = "";
                            prev = 5;
                            continue label;
                        case 5:
                            current[index] = str;
                            current = decoded;
                            index = 7;
                            chunk = "";
                            prev = 6;
                            continue label;
                        case 6:
                            current[index] = str;
                            current = decoded;
                            index = 8;
                            chunk = "";
                            prev = 7;
                            continue label;
                        case 7:
                            current[index] = str;
                            current = decoded;
                            index = 9;
                            chunk = "";
                            prev = 8;
                            continue label;
                        case 8:
                            current[index] = str;
                            current = decoded;
                            index = 10;
                            chunk = "";
                            prev = 9;
                            continue label;
                        case 9:
                            current[index] = str;
                            strings = decoded;
                            break label;
                        default:
                            current[index] = str;
                            current = decoded;
                            index = 1;
                            chunk = "";
                            prev = 0;
                            continue label;
                    }
                }
                go = 0;
            }
        }
    }

    /**
     * Keeps the controller that every branch of actionPerformed reports to.
     */
    MenuActionListener(AppController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        String actionCommand = event.getActionCommand();
        // A compareTo result of 0 means an exact match; a null action command would throw here
        // before any branch runs.
        if (actionCommand.compareTo(Messages.getText(strings[3])) == 0) {
            controller.prepareView();
            // View 0 is reused for three commands (texts 3, 5 and 8), each with a different
            // LabeledList title and the same second label. The controller tells them apart by the
            // selection numbers 0, 12 and 13.
            MainFrame.showView(0, new LabeledList(Messages.getText(strings[3]), Messages.getText(strings[6])));
            controller.selectView(0);
        }

        if (actionCommand.compareTo(Messages.getText(strings[7])) == 0) {
            controller.prepareNetworkView();
            // The network view is reset before it is shown: zoom index 0, content cleared and
            // reset, both scroll bars at 0, and the content marked updated.
            ScrollableView networkView = MainFrame.networkView;
            networkView.setZoomIndex(0);
            networkView.getContent().clear();
            networkView.getContent().reset();
            networkView.getScrollPane().getHorizontalScrollBar().setValue(0);
            networkView.getScrollPane().getVerticalScrollBar().setValue(0);
            networkView.getContent().setUpdated(true);
            // The network view is shown with no list, and both the view number and the selection
            // number are 10.
            MainFrame.showView(10, null);
            controller.selectView(10);
        }

        if (actionCommand.compareTo(Messages.getText(strings[5])) == 0) {
            controller.prepareView();
            MainFrame.showView(0, new LabeledList(Messages.getText(strings[5]), Messages.getText(strings[6])));
            controller.selectView(12);
        }

        if (actionCommand.compareTo(Messages.getText(strings[2])) == 0) {
            controller.prepareView();
            MainFrame.showView(1, null);
            controller.selectView(1);
        }

        if (actionCommand.compareTo(Messages.getText(strings[0])) == 0) {
            controller.prepareView();
            MainFrame.showView(2, null);
            controller.selectView(2);
        }

        if (actionCommand.compareTo(Messages.getText(strings[4])) == 0) {
            controller.prepareView();
            MainFrame.showView(3, null);
            controller.selectView(3);
        }

        if (actionCommand.compareTo(Messages.getText(strings[1])) == 0) {
            controller.prepareView();
            MainFrame.showView(9, null);
            // Focus moves to the search input only after its view has been shown.
            MainFrame.searchView.getInputField().requestFocus();
            controller.selectView(9);
        }

        // This branch and the next skip prepareView, unlike every other branch.
        if (actionCommand.compareTo(Messages.getText(strings[10])) == 0) {
            MainFrame.showView(4, null);
            controller.selectView(4);
        }

        if (actionCommand.compareTo(Messages.getText(strings[9])) == 0) {
            MainFrame.showView(11, null);
            controller.selectView(11);
        }

        if (actionCommand.compareTo(Messages.getText(strings[8])) == 0) {
            controller.prepareView();
            MainFrame.showView(0, new LabeledList(Messages.getText(strings[8]), Messages.getText(strings[6])));
            controller.selectView(13);
        }
    }
}
