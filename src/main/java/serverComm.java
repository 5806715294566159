/*
 * Keeps the client's one session with the server. The constructor connects, sets main.connected
 * and starts run on its own thread. run hands each received line to the Swing event thread, where
 * received updates the console, the vectors and the tree. The command methods write lines in the
 * formats ocsThread parses. If the server name is empty or connecting fails, out stays null and
 * sendMessage drops every line.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * The client's connection to the ocsServer. Each line the server sends is shown in the console;
 * DIR and FILE lines fill the vectors and END rebuilds the tree. Unconnected, it sends nothing.
 */
public class serverComm implements Runnable {
   ocApp main;
   Socket s;
   PrintWriter out;
   BufferedReader in;
   /**
    * Uids of files this client asked to lock, kept so that closeOpenFiles can unlock them later.
    */
   public Vector lockedFiles = new Vector();

   public serverComm(String server, String port, ocApp m) {
      main=m;
      // An empty server name skips connecting and leaves main.connected untouched.
      if (server.length()==0) {
         return;
      }
      try {
         s=new Socket(server,Integer.parseInt(port));
         in=new BufferedReader(new InputStreamReader(s.getInputStream(),StandardCharsets.UTF_8));
         out=new PrintWriter(new OutputStreamWriter(s.getOutputStream(),StandardCharsets.UTF_8),true);
         main.connected=true;
         new Thread(this,"serverComm").start();
      } catch (IOException|NumberFormatException e) {}
   }

   public void run() {
      try {
         String line;
         while ((line=in.readLine())!=null) {
            // line changes on each pass, so the lambda needs a copy that does not.
            final String l=line;
            // Queued onto the event thread, so received touches the vectors and the tree only
            // there.
            SwingUtilities.invokeLater(() -> received(l));
         }
      } catch (IOException e) {}
   }

   void received(String line) {
      main.cc.addText(line);
      if (line.startsWith("DIR ")) {
         // The limit of 3 keeps spaces in directory names: "DIR 5 my docs" gives uid 5 and name
         // "my docs".
         String[] w=line.split(" ",3);
         main.directoryVector.add(new directoryObj(Integer.parseInt(w[1]),w[2]));
      }
      if (line.startsWith("FILE ")) {
         // Likewise, "FILE 9 5 f2 moved" gives file 9 in directory 5, named "f2 moved".
         String[] w=line.split(" ",4);
         main.fileVector.add(new fileObj(Integer.parseInt(w[1]),Integer.parseInt(w[2]),w[3]));
      }
      if (line.equals("END")) {
         main.tf.rebuild();
      }
   }

   public void sendMessage(String text) {
      if (out!=null) {
         out.println(text);
      }
   }

   /**
    * Asks for the group's listing; the vectors fill again from the answer.
    */
   public void listFiles() {
      // Cleared before asking, so the answer does not add a second copy of each entry.
      main.directoryVector.clear();
      main.fileVector.clear();
      sendMessage("LIST");
   }

   public void createGroup(String name, String comments) {
      sendMessage("GROUP "+name+" "+comments);
   }

   public void changePassword(String current, String newPassword) {
      sendMessage("PASSWORD "+current+" "+newPassword);
   }

   public void lockFile(int uid) {
      // Recorded when the request is sent, whether or not the server later answers OK.
      lockedFiles.add(uid);
      sendMessage("LOCK "+uid);
   }

   public void unlockFile(int uid) {
      // Boxing selects Vector.remove(Object); an int would remove by index instead.
      lockedFiles.remove(Integer.valueOf(uid));
      sendMessage("UNLOCK "+uid);
   }

   public void renameFile(int uid, int duid, String name) {
      sendMessage("RENAME "+uid+" "+duid+" "+name);
   }

   public void disconnect() {
      // QUIT makes the server's session loop end before the socket closes.
      sendMessage("QUIT");
      try {
         if (s!=null) s.close();
      } catch (IOException e) {}
   }
}
