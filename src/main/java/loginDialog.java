import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Modal login dialog; its button is handled by ocApp under the "systemLogin" command.
 */
public class loginDialog extends JDialog {
   JTextField login;
   JTextField group;
   JPasswordField password;

   public loginDialog(ocApp m) {
      login=new JTextField(m.USERNAME);
      group=new JTextField(m.GROUP);
      password=new JPasswordField();
      layOut(this,m,"Login",new String[] {"Name","Group","Password"},new JTextField[] {login,group,password},"systemLogin");
   }

   /**
    * Lays out a modal dialog of labelled fields, one row each, and a button that sends command
    * to ocApp.
    */
   static void layOut(JDialog d, ocApp m, String title, String[] labels, JTextField[] fields, String command) {
      d.setModal(true);
      d.setTitle(title);
      Container contentPane = d.getContentPane();
      contentPane.setLayout(null);
      for (int i=0;i<fields.length;i++) {
         JLabel prompt = new JLabel(labels[i]);
         prompt.setBounds(10,10+40*i,140,30);
         contentPane.add(prompt);
         fields[i].setBounds(150,10+40*i,170,30);
         contentPane.add(fields[i]);
      }
      JButton ok = new JButton(title);
         ok.setBounds(150,10+40*fields.length,170,30);
         ok.setActionCommand(command);
         ok.addActionListener(m);
         contentPane.add(ok);
   }
}
