/*
 * Logs in on a short-lived socket of its own: it sends one LOGIN line with user, group and
 * password, in the order ocsThread splits them, and reads one reply. A "CERT x" reply returns x;
 * FAILED, a closed stream or an I/O error returns null. The try-with-resources closes the socket
 * either way.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Logs in on a socket of its own and returns the server's certificate, or null.
 */
public class serverAuth {
   public String connect(String server, Integer port, String user, String pass, String group) {
      try (Socket s=new Socket(server,port)) {
         PrintWriter out=new PrintWriter(new OutputStreamWriter(s.getOutputStream(),StandardCharsets.UTF_8),true);
         BufferedReader in=new BufferedReader(new InputStreamReader(s.getInputStream(),StandardCharsets.UTF_8));
         out.println("LOGIN "+user+" "+group+" "+pass);
         String answer=in.readLine();
         if (answer!=null && answer.startsWith("CERT ")) {
            // Strips the 5 characters of "CERT " to keep only the certificate.
            return(answer.substring(5));
         }
      } catch (IOException e) {}
      return(null);
   }
}
