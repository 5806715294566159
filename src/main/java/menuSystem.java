/*
 * Builds a File menu of four items that all share this listener and installs it on the ocApp
 * window. actionPerformed tells the items apart by their text, creates the matching dialog and
 * stores it in its ocApp field before showing it, so ocApp can read the dialog's fields when its
 * button command arrives.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * The main window's menu; each item opens its dialog into the ocApp field that ocApp reads.
 */
public class menuSystem implements ActionListener {
   ocApp main;

   public menuSystem(ocApp m) {
      main=m;
      JMenu menu=new JMenu("File");
      for (String item : new String[] {"Login...","Options...","New Group...","Change Password..."}) {
         JMenuItem mi=new JMenuItem(item);
         mi.addActionListener(this);
         menu.add(mi);
      }
      JMenuBar mb=new JMenuBar();
      mb.add(menu);
      main.setJMenuBar(mb);
   }

   public void actionPerformed(ActionEvent e) {
      String item=e.getActionCommand();
      JDialog d;
      if (item.equals("Login...")) {
         d=main.ld=new loginDialog(main);
      } else if (item.equals("Options...")) {
         d=main.od=new optionsDialog(main);
      } else if (item.equals("New Group...")) {
         d=main.ngd=new newGroupDialog(main,"New Group");
      } else {
         d=main.cpd=new changePassDialog(main);
      }
      d.setSize(340,220);
      d.setLocationRelativeTo(main);
      // For these modal dialogs this call returns only after the dialog closes.
      d.setVisible(true);
   }
}
