/*
 * Drives real ocApp instances against the shared test server. newApp writes ocApp.ini before
 * constructing the app and swaps su for a subclass that records messages instead of showing
 * dialogs. Tests fill dialog fields directly and fire commands through actionPerformed on the
 * event thread; server answers arrive later, so they are awaited with ocsTestServer.waitFor.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The client's classes as ocApp joins them, against a real ocsServer.
 */
public class ocAppTest {
   /**
    * JUnit creates a fresh instance for each test, so every test starts with an empty list.
    */
   List<String> messages=new ArrayList<String>();

   @BeforeClass
   public static void start() throws Exception {
      ocsTestServer.start();
   }

   ocApp newApp(String settings) throws Exception {
      // The settings file has to exist before construction, because a new ocApp reads it, as the
      // options test shows.
      Files.writeString(Path.of("ocApp.ini"),settings);
      ocApp app=new ocApp();
      app.su=new systemUtils(app) {
         // Records "title: text", so a failed login is asserted as "[Login: Login failed]".
         public void showMessage(String title, String text, int type) {
            messages.add(title+": "+text);
         }
      };
      return(app);
   }

   ocApp login(String user, String password) throws Exception {
      // Both ports point to the one test server.
      ocApp app=newApp("SERVER=localhost\nOCSPORT="+ocsTestServer.port+"\nCONNECTIONPORT="+ocsTestServer.port+"\n");
      app.ld=new loginDialog(app);
      app.ld.login.setText(user);
      app.ld.group.setText(ocsTestServer.group);
      app.ld.password.setText(password);
      run(app,"systemLogin");
      return(app);
   }

   void run(ocApp app, String command) throws Exception {
      // invokeAndWait runs the command on the event thread, as a button click would, and returns
      // only after it finishes.
      SwingUtilities.invokeAndWait(() -> app.actionPerformed(new ActionEvent(this,0,command)));
   }

   void type(ocApp app, String line) throws Exception {
      SwingUtilities.invokeAndWait(() -> {
         app.cc.textField.setText(line);
         // Fires the field's action listeners, as pressing Enter would.
         app.cc.textField.postActionEvent();
      });
   }

   @Test
   public void optionsAreSavedAndReadBackAtTheNextStart() throws Exception {
      ocApp app=newApp("");
      app.od=new optionsDialog(app);
      app.od.server.setText("localhost");
      app.od.ocsPort.setText("4000");
      app.od.connectionPort.setText("4001");
      run(app,"saveOptions");
      // A second app reads back the file that saveOptions wrote.
      ocApp next=new ocApp();
      assertEquals("localhost 4000 4001",next.SERVER+" "+next.OCSPORT+" "+next.CONNECTIONPORT);
   }

   @Test
   public void theLanguageSettingChoosesTheConsoleTitle() throws Exception {
      assertEquals("Consola "+ocApp.WINDOW_TITLE,newApp("language=es\n").cc.getTitle());
      // An unknown language code falls back to the English title.
      assertEquals("Console "+ocApp.WINDOW_TITLE,newApp("language=xx\n").cc.getTitle());
   }

   @Test
   public void aGoodLoginFillsTheTree() throws Exception {
      ocApp app=login("alice","pw");
      // The listing arrives asynchronously; once END has rebuilt the tree, the root, two
      // directories and the files give at least four rows.
      ocsTestServer.waitFor(() -> app.tf.getRowCount()>=4);
      assertTrue(app.loggedin);
      assertEquals(2,app.directoryVector.size());
      assertEquals(2,app.fileVector.size());
      assertEquals(ocsTestServer.group,app.tf.getModel().getRoot().toString());
   }

   @Test
   public void aBadLoginSetsFailed() throws Exception {
      ocApp app=login("alice","wrong");
      assertTrue(app.failed);
      assertFalse(app.loggedin);
      assertEquals("[Login: Login failed]",messages.toString());
   }

   @Test
   public void consoleLinesReachOtherClientsAndLocalCommandsStayLocal() throws Exception {
      ocApp alice=login("alice","pw");
      ocApp bob=login("bob","pw");
      // Waiting for bob's listing ensures his CERT was accepted, since chat lines reach only bound
      // connections.
      ocsTestServer.waitFor(() -> bob.cc.textArea.getText().contains("END"));
      type(alice,"hello bob");
      ocsTestServer.waitFor(() -> bob.cc.textArea.getText().contains("alice: hello bob"));
      // "//cls" is expected to clear bob's console.
      type(bob,"//cls");
      assertEquals("",bob.cc.textArea.getText());
      // An empty line is expected to leave the console empty.
      type(bob,"");
      assertEquals("",bob.cc.textArea.getText());
   }

   @Test
   public void newGroupIsCreatedWithItsComments() throws Exception {
      ocApp app=login("bob","pw");
      // nanoTime makes the group name unique on each run.
      String name="ng"+System.nanoTime();
      app.ngd=new newGroupDialog(app,"New Group");
      app.ngd.name.setText(name);
      app.ngd.comments.setText("one\n\ntwo");
      run(app,"createGroup");
      ocsTestServer.waitFor(() -> ask("SELECT comments FROM usergroups WHERE name=?",name)!=null);
      // The expected value shows each non-empty line followed by "|||", with the blank line
      // dropped.
      assertEquals("one|||two|||",ask("SELECT comments FROM usergroups WHERE name=?",name));
   }

   @Test
   public void passwordChangesOnlyWhenTheNewOnesMatch() throws Exception {
      ocApp app=login("carol","pw");
      app.cpd=new changePassDialog(app);
      app.cpd.current.setText("pw");
      app.cpd.newPassword.setText("new");
      app.cpd.again.setText("other");
      run(app,"changePassword");
      // With mismatched new passwords the expected result is only this message.
      assertEquals("[Change Password: The new passwords do not match]",messages.toString());
      app.cpd.again.setText("new");
      run(app,"changePassword");
      // Polls a fresh login with the new password until the server has applied the change.
      ocsTestServer.waitFor(() -> new serverAuth().connect("localhost",ocsTestServer.port,"carol","new",ocsTestServer.group)!=null);
      // Restores "pw" so that other tests logging in as carol still succeed.
      app.sc.changePassword("new","pw");
      ocsTestServer.waitFor(() -> new serverAuth().connect("localhost",ocsTestServer.port,"carol","pw",ocsTestServer.group)!=null);
   }

   @Test
   public void moveToMovesTheFileOnlyWhenADirectoryIsChosen() throws Exception {
      ocApp app=login("alice","pw");
      ocsTestServer.waitFor(() -> app.directoryVector.size()==2);
      int f=ocsTestServer.files[0];
      moveToDialog md=new moveToDialog("Move To",app,new fileObj(f,ocsTestServer.dirs[0],"f1"));
      // Relies on the dialog's component 0 being the scroll pane of directories and component 1
      // the button.
      JButton ok=(JButton)md.getContentPane().getComponent(1);
      SwingUtilities.invokeAndWait(() -> ok.doClick());
      Thread.sleep(500);
      // A click with no directory selected leaves the file's duid unchanged.
      assertEquals(""+ocsTestServer.dirs[0],ask("SELECT duid FROM files WHERE uid=?",f));
      SwingUtilities.invokeAndWait(() -> {
         ((JList)((JScrollPane)md.getContentPane().getComponent(0)).getViewport().getView()).setSelectedIndex(1);
         ok.doClick();
      });
      ocsTestServer.waitFor(() -> directoryOf(app,"f1").equals("two"));
   }

   @Test
   public void closingUnlocksTheFilesStillLocked() throws Exception {
      ocApp app=login("bob","pw");
      int f=ocsTestServer.files[0];
      app.sc.lockFile(f);
      // locked turns nonzero once it holds bob's uid.
      ocsTestServer.waitFor(() -> !"0".equals(ask("SELECT locked FROM files WHERE uid=?",f)));
      app.su.closeOpenFiles();
      ocsTestServer.waitFor(() -> "0".equals(ask("SELECT locked FROM files WHERE uid=?",f)));
      // unlockFile removes each uid as it goes, so the list ends up empty.
      assertTrue(app.sc.lockedFiles.isEmpty());
   }

   @Test
   public void groupUsersTableReplacesItsPlaceholdersThenGrows() {
      groupUsersATM m=new groupUsersATM();
      // The test expects the first row to replace the placeholders, so the count stays at 1.
      m.addRow(new Object[] {"alice","1","7",Boolean.TRUE});
      assertEquals(1,m.getRowCount());
      m.addRow(new Object[] {"bob","2","8",Boolean.FALSE});
      assertEquals("bob",m.getValueAt(1,0));
      assertTrue(m.isCellEditable(1,3));
      assertFalse(m.isCellEditable(1,2));
   }

   String directoryOf(ocApp app, String file) {
      // Returns the parent's name for the first visible row labelled file, or "" when no row
      // matches.
      for (int i=0;i<app.tf.getRowCount();i++) {
         TreePath p=app.tf.getPathForRow(i);
         if (p.getLastPathComponent().toString().equals(file)) return(p.getParentPath().getLastPathComponent().toString());
      }
      return("");
   }

   String ask(String sql, Object... values) {
      try {
         return(ocsTestServer.value(sql,values));
      } catch (Exception e) {
         throw new RuntimeException(e);
      }
   }
}
