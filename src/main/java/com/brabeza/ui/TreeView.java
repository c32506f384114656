package com.brabeza.ui;

import java.util.LinkedList;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import com.brabeza.AppBootstrap;
import com.brabeza.Assignment;
import com.brabeza.DateRange;
import com.brabeza.Record;

/**
 * The tree of one record (view 7): the record, the records of its branch of the outline under it, and
 * under each task the resources assigned to it.
 */
public class TreeView implements Panel {
   private JScrollPane scrollPane = null;
   private JTree tree = null;

   public void initialize() {
      tree = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode()));
      scrollPane = new JScrollPane(tree);
   }

   /** Shows the branch of a record of the loaded document, fully expanded. */
   public void show(Record record) {
      DefaultMutableTreeNode root = new DefaultMutableTreeNode(record == null ? null : record.getValue(1));
      if (record != null) {
         build(root, record, MainFrame.getDocument());
      }
      tree.setModel(new DefaultTreeModel(root));
      for (int i = 0; i < tree.getRowCount(); i++) {
         tree.expandRow(i);
      }
   }

   public JTree getTree() {
      return tree;
   }

   /** Adds the assignments of a record and the records below it in the outline (by outline level). */
   static void build(DefaultMutableTreeNode node, Record record, DateRange document) {
      LinkedList<Assignment> assignments = ResultData.assignmentsOf(record);
      for (Assignment a : assignments) {
         node.add(new DefaultMutableTreeNode(a.getEntry() == null ? null : a.getEntry().getName()));
      }
      if (document == null || document.getRecords() == null) {
         return;
      }
      int level = ResultData.levelOf(record);
      boolean below = false;
      for (Record r : document.getRecords()) {
         if (r == record) {
            below = true;
            continue;
         }
         if (!below) {
            continue;
         }
         int l = ResultData.levelOf(r);
         if (l <= level) {
            break;
         }
         if (l == level + 1) {
            DefaultMutableTreeNode child = new DefaultMutableTreeNode(r.getValue(1));
            node.add(child);
            build(child, r, document);
         }
      }
   }

   public int getViewType() {
      return 7;
   }

   public AppBootstrap getBootstrap() {
      return null;
   }

   public JComponent getComponent() {
      return scrollPane;
   }
}
