/*
 * Sets up a single fixture per JVM that both test classes share. start is synchronized and returns
 * at once after the first run. It loads /ocs.sql, inserts the fixture rows, picks a free port,
 * starts ocsServer on a daemon thread and polls until the port accepts. The other helpers open a
 * fresh connection per call.
 */
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.function.BooleanSupplier;

/**
 * Loads the shipped schema into MariaDB, adds a group of its own (users alice, bob and carol,
 * directories one and two, files f1 and f2 in one) and starts one ocsServer on a free port.
 */
public class ocsTestServer {
   static int port;
   /**
    * Unique on each run, so LOGIN, which joins on the group name, finds this run's users rather
    * than earlier ones.
    */
   static String group="g"+System.nanoTime();
   static int[] dirs=new int[2];
   static int[] files=new int[2];

   static synchronized void start() throws Exception {
      if (port!=0) return;
      try (Connection db=DriverManager.getConnection("jdbc:mariadb://localhost/","root","")) {
         // Statements are split on ';'; blank pieces, such as the one after the last ';', are
         // skipped.
         for (String sql : new String(ocsTestServer.class.getResourceAsStream("/ocs.sql").readAllBytes(),StandardCharsets.UTF_8).split(";")) {
            if (!sql.isBlank()) db.createStatement().execute(sql);
         }
      }
      int gid=insert("INSERT INTO usergroups (name, comments) VALUES (?,'')",group);
      for (String user : new String[] {"alice","bob","carol"}) {
         insert("INSERT INTO users (username, password, gid) VALUES (?,'pw',?)",user,gid);
      }
      dirs[0]=insert("INSERT INTO directories (gid, name) VALUES (?,'one')",gid);
      dirs[1]=insert("INSERT INTO directories (gid, name) VALUES (?,'two')",gid);
      files[0]=insert("INSERT INTO files (duid, name) VALUES (?,'f1')",dirs[0]);
      files[1]=insert("INSERT INTO files (duid, name) VALUES (?,'f2')",dirs[0]);
      // The OS picks a free port; the socket is closed so that ocsServer can bind it.
      try (ServerSocket free=new ServerSocket(0)) {
         port=free.getLocalPort();
      }
      Thread t=new Thread(() -> new ocsServer(""+port,"/tmp","localhost","root",""));
      // Daemon, so the server thread does not keep the test JVM running.
      t.setDaemon(true);
      t.start();
      waitFor(() -> {
         try (Socket s=new Socket("localhost",port)) {
            return(true);
         } catch (Exception e) {
            return(false);
         }
      });
   }

   static Connection db() throws Exception {
      return(DriverManager.getConnection("jdbc:mariadb://localhost/ocs","root",""));
   }

   static int insert(String sql, Object... values) throws Exception {
      try (Connection db=db()) {
         PreparedStatement ps=db.prepareStatement(sql,Statement.RETURN_GENERATED_KEYS);
         for (int i=0;i<values.length;i++) ps.setObject(i+1,values[i]);
         ps.executeUpdate();
         ResultSet r=ps.getGeneratedKeys();
         r.next();
         return(r.getInt(1));
      }
   }

   static String value(String sql, Object... values) throws Exception {
      try (Connection db=db()) {
         PreparedStatement ps=db.prepareStatement(sql);
         for (int i=0;i<values.length;i++) ps.setObject(i+1,values[i]);
         ResultSet r=ps.executeQuery();
         // null when no row matches, which callers use as "not there yet".
         return(r.next() ? r.getString(1) : null);
      }
   }

   static void waitFor(BooleanSupplier done) throws Exception {
      // Up to 100 tries, 100 ms apart, about 10 seconds; the last assertTrue fails the test if the
      // condition never held.
      for (int i=0;i<100 && !done.getAsBoolean();i++) Thread.sleep(100);
      assertTrue(done.getAsBoolean());
   }

   /**
    * One raw protocol connection.
    */
   static class client {
      Socket s;
      PrintWriter out;
      BufferedReader in;

      client() throws Exception {
         s=new Socket("localhost",port);
         // A reply that never comes fails the test after 10 seconds instead of hanging it.
         s.setSoTimeout(10000);
         out=new PrintWriter(s.getOutputStream(),true);
         in=new BufferedReader(new InputStreamReader(s.getInputStream()));
      }

      String ask(String line) throws Exception {
         out.println(line);
         return(in.readLine());
      }

      client login(String user) throws Exception {
         // The LOGIN reply "CERT x" loses its first 5 characters, and x is sent back as CERT,
         // which has to be answered OK.
         assertTrue(ask("CERT "+ask("LOGIN "+user+" "+group+" pw").substring(5)).equals("OK"));
         return(this);
      }
   }
}
