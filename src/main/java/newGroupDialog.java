/*
 * A modal form that collects a group name and free-text comments. The Add button sends the action
 * command "createGroup" to the main application, whose actionPerformed reads getName and
 * getComments, passes them to the server connection and disposes the dialog.
 */
import java.awt.Component;
import java.awt.Container;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class newGroupDialog extends JDialog {
   /**
    * The image name is resolved by JImageProvider for the logo label.
    */
   static String LOGO_IMAGE=new String("ocs.gif");
   JTextField name;
   JTextArea comments;
   ocApp main;

   public newGroupDialog(ocApp m, String w) {
      super();
      main=m;
      setModal(true);
      setTitle(w);
      Container contentPane = getContentPane();
      contentPane.setLayout(null);

      JLabel namePrompt = new JLabel("Name");
      namePrompt.setBounds(10,10,100,30);
      contentPane.add(namePrompt);

      JLabel commentsPrompt = new JLabel("Comments");
      commentsPrompt.setBounds(10,50,100,30);
      contentPane.add(commentsPrompt);

      name = new JTextField("");
      name.setBounds(110,10,200,30);
      contentPane.add(name);

      comments = new JTextArea("");
      Component commentsScroll = new JScrollPane(comments);
      commentsScroll.setBounds(110,50,200,70);
      contentPane.add(commentsScroll);

      JImageProvider ip = new JImageProvider();
      JLabel ocImage = new JLabel(ip.getImageIcon(LOGO_IMAGE));
      ocImage.setBounds(10,120,175,48);
      contentPane.add(ocImage);

      JButton addGroup = new JButton("Add");
         addGroup.setBounds(210,130,100,30);
         addGroup.setActionCommand("createGroup");
         // The listener is the main application, not this dialog, so the command string must match
         // the one ocApp.actionPerformed checks for.
         addGroup.addActionListener(main);
         contentPane.add(addGroup);
   }

   /**
    * This overrides Component.getName, so any caller asking this dialog for its name gets the
    * field's text instead.
    */
   public String getName() {
      return(name.getText());
   }

    public String getComments() {
        // StringTokenizer skips empty tokens, so blank lines disappear. Each remaining line is
        // followed by "|||", the last one included. For example, "a\n\nb" becomes "a|||b|||", and
        // empty text gives "".
        StringTokenizer st = new StringTokenizer(comments.getText(),"\n");
        String combComments="";
        while (st.hasMoreTokens()) {
                combComments=combComments+st.nextToken()+"|||";
        }
        return(combComments);
  }


}
