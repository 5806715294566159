/*
 * A modal dialog listing main.directoryVector, used to move one file into a chosen directory.
 * Selecting an entry records that directoryObj and its uid. OK, with a selection present, locks
 * the file on the server, renames it into the chosen directory under its current name, unlocks it
 * and hides the dialog. Cancel only hides the dialog.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class moveToDialog extends JDialog implements ListSelectionListener,ActionListener {
   ocApp main;
   private int duid;
   /**
    * Stays false until a row is selected. While it is false, OK does nothing and the dialog stays
    * open.
    */
   private boolean itemSet = false;
   private directoryObj outputDir;
   private fileObj f;

   public moveToDialog(String w, ocApp m, fileObj ff) {
      super();
      main=m;
      f=ff;

      setModal(true);
      setTitle(w);
      Container contentPane = getContentPane();
      // With a null layout, every component is placed by absolute pixel bounds.
      contentPane.setLayout(null);

      // The list is built straight from the Vector, so list indices match positions in
      // directoryVector.
      JList list = new JList(main.directoryVector);
      list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      list.addListSelectionListener(this);
      Component listScroll = new JScrollPane(list);
      listScroll.setBounds(10,10,240,120);
      contentPane.add(listScroll);


      JButton ok = new JButton("OK");
         ok.setBounds(20,140,100,25);
         ok.addActionListener( this );
         contentPane.add(ok);

      JButton cancel = new JButton("Cancel");
         cancel.setBounds(140,140,100,25);
         cancel.addActionListener( this );
         contentPane.add(cancel);

   }

   public void valueChanged(ListSelectionEvent e) {
      // Events fired while a selection is still changing are skipped, so the selection is read
      // only once it has settled.
      if (e.getValueIsAdjusting()) {
         return;
      }
      JList list = (JList)e.getSource();
      if (list.isSelectionEmpty()) {
        itemSet=false;
      }else{
         itemSet=true;
         // The index is mapped straight back to directoryVector, and every element there is
         // assumed to be a directoryObj.
         outputDir=(directoryObj)main.directoryVector.elementAt(list.getSelectedIndex());
         duid=outputDir.getUid();
         if (ocApp.DEBUG) {
            main.cc.addText("Selected Dir= "+duid);
         }
      }
   }

   public void actionPerformed( ActionEvent e ) {
      JButton b = (JButton)e.getSource();
         // Buttons are told apart by their label text.
         if (b.getText().equals("OK") && itemSet) {
            if (ocApp.DEBUG==true) {
             main.cc.addText("Moving File");
            }
            main.refreshCountDown=2;
            // Lock the file while it is moved, then release it
            main.sc.lockFile(f.getUid());
            // The file keeps its name (f.toString()) and only its directory uid changes. The calls
            // run in order: lock, then rename, then unlock.
            main.sc.renameFile(f.getUid(),duid,f.toString());
            main.sc.unlockFile(f.getUid());
            setVisible(false);
         }
         if (b.getText().equals("Cancel")) {
            setVisible(false);
         }
   }

}
