/*
 * A command-line server. main requires exactly five arguments. The constructor makes sure the base
 * directory ends with the path separator, stores the SQL connection details and then listens on
 * the given port, handing each accepted socket to a new ocsThread together with this server. The
 * constructor returns only after an IOException.
 */
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

public class ocsServer {
        protected ServerSocket ocsSocket = null;
        protected Socket clientSocket = null;
        public Vector connectionsVect=new Vector();
        public String VERSION = new String("v0.4");
        public String SERVER;
        public String UNIXBASE;
        public String USERNAME;
        public String PASSWORD;

        /**
         * Accepts clients until an IOException ends the loop.
         */
        public ocsServer(String port,String basedir,String sqlserver,String user,String password) {
                // For example, "/data" becomes "/data/", while "/data/" is kept unchanged.
                if (!basedir.endsWith(File.separator)) {
                        this.UNIXBASE=new String(basedir+File.separator);
                }else{
                        this.UNIXBASE = new String(basedir);
                }
                SERVER=sqlserver;
                USERNAME=user;
                PASSWORD=password;
                try {
                        // A non-numeric port throws NumberFormatException, which this try does not
                        // catch.
                        ocsSocket = new ServerSocket(Integer.parseInt(port));
                        while (true) {
                                // Overwritten on each accept, so this field only ever holds the
                                // latest client.
                                clientSocket = ocsSocket.accept();
                                new ocsThread(this,clientSocket);
                
                        }
                } catch (IOException e) {
                        e.printStackTrace();
                }
        }

        public static void main(String[] args) {
                //Check Startup Parameters
                if (args.length!=5) {
                        // A wrong argument count prints the usage line and starts nothing.
                        System.out.println("Usage: ocsServer [port] [base] [sql server] [sql username] [sql password]");
                }
                if (args.length==5) {
                        new ocsServer(args[0],args[1],args[2],args[3],args[4]);
                }
        }

}
