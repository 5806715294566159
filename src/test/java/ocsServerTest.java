import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The protocol, over sockets, against a real ocsServer on MariaDB.
 */
public class ocsServerTest {
   @BeforeClass
   public static void start() throws Exception {
      ocsTestServer.start();
   }

   @Test
   public void loginGivesACertificateOnlyForTheRightPassword() throws Exception {
      ocsTestServer.client c=new ocsTestServer.client();
      assertEquals("FAILED",c.ask("LOGIN alice "+ocsTestServer.group+" wrong"));
      assertTrue(c.ask("LOGIN alice "+ocsTestServer.group+" pw").matches("CERT \\S+"));
   }

   @Test
   public void anUnboundConnectionIsRefused() throws Exception {
      ocsTestServer.client c=new ocsTestServer.client();
      assertEquals("FAILED",c.ask("LIST"));
      assertEquals("FAILED",c.ask("CERT nosuchcert"));
      assertEquals("FAILED",c.ask("hello"));
   }

   @Test
   public void listSendsTheGroupsDirectoriesAndFiles() throws Exception {
      ocsTestServer.client c=new ocsTestServer.client().login("bob");
      c.out.println("LIST");
      assertEquals("DIR "+ocsTestServer.dirs[0]+" one",c.in.readLine());
      assertEquals("DIR "+ocsTestServer.dirs[1]+" two",c.in.readLine());
      assertTrue(c.in.readLine().startsWith("FILE "));
      assertTrue(c.in.readLine().startsWith("FILE "));
      assertEquals("END",c.in.readLine());
   }

   @Test
   public void groupIsInsertedWithItsComments() throws Exception {
      ocsTestServer.client c=new ocsTestServer.client().login("bob");
      String name="new"+System.nanoTime();
      assertEquals("OK",c.ask("GROUP "+name+" first line|||second|||"));
      assertEquals("first line|||second|||",ocsTestServer.value("SELECT comments FROM usergroups WHERE name=?",name));
   }

   @Test
   public void passwordChangesOnlyWithTheCurrentOne() throws Exception {
      ocsTestServer.client c=new ocsTestServer.client().login("carol");
      assertEquals("FAILED",c.ask("PASSWORD wrong other"));
      assertEquals("OK",c.ask("PASSWORD pw other"));
      assertTrue(c.ask("LOGIN carol "+ocsTestServer.group+" other").startsWith("CERT "));
      assertEquals("OK",c.ask("PASSWORD other pw"));
   }

   @Test
   public void aFileLockedByAnotherUserCanNotBeMoved() throws Exception {
      ocsTestServer.client alice=new ocsTestServer.client().login("alice");
      ocsTestServer.client bob=new ocsTestServer.client().login("bob");
      int f=ocsTestServer.files[1];
      assertEquals("OK",alice.ask("LOCK "+f));
      assertEquals("FAILED",bob.ask("LOCK "+f));
      assertEquals("FAILED",bob.ask("RENAME "+f+" "+ocsTestServer.dirs[1]+" stolen"));
      assertEquals("FAILED",bob.ask("UNLOCK "+f));
      assertEquals("OK",alice.ask("RENAME "+f+" "+ocsTestServer.dirs[1]+" f2 moved"));
      assertEquals("OK",alice.ask("UNLOCK "+f));
      assertEquals(ocsTestServer.dirs[1]+" f2 moved 0",ocsTestServer.value("SELECT CONCAT_WS(' ',duid,name,locked) FROM files WHERE uid=?",f));
   }

   @Test
   public void aChatLineReachesEveryLoggedInConnection() throws Exception {
      ocsTestServer.client alice=new ocsTestServer.client().login("alice");
      ocsTestServer.client bob=new ocsTestServer.client().login("bob");
      alice.out.println("hello there");
      String line;
      do {
         line=bob.in.readLine();
      } while (!line.equals("alice: hello there"));
   }
}
