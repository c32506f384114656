/*
 * Builds and queries the tree of task rows shown in a chart table, keeping every node reachable by
 * task id. Records arrive in display order through addTask or insertTask: flat records are placed
 * relative to the previously added node, others by the depth of their outline number and a lookup
 * of their parent record, and either way every ancestor's rowSpan grows with each added row.
 * getVisibleFlags and getColors flatten the tree in pre-order into arrays with one slot per row,
 * skipping the slots under collapsed nodes by their rowSpan. setExpanded also widens a start and
 * finish range that callers read and reset.
 */
package com.brabeza.ui;

import java.awt.Color;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;

import org.jetbrains.annotations.NotNull;

import com.brabeza.Assignment;
import com.brabeza.Record;

public class TaskTree
{
    private LinkedList<TaskNode> roots = new LinkedList<>();
    private int count = 0;                                      // Number of items in the whole tree
    /**
     * Filled as nodes are added; the id-based methods assume the id was added, and all but
     * isSelected throw NullPointerException otherwise.
     */
    private HashMap<Integer,TaskNode> nodesById = null;
    private boolean[] visibleFlags = null;                      // Flags designating whether an item should be rendered or not (sub-trees can be hidden)
    private Color[] colors = null;                              // Colors of the items
    /**
     * Shared by getVisibleFlags and getColors, so the two walks must not run at the same time.
     */
    private int index = 0;                                      // Temp value used in recursion
    private boolean withAssignments = false;
    private Date earliestStart = null;
    private Date latestFinish = null;
    /**
     * True until the first insertTask call fixes rootDepth; the flat path sets it back to true
     * when it starts a new tree.
     */
    private boolean first = true;
    /**
     * Most recently added task node; the flat path places each new node relative to it.
     */
    private TaskNode lastNode = null;
    private int rootDepth = 0;                                  // Depth of the top-level tasks

    public TaskTree() { this(false); }

    public TaskTree(boolean enableAssignments)
    {
        this.withAssignments = enableAssignments;
    }

    public boolean addTask(Record task)
    {
        // Flat records are placed relative to the previous node; all others go through insertTask
        // with their selection kept.
        if (task.isFlat()) {

            // The first flat record starts a new tree with itself as the single root and a fresh
            // id map.
            if (this.count == 0) {
                this.roots = new LinkedList<>();
                nodesById = new HashMap<>();
                first = true;
                TaskNode rootNode = new TaskNode(task);
                this.roots.add(rootNode);
                nodesById.put(task.getId(), rootNode);
                lastNode = rootNode;
                this.count++;
                return true;
            }
            TaskNode node = new TaskNode(task);
            nodesById.put(task.getId(), node);

            if (lastNode != null) {
                TaskNode parent = null;

                // No children (or none readable) => sibling
                boolean isSibling = true;
                // If the previous node's record has child tasks, the new node becomes its child;
                // otherwise it becomes a sibling under the same parent, and a failure while
                // reading the children also makes it a sibling. So each new node either goes one
                // level deeper or stays at the previous level.
                try {
                    isSibling = (lastNode.getTask().getChildTasks().size() == 0);
                }
                catch (Exception nullExcept) {}

                if (isSibling) {    // sibling
                    parent = lastNode.getParent();
                }
                else {
                    parent = lastNode;
                }

                node.setParent(parent);
                TaskNode currentNode = parent;

                // Every ancestor gains one row, so an ancestor's rowSpan counts all nodes added
                // beneath it.
                while (null != currentNode) {
                    currentNode.incrementRowSpan();
                    currentNode = currentNode.getParent();
                }
                if (null != parent) {
                    LinkedList<TaskNode> childNodes = parent.getChildren();
                    if (null == childNodes) {
                        childNodes = new LinkedList<>();
                        childNodes.add(node);
                        parent.setChildren(childNodes);
                    }
                    else {
                        childNodes.add(node);
                    }
                }
            }
            else {
                // No parent -> at top level
                roots.add(node);
            }
            // A node whose chosen parent is null becomes a new top-level row.
            if (node.getParent() == null && lastNode != null) {
                roots.add(node);
            }
            lastNode = node;
            node.setSelected(true);
            this.count++;
            return true;
        }
        else {
            return insertTask(task, false);
        }
    }

    /** Adds a task that the table shows; a summary task (parent) starts expanded like any other. */
    public boolean addTask(Record task, boolean parent)
    {
        // The second argument does not change anything; the call behaves exactly as addTask(task).
        return addTask(task);
    }

    public boolean insertTask(Record task, boolean unselect)
    {
        // Protect against duplicates
        if (nodesById != null && nodesById.containsKey(task.getId())) {
            return false;
        }

        // Outline number of the task
        String wbs = task.getWbs();
        if (strings[0].length() > 0 && wbs.endsWith(strings[0])) {
            wbs = wbs.substring(0, (wbs.length()-2));
        }

        // Determine number of nodes between this task and the root node, by counting '.' in the WBS entry
        int level = depthOf(wbs);

        // The first record inserted, or the first inserted after flat records started a tree,
        // fixes rootDepth. If it was "3.1" (level 1), later records at level 1 become roots and
        // deeper ones are hung under their parent record.
        if (this.count == 0) {
            this.roots = new LinkedList<>();
            nodesById = new HashMap<>();
            rootDepth = level;
        }
        else {
            if (first) rootDepth = level;
        }
        first = false;

        TaskNode node;

        // Top-level node
        if (level == rootDepth) {
            node =  lastNode = new TaskNode(task);
            this.roots.add(node);
            nodesById.put(task.getId(), node);
        }
        else {
            // A deeper record without a parent record is rejected and not added.
            Record parent = task.getParent();
            if (null == parent) {
                return false;
            }

            // Parents must be inserted before their children: when the parent id is not yet in the
            // map, the node gets no parent and is placed in neither a child list nor the roots.
            TaskNode parentNode = nodesById.get(parent.getId());
            TaskNode currentNode = parentNode;

            while (null != currentNode) {
                currentNode.incrementRowSpan();
                currentNode = currentNode.getParent();
            }
            node = lastNode = new TaskNode(task);
            node.setParent(parentNode);
            nodesById.put(task.getId(), node);

            if (null != parentNode) {
                LinkedList<TaskNode> childNodes = parentNode.getChildren();
                if (null == childNodes) {
                    childNodes = new LinkedList<>();
                    childNodes.add(node);
                    parentNode.setChildren(childNodes);
                }
                else {
                    childNodes.add(node);
                }
            }
        }
        // Tasks with an external project always start collapsed; others start expanded unless
        // unselect is true.
        if (task.getExternalProject() != null) {
            node.setSelected(false);
        }
        else {
            node.setSelected(!unselect);
        }
        LinkedList assignments = task.getAssignments();
        // With assignments enabled, each assignment becomes a child row numbered from 1, and the
        // count and the rowSpan of this node and of each ancestor grow by their number; three
        // assignments add 3 to each. Child tasks inserted later are appended to the same list.
        if (withAssignments && null != assignments && assignments.size() > 0) {
            int infoNo = 1;
            LinkedList<TaskNode> childNodes = new LinkedList<>();
            for (Assignment assignment : (LinkedList<Assignment>)assignments) {
                childNodes.add(new TaskNode(assignment, node, infoNo++));
            }
            if (childNodes.size() > 0) {
                count += childNodes.size();
                node.setChildren(childNodes);
                TaskNode parent = node;
                while (null != parent) {
                    parent.addRowSpan(childNodes.size());
                    parent = parent.getParent();
                }
            }
        }
        count++;
        return true;
    }

    private int depthOf(String value)
    {
        int i = 0;
        for (char c : value.toCharArray()) {
            if (c == '.') i++;
        }
        return i;
    }

    /**
     * Sets whether the node is shown in the chart; when it is shown and the ancestors are to follow,
     * its ancestors are shown too and the date range is widened to cover them.
     * @param id task id
     * @param visible whether the node is shown
     * @param withAncestors whether the ancestors follow
     */
    public void setExpanded(Integer id, boolean visible, boolean withAncestors)
    {
        // Hiding a node leaves its ancestors and the date range as they are; showing it with
        // ancestors widens the range by the node and then by each ancestor up to the root.
        TaskNode node = nodesById.get(id);
        node.setVisible(visible);
        if (visible && withAncestors) {

            updateDateRange(node.getTask());

            TaskNode parent = node.getParent();
            while (null != parent) {
                parent.setVisible(visible);
                updateDateRange(parent.getTask());
                parent = parent.getParent();
            }
        }

    }

    public void setColor(Integer id, Color selectedColor)
    {
        nodesById.get(id).setColor(selectedColor);
    }

    private void updateDateRange(Record task)
    {
        Date start = task.getSchedule().getStart();
        Date finish = task.getSchedule().getFinish();

        // The first start seen is taken even when null; later starts only move the range earlier.
        // A null finish is ignored, and later finishes only move it later.
        if (earliestStart == null) {
            earliestStart = start;
        }
        else {
            if (start != null && start.before(earliestStart)) earliestStart = start;
        }

        if (finish == null) return;
        if (latestFinish == null) {
            latestFinish = finish;
        }
        else {
            if (finish.after(latestFinish)) latestFinish = finish;
        }
    }

    /**
     * Toggles whether the task is selected
     * @param id task id
     */
    public void toggleSelected(Integer id)
    {
        TaskNode node = nodesById.get(id);
        node.setSelected(!node.isSelected());
    }

    public void setSelected(Integer id, boolean selected)
    {
        nodesById.get(id).setSelected(selected);
    }

    public boolean hasDescendants(Integer id)
    {
        // Assignment rows count as descendants too, since they add to rowSpan.
        return ( nodesById.get(id).getRowSpan() > 0);
    }

    public void expandAll()
    {
        // Only nodes that have a child list change state; leaves keep their own selection.
        setSelectedRecursive(this.roots, true);
    }

    public void collapseAll()
    {
        setSelectedRecursive(this.roots, false);
    }

    private void setSelectedRecursive(@NotNull LinkedList nodes, boolean selected)
    {
        for (Object o : nodes) {
            // Iteration stops at the first element that is not a TaskNode.
            if (o instanceof TaskNode) {
                TaskNode node = (TaskNode) o;
                if (node.hasChildren()) {
                    node.setSelected(selected);
                    setSelectedRecursive(node.getChildren(), selected);
                }
            }
            else return;
        }
    }

    public boolean isSelected(Integer id)
    {
        // An unknown id makes the lookup fail; the failure is logged with the id and the task is
        // treated as selected.
        try {
            return nodesById.get(id).isSelected();
        } catch (NullPointerException except) {
            AppLogger.error(strings[1] + except.getMessage() + strings[2] + id);
        }
        return true;
    }

    public boolean[] getVisibleFlags()
    {
        // A fresh array on each call, one slot per row; slots under collapsed nodes stay false.
        this.visibleFlags = new boolean[this.count];
        this.index = 0;
        this.collectVisible(this.roots);
        return this.visibleFlags;
    }

    public Color[] getColors()
    {
        // A fresh array on each call; slots under collapsed nodes stay null.
        this.colors = new Color[this.count];
        this.index = 0;
        this.collectColors(this.roots);
        return this.colors;
    }

    /**
     * Writes the node's slot, then either walks its children or jumps past its rowSpan rows.
     * Example: root A has children B and C, B holds D, and B is collapsed. A and B fill slots 0
     * and 1, the index jumps by B's rowSpan of 1 to 3, C fills slot 3, and D's slot 2 stays false.
     */
    private void collectVisible(@NotNull LinkedList<TaskNode> treeNodes)
    {
        for (TaskNode node : treeNodes) {
            visibleFlags[index++] = node.isVisible();
            if (node.hasChildren()) {
                if (node.isSelected()) {
                    collectVisible(node.getChildren());
                }
                else {
                    index += node.getRowSpan();
                }
            }
            else {
                index += node.getRowSpan();
            }
        }
    }

    /**
     * Same walk as collectVisible, so a row's color lands in the same slot as its visibility flag.
     */
    private void collectColors(@NotNull LinkedList<TaskNode> treeNodes)
    {
        for (TaskNode node : treeNodes) {
            colors[index++] = node.getColor();
            if (node.hasChildren()) {
                if (node.isSelected()) {
                    collectColors(node.getChildren());
                }
                else {
                    index += node.getRowSpan();
                }
            }
            else {
                index += node.getRowSpan();
            }
        }
    }

    /**
     * Lists every node in pre-order, one per line, including those under collapsed nodes.
     */
    private String describe(LinkedList<TaskNode> treeNodes)
    {
        StringBuffer sb = new StringBuffer();
        for (TaskNode node : treeNodes) {
            sb.append(node.toString()).append("\n");

            if (node.hasChildren()) {
                sb.append(describe(node.getChildren()));
            }
        }
        return sb.toString();
    }

    @Override
    public String toString()
    {
        // A fixed closing text from the constants follows the node lines.
        return describe(this.roots) + strings[3];
    }

    public void clearDateRange()
    {
        // Starts a fresh range; the next setExpanded call that shows ancestors rebuilds it.
        this.earliestStart = null;
        this.latestFinish = null;
    }

    public Date getEarliestStart() { return earliestStart; }
    public Date getLatestFinish()  { return latestFinish; }

    /**
     * Set once by the static block below; index 0 is the outline suffix trimmed in insertTask, 1
     * and 2 frame the isSelected error, and 3 ends toString.
     */
    static private final String strings[];

    // Decodes the obfuscated string constants
    static {
        String[] encoded = {"", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int pos = 0;
            while (pos < chars.length) {
                int mask;
                switch (pos % 5) {
                    case 0: mask = 1; break;
                    case 1: mask = 66; break;
                    case 2: mask = 21; break;
                    case 3: mask = 55; break;
                    default: mask = 91; break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
                pos++;
            }
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }
}
