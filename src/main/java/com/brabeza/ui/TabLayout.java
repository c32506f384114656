/*
 * Sizes and places a ribbon page's groups in one row, each at its preferred width and the page's
 * full height. The groups are read from the RibbonPanel by index until getPanel throws; for any
 * other container the list is empty. layoutContainer swaps collapsed groups for their item
 * components by removing and adding children of the parent. It therefore changes the container's
 * child list as it lays out.
 */
package com.brabeza.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.util.ArrayList;

/**
 * Lays the groups of the ribbon page out from left to right in the page's
 * order. When the page is too narrow, the groups on the right are replaced by
 * their launchers, which show the group in a popup.
 */
public class TabLayout implements LayoutManager {

    /**
     * Children are not tracked here; the groups are asked for again on each layout.
     */
    public void addLayoutComponent(String name, Component component) {
    }

    public void removeLayoutComponent(Component component) {
    }

    private static ArrayList<RibbonBase> groups(Container parent) {
        ArrayList<RibbonBase> groups = new ArrayList<RibbonBase>();
        if (parent instanceof RibbonPanel) {
            try {
                // Stops when getPanel throws IndexOutOfBoundsException past the last group; any
                // other exception propagates.
                for (int i = 0; ; i++) {
                    groups.add((RibbonBase) ((RibbonPanel) parent).getPanel(i));
                }
            } catch (IndexOutOfBoundsException end) {
            }
        }
        return groups;
    }

    public Dimension preferredLayoutSize(Container parent) {
        int width = 0;
        int height = 0;
        for (RibbonBase group : groups(parent)) {
            Dimension size = group.getPreferredSize();
            width += size.width;
            height = Math.max(height, size.height);
        }
        return new Dimension(width, height);
    }

    public Dimension minimumLayoutSize(Container parent) {
        int width = 0;
        int height = 0;
        for (RibbonBase group : groups(parent)) {
            // A group with an item counts at that item's preferred width, the smallest it can
            // shrink to.
            Dimension size = group.item == null ? group.getMinimumSize() : group.item.getPreferredSize();
            width += size.width;
            height = Math.max(height, size.height);
        }
        return new Dimension(width, height);
    }

    public void layoutContainer(Container parent) {
        ArrayList<RibbonBase> groups = groups(parent);
        int total = 0;
        for (RibbonBase group : groups) {
            total += group.getPreferredSize().width;
        }
        // Collapse from the right until the groups fit
        int collapsed = groups.size();
        // For example, groups of width 300, 200 and 250 with items of 60, in a 600-wide page, give
        // a total of 750; collapsing the last gives 560, which fits, so collapsed ends at 2.
        while (total > parent.getWidth() && collapsed > 0) {
            RibbonBase group = groups.get(collapsed - 1);
            // A group without an item can't collapse and stops the loop, so the groups left of it
            // stay whole even if the row overflows.
            if (group.item == null) {
                break;
            }
            total -= group.getPreferredSize().width - group.item.getPreferredSize().width;
            collapsed--;
        }
        int x = 0;
        int height = parent.getHeight();
        for (int i = 0; i < groups.size(); i++) {
            RibbonBase group = groups.get(i);
            // Groups at index collapsed or later show their item instead of themselves.
            Component shown = i < collapsed ? group : group.item;
            Component hidden = i < collapsed ? group.item : group;
            // hidden is null for a whole group that has no item.
            if (hidden != null && hidden.getParent() == parent) {
                parent.remove(hidden);
            }
            if (shown.getParent() != parent) {
                // A re-shown component goes to the end of the child list; its place on screen
                // comes from x, not from the child order.
                parent.add(shown);
            }
            int width = shown.getPreferredSize().width;
            shown.setBounds(x, 0, width, height);
            x += width;
        }
    }
}
