/*
 * Holds one row of a task tree: a Record, an optional parent link, an optional list of children,
 * and display state for expansion, visibility and color. TaskTree creates these nodes, links them
 * and keeps rowSpan equal to the number of rows beneath each node, which it relies on to skip
 * collapsed subtrees. A second constructor makes a child row for one assignment of a task, labeled
 * with the task's outline number plus a running count.
 */
package com.brabeza.ui;

import java.awt.Color;
import java.util.LinkedList;

import com.brabeza.Assignment;
import com.brabeza.Record;

public class TaskNode
{
    private String label = null;
    /**
     * Null until a list is set; hasChildren tests for a list, not for a non-empty one.
     */
    private LinkedList<TaskNode> children = null;
    /**
     * Read by TaskTree as the expanded state: children of an unselected node are skipped when rows
     * are flattened.
     */
    private boolean selected = true;
    private Record task = null;
    private boolean visible = true;
    private Color color = null;
    private TaskNode parent = null;
    /**
     * Number of rows below this node, counting every descendant including assignment rows; zero
     * for a leaf.
     */
    private int rowSpan = 0;

    public TaskNode(Record task)
    {
        this.task = task;
        String wbs = task.getWbs();
        // When the outline number ends with the suffix held at index 8, its last two characters
        // are cut off before it becomes the label.
        if (strings[8].length() > 0 && wbs.endsWith(strings[8])) {
            wbs = wbs.substring(0, (wbs.length()-2));
        }
        this.label = wbs;
    }

    public TaskNode(Assignment assignment, TaskNode parent, int count)
    {
        this.task = assignment.getTask();
        String wbs = task.getWbs();
        if (strings[8].length() > 0 && wbs.endsWith(strings[8])) {
            wbs = wbs.substring(0, (wbs.length()-2));
        }
        // Each assignment row gets the task's trimmed outline number followed by its position,
        // counting from the number the caller passes.
        this.label = wbs + "" + count;
        this.parent = parent;
        this.selected = true;
    }

    public LinkedList<TaskNode> getChildren()
    {
        return this.children;
    }

    public boolean hasChildren() { return (this.children != null); }

    public void setChildren(LinkedList<TaskNode> children)
    {
        this.children = children;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public int getRowSpan() { return rowSpan; }

    public void incrementRowSpan() { rowSpan++; }

    public void addRowSpan(int amount) { rowSpan += amount; }

    public TaskNode getParent() { return parent; }

    public void setParent(TaskNode parent) { this.parent = parent; }

    public boolean isVisible() { return visible; }

    public Color getColor() { return color; }

    public void setVisible(boolean visible) { this.visible = visible; }

    public void setColor(Color color) { this.color = color; }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public Record getTask()
    {
        return task;
    }

    @Override
    public String toString()
    {
        String name = (String)task.getField(1);
        // Names are cut to at most 10 characters; a null name is replaced by a fixed text.
        if (null != name) name = name.substring(0, Math.min(10, name.length()));
        else name = strings[5];

        StringBuffer sb = new StringBuffer();
        sb.append(strings[7]).append(task.getWbs());
        sb.append(strings[3]).append(name);
        sb.append(strings[0]).append(task.getId());
        sb.append(strings[1]).append(selected);
        sb.append(strings[2]).append(visible);
        sb.append(strings[6]).append(color);
        // The child count is appended whenever a list is set, so an empty list shows as 0.
        if (hasChildren()) {
            sb.append(strings[4]).append(children.size());
        }
        return sb.toString();
    }

    /**
     * Set once by the static block below; index 8 is the outline suffix, and the others are texts
     * placed before each value in toString, with index 5 standing in for a missing name.
     */
    private static final String strings[];

    // Decodes the obfuscated string constants
    static {
        String[] encoded = {"", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int pos = 0;
            while (pos < chars.length) {
                int mask;
                switch (pos % 5) {
                    case 0: mask = 110; break;
                    case 1: mask = 103; break;
                    case 2: mask = 51; break;
                    case 3: mask = 10; break;
                    default: mask = 83; break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
                pos++;
            }
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }
}
