package com.brabeza.ui;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import com.brabeza.AppBootstrap;
import com.brabeza.Assignment;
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
         build(root, record);
      }
      tree.setModel(new DefaultTreeModel(root));
      for (int i = 0; i < tree.getRowCount(); i++) {
         tree.expandRow(i);
      }
   }

   public JTree getTree() {
      return tree;
   }

   /** Adds the resources assigned to a record and, below them, the record's children. */
   static void build(DefaultMutableTreeNode node, Record record) {
      for (Assignment a : ResultData.assignmentsOf(record)) {
         node.add(new DefaultMutableTreeNode(a.getEntry() == null ? null : a.getEntry().getName()));
      }
      if (record.getChildren() != null) {
         for (Record r : record.getChildren()) {
            DefaultMutableTreeNode child = new DefaultMutableTreeNode(r.getValue(1));
            node.add(child);
            build(child, r);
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
