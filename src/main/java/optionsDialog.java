import javax.swing.JDialog;
import javax.swing.JTextField;

/**
 * Modal dialog for the server and its ports; Save is handled by ocApp under "saveOptions".
 */
public class optionsDialog extends JDialog {
   JTextField server;
   JTextField ocsPort;
   JTextField connectionPort;

   public optionsDialog(ocApp m) {
      server=new JTextField(m.SERVER);
      ocsPort=new JTextField(m.OCSPORT);
      connectionPort=new JTextField(m.CONNECTIONPORT);
      loginDialog.layOut(this,m,"Save",new String[] {"Server","OCS port","Connection port"},new JTextField[] {server,ocsPort,connectionPort},"saveOptions");
      setTitle("Options");
   }
}
