/*
 * A command-line client that connects to port 3128 on the local host and writes the numbers 1 to
 * 1000, one per line, then closes the stream. If the connection fails, it prints a message and
 * exits with status 1.
 */
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;

public class nonBlockingTest {
   static Socket s;

   public static void main(String[] args) {
      // Open connection to port 3128 on the local host
      try {
         s = new Socket(InetAddress.getLocalHost(), 3128);
      } catch (IOException e) {
         System.out.println("Couldn't create socket");
         System.exit(1);
      }

      try {
         int i=0;
         PrintWriter out = new PrintWriter(s.getOutputStream(), true);
         // i is incremented before it is sent, so the first line is "1". The loop stops after
         // "1000" because the test comes after the send.
         do{
            i=i+1;
            out.println(String.valueOf(i));
            out.flush();
         }while(i<1000);
         out.close();
      } catch (IOException e) {
         System.out.println("error");
      }
   }
}
