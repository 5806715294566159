/*
 * Collects the current password and the new one typed twice, in three password fields laid out by
 * loginDialog.layOut, whose button sends "changePassword" to ocApp.
 */
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Modal dialog for a new password, typed twice; handled by ocApp under "changePassword".
 */
public class changePassDialog extends JDialog {
   JPasswordField current=new JPasswordField();
   JPasswordField newPassword=new JPasswordField();
   JPasswordField again=new JPasswordField();

   public changePassDialog(ocApp m) {
      loginDialog.layOut(this,m,"Change Password",new String[] {"Current password","New password","New password again"},new JTextField[] {current,newPassword,again},"changePassword");
   }

   /**
    * Compares the two char arrays element by element, so two empty fields match, while "new"
    * against "other" does not.
    */
   public boolean passwordsMatch() {
      return(Arrays.equals(newPassword.getPassword(),again.getPassword()));
   }

   public String getCurrentPass() {
      return(new String(current.getPassword()));
   }

   public String getNewPassword() {
      return(new String(newPassword.getPassword()));
   }
}
