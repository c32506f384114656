package com.brabeza.ui;

/** One link of a result page: its kind, its target, its label and where the label lies in the page. */
public class NavEntry {
    private final int type;
    private final String target;
    private final String label;
    private int start = -1;
    private int end = -1;

    public NavEntry(int type, String target, String label) {
        this.type = type;
        this.target = target;
        this.label = label;
    }

    public int getType() {
        return type;
    }

    public String getTarget() {
        return target;
    }

    public String getLabel() {
        return label;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    void setBounds(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
