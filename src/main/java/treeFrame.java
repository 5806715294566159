/*
 * Shows ocApp's directoryVector and fileVector as a tree under the group name. rebuild replaces
 * the whole model each time serverComm receives END. A right-click on a file opens a one-item
 * popup that shows a moveToDialog for that file. A Swing Timer on the event thread counts down
 * main.refreshCountDown once per second.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The group's directories and their files. A right-click on a file offers Move To..., and each
 * second refreshCountDown counts down; reaching 0 asks for a new listing.
 */
public class treeFrame extends JTree {
   ocApp main;

   public treeFrame(ocApp m) {
      main=m;
      rebuild();
      addMouseListener(new MouseAdapter() {
         public void mousePressed(MouseEvent e) {
            TreePath path=getPathForLocation(e.getX(),e.getY());
            // Left clicks and clicks on empty space do nothing.
            if (path==null || !SwingUtilities.isRightMouseButton(e)) {
               return;
            }
            Object o=((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
            if (o instanceof fileObj) {
               JPopupMenu popup=new JPopupMenu();
               JMenuItem move=new JMenuItem("Move To...");
               move.addActionListener(a -> {
                  moveToDialog md=new moveToDialog("Move To",main,(fileObj)o);
                  md.setSize(270,210);
                  md.setLocationRelativeTo(main);
                  md.setVisible(true);
               });
               popup.add(move);
               popup.show(treeFrame.this,e.getX(),e.getY());
            }
         }
      });
      new Timer(1000,e -> {
         // The value is decremented only while positive, so 0 means idle: a value of 3 gives 2, 1,
         // then 0, which sends one LIST and then stays at 0.
         if (main.refreshCountDown>0 && --main.refreshCountDown==0) {
            main.sc.listFiles();
         }
      }).start();
   }

   public void rebuild() {
      // The root's label is the group name, which the tests compare against.
      DefaultMutableTreeNode root=new DefaultMutableTreeNode(main.GROUP);
      for (Object d : main.directoryVector.toArray()) {
         DefaultMutableTreeNode dir=new DefaultMutableTreeNode(d);
         for (Object f : main.fileVector.toArray()) {
            // Each file goes under the directory whose uid equals its duid; a file whose directory
            // is not listed is not shown.
            if (((fileObj)f).getDuid()==((directoryObj)d).getUid()) {
               // A file node allows no children, so with the model's asksAllowsChildren set, files
               // show as leaves while empty directories still show as folders.
               dir.add(new DefaultMutableTreeNode(f,false));
            }
         }
         root.add(dir);
      }
      setModel(new DefaultTreeModel(root,true));
      // getRowCount grows as rows expand, so expanding from the top down also opens each directory
      // added by expanding the root.
      for (int i=0;i<getRowCount();i++) {
         expandRow(i);
      }
   }
}
