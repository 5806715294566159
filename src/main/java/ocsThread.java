/*
 * Runs one client session on its own thread: the constructor starts it, run opens a MariaDB
 * connection, then reads UTF-8 lines and passes each one to command, which answers through send.
 * Until a CERT line matches a stored certificate the session is unbound, and every line except
 * LOGIN and CERT gets FAILED. Binding records uid, gid and username and adds an ocsConnection to
 * the server's shared connectionsVect, which the fallback branch of command walks to broadcast
 * chat lines.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Serves one client socket of an ocsServer, one line each way, until QUIT or the socket closes.
 */
public class ocsThread extends Thread {
   ocsServer server;
   Socket s;
   Connection db;
   ocsConnection conn;
   int uid;
   int gid;
   String username;

   public ocsThread(ocsServer sv, Socket so) {
      server=sv;
      s=so;
      start();
   }

   public void run() {
      try {
         db=DriverManager.getConnection("jdbc:mariadb://"+server.SERVER+"/ocs",server.USERNAME,server.PASSWORD);
         BufferedReader in=new BufferedReader(new InputStreamReader(s.getInputStream(),StandardCharsets.UTF_8));
         String line;
         while ((line=in.readLine())!=null) {
            String cmd=line.split(" ",2)[0];
            // This check comes first, so even a QUIT sent before binding is answered FAILED and
            // the loop goes on.
            if (conn==null && !cmd.equals("LOGIN") && !cmd.equals("CERT")) {
               send(s,"FAILED");
            } else if (cmd.equals("QUIT")) {
               break;
            } else {
               try {
                  command(cmd,line);
               } catch (SQLException|RuntimeException e) {
                  send(s,"FAILED");
               }
            }
         }
      } catch (IOException|SQLException e) {
         e.printStackTrace();
      } finally {
         // Runs on every exit path, so later broadcasts skip this socket.
         server.connectionsVect.remove(conn);
         try {
            s.close();
            if (db!=null) db.close();
         } catch (IOException|SQLException e) {}
      }
   }

   void command(String cmd, String line) throws SQLException, IOException {
      if (cmd.equals("LOGIN")) {
         // A limit of 4 lets the password keep spaces; the name and the group cannot contain any.
         String[] w=line.split(" ",4);
         ResultSet r=query("SELECT u.uid FROM users u JOIN usergroups g ON u.gid=g.gid WHERE u.username=? AND g.name=? AND u.password=?",w[1],w[2],w[3]);
         if (r.next()) {
            // A fresh random 64-bit value in hex, written to the user's row, is what the client
            // later presents in CERT.
            String cert=Long.toHexString(new SecureRandom().nextLong());
            update("UPDATE users SET cert=? WHERE uid=?",cert,r.getInt(1));
            send(s,"CERT "+cert);
         } else {
            send(s,"FAILED");
         }
      } else if (cmd.equals("CERT")) {
         String cert=line.split(" ")[1];
         ResultSet r=query("SELECT uid, gid, username FROM users WHERE cert=?",cert);
         boolean found=r.next();
         if (found) {
            uid=r.getInt(1);
            gid=r.getInt(2);
            username=r.getString(3);
            // Removes any earlier connection of this session first, so a repeated CERT leaves a
            // single entry.
            server.connectionsVect.remove(conn);
            conn=new ocsConnection(cert,s);
            server.connectionsVect.add(conn);
         }
         answer(found);
      } else if (cmd.equals("LIST")) {
         ResultSet r=query("SELECT duid, name FROM directories WHERE gid=? ORDER BY duid",gid);
         while (r.next()) send(s,"DIR "+r.getInt(1)+" "+r.getString(2));
         r=query("SELECT f.uid, f.duid, f.name FROM files f JOIN directories d ON f.duid=d.duid WHERE d.gid=? ORDER BY f.uid",gid);
         while (r.next()) send(s,"FILE "+r.getInt(1)+" "+r.getInt(2)+" "+r.getString(3));
         // END tells the client that the listing is complete; serverComm rebuilds its tree on it.
         send(s,"END");
      } else if (cmd.equals("GROUP")) {
         String[] w=line.split(" ",3);
         // With a limit of 3, the comments keep their spaces; a line without comments throws and
         // is answered FAILED.
         answer(update("INSERT INTO usergroups (name, comments) VALUES (?,?)",w[1],w[2]));
      } else if (cmd.equals("PASSWORD")) {
         String[] w=line.split(" ",3);
         // Matches only the bound user's row with the right current password, so a wrong current
         // password changes 0 rows and gets FAILED.
         answer(update("UPDATE users SET password=? WHERE uid=? AND password=?",w[2],uid,w[1]));
      } else if (cmd.equals("LOCK")) {
         // Stores the locker's uid, and only on a file whose locked is 0, so locking a file that
         // is already locked changes nothing and answers FAILED.
         answer(update("UPDATE files SET locked=? WHERE uid=? AND locked=0",uid,Integer.valueOf(line.split(" ")[1])));
      } else if (cmd.equals("UNLOCK")) {
         answer(update("UPDATE files SET locked=0 WHERE uid=? AND locked=?",Integer.valueOf(line.split(" ")[1]),uid));
      } else if (cmd.equals("RENAME")) {
         String[] w=line.split(" ",4);
         // w[1] is the file, w[2] the target directory, and w[3] the rest of the line as the new
         // name, e.g. "RENAME 7 3 f2 moved". This succeeds only while the file is locked by this
         // user.
         answer(update("UPDATE files SET duid=?, name=? WHERE uid=? AND locked=?",Integer.valueOf(w[2]),w[3],Integer.valueOf(w[1]),uid));
      } else {
         // Any other line goes, prefixed with the sender's name, to every bound connection,
         // including the sender's own; a write that fails on one socket is skipped so the others
         // still get the line.
         for (Object o : server.connectionsVect.toArray()) {
            try {
               send(((ocsConnection)o).getSocket(),username+": "+line);
            } catch (IOException e) {}
         }
      }
   }

   void answer(boolean ok) throws IOException {
      send(s,ok ? "OK" : "FAILED");
   }

   PreparedStatement prepare(String sql, Object[] values) throws SQLException {
      PreparedStatement ps=db.prepareStatement(sql);
      for (int i=0;i<values.length;i++) ps.setObject(i+1,values[i]);
      return(ps);
   }

   ResultSet query(String sql, Object... values) throws SQLException {
      return(prepare(sql,values).executeQuery());
   }

   boolean update(String sql, Object... values) throws SQLException {
      // True only when exactly one row changed, which answer turns into OK.
      return(prepare(sql,values).executeUpdate()==1);
   }

   static void send(Socket so, String line) throws IOException {
      // Several session threads may write to one socket during broadcasts; locking it keeps each
      // line whole.
      synchronized (so) {
         so.getOutputStream().write((line+"\n").getBytes(StandardCharsets.UTF_8));
      }
   }
}
