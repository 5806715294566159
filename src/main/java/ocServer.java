//ocApp Server
public class ocServer {
   static boolean DEBUG=true;
   public static String VERSION = new String("v0.1");
   public static String APPNAME = new String("OCS Server");

   public static void main(String[] args) {
     // No constructor is declared, so main only creates the instance and then the program ends.
     new ocServer();
   }
}
