/*
 * Speaks the raw protocol through ocsTestServer.client and checks that the server answers FAILED
 * wherever it has to refuse.
 */
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The protocol's refusals, over sockets, against a real ocsServer on MariaDB.
 */
public class ocsServerTest {
   @BeforeClass
   public static void start() throws Exception {
      ocsTestServer.start();
   }

   @Test
   public void anUnboundConnectionIsRefused() throws Exception {
      ocsTestServer.client c=new ocsTestServer.client();
      assertEquals("FAILED",c.ask("LIST"));
      // An unknown certificate is refused and leaves the connection unbound, so "hello" is refused
      // rather than broadcast.
      assertEquals("FAILED",c.ask("CERT nosuchcert"));
      assertEquals("FAILED",c.ask("hello"));
   }

   @Test
   public void passwordDoesNotChangeWithoutTheCurrentOne() throws Exception {
      ocsTestServer.client c=new ocsTestServer.client().login("carol");
      // The update also needs the current password, so no row matches.
      assertEquals("FAILED",c.ask("PASSWORD wrong other"));
   }

   @Test
   public void aFileLockedByAnotherUserCanNotBeMoved() throws Exception {
      ocsTestServer.client alice=new ocsTestServer.client().login("alice");
      ocsTestServer.client bob=new ocsTestServer.client().login("bob");
      int f=ocsTestServer.files[1];
      assertEquals("OK",alice.ask("LOCK "+f));
      // alice's uid now sits in locked, so bob's LOCK finds locked nonzero, and his RENAME and
      // UNLOCK find locked different from his uid.
      assertEquals("FAILED",bob.ask("LOCK "+f));
      assertEquals("FAILED",bob.ask("RENAME "+f+" "+ocsTestServer.dirs[1]+" stolen"));
      assertEquals("FAILED",bob.ask("UNLOCK "+f));
      // The limit-4 split keeps "f2 moved" whole as the new name.
      assertEquals("OK",alice.ask("RENAME "+f+" "+ocsTestServer.dirs[1]+" f2 moved"));
      assertEquals("OK",alice.ask("UNLOCK "+f));
      // CONCAT_WS joins duid, name and locked with spaces; the 0 shows that alice's unlock
      // applied.
      assertEquals(ocsTestServer.dirs[1]+" f2 moved 0",ocsTestServer.value("SELECT CONCAT_WS(' ',duid,name,locked) FROM files WHERE uid=?",f));
   }
}
