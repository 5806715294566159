/*
 * The main client window. The constructor loads settings, selects the language table, creates the
 * server connection and builds a split pane with the tree frame on the left and a desktop on the
 * right that paints a centred backdrop and holds the console. A splash thread then shows the main
 * window. The class also serves as the action listener for the dialogs, dispatching on command
 * strings for login, option saving, group creation and password change. Its public fields (server,
 * ports, credentials, vectors) are shared state that dialogs and utilities read and write.
 */
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.UIManager;

public class ocApp extends JFrame implements ActionListener,Runnable {
    /**
     * Also used in the console's title and its opening banner.
     */
    static String WINDOW_TITLE = new String("ocApp Beta v0.9.5 06/03/2001");
    static String SPLASH_IMG=new String("images/splash.gif");
    static String ICON_IMG=new String("images/icon.gif");
    static String BACK_IMG=new String("images/backdrop.gif"); 
    Image bd;
    /**
     * Gates debug output in other classes, such as the move messages in moveToDialog.
     */
    static boolean DEBUG=false;
    
    public boolean loggedin=false;
    public boolean failed=false;
    public boolean connected=false;
    public int refreshCountDown=0;
    static int WINDOW_W=800;
    static int WINDOW_H=800;

    public static int WAIT_TIME_SECS=10;
    public static int RETRY_DELAY=10;

    public int xpos=10;
    public int ypos=10;

    /**
     * Set from the login and options dialogs in actionPerformed, and passed to serverComm and
     * serverAuth.
     */
    public String SERVER=new String("");
    public String GROUP=new String("");
    public String USERNAME=new String("");
    public String PASSWORD=new String("");
    public String CONNECTIONPORT=new String("");
    public String OCSPORT=new String("");
    private boolean loaded=false;

    serverAuth sa=new serverAuth();
    systemUtils su=new systemUtils(this);

    public commsConsole cc;
    /**
     * Backs the list in moveToDialog, which casts its elements to directoryObj.
     */
    public Vector directoryVector = new Vector(2);
    public Vector fileVector = new Vector(2);
    public Vector sewVector = new Vector(2);
    public Vector h = new Vector(2);

    public taskWindow tw;
    public taskMainWindow twm;
    /**
     * Created at field initialisation, so it exists before the constructor body builds the split
     * pane around it.
     */
    treeFrame tf = new treeFrame(this);
    loginDialog ld;

   JDesktopPane desktop;
   JDialog loginDialog;

   serverComm sc;
   public newGroupDialog ngd;
   public fileInfoDialog fid;
   public changePassDialog cpd;

   public String INIT_FILE = new String("ocApp.ini");

   public optionsDialog od;
   public int ifWidth=400;
   public int ifHeight=400;

   public languageSupport lang = new languageSupport();
   //variables
   public String defaultLang;

   imgSplash is;

    public ocApp() {
        // getSettings runs before getLanguage and serverComm, which read defaultLang, SERVER and
        // OCSPORT as they stand at that point.
        su.getSettings();
        getLanguage();
        sc=new serverComm(SERVER,OCSPORT,this);
        WindowListener l = new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // On close, open files are closed and the server link is dropped before the
                // process exits.
                su.closeOpenFiles();
                sc.disconnect();
                System.exit(0);
            }
        };
        addWindowListener(l);
        new menuSystem(this);


        Container contentPane = this.getContentPane();


      JImageProvider ip=new JImageProvider();
      this.setIconImage(ip.getImage(ICON_IMG));

      bd=ip.getImage(BACK_IMG);
      // Paints the backdrop centred. For example, a 400-pixel-wide image in an 800-pixel-wide pane
      // is drawn at x = 400 - 200 = 200. The preferred size equals the image size, so the
      // surrounding scroll pane scrolls when the window is smaller.
      desktop = new JDesktopPane() {
        public void paintComponent(Graphics g) {
            g.drawImage(bd, this.getWidth()/2-bd.getWidth(null)/2, this.getHeight()/2-bd.getHeight(null)/2, bd.getWidth(null), bd.getHeight(null), null);
        }
        public Dimension getPreferredSize() {
                return(new Dimension(bd.getWidth(null),bd.getHeight(null)));
        }
      };


      JComponent dts = new JScrollPane(desktop);
      JComponent nbs = new JScrollPane(tf);

      JSplitPane sp = new JSplitPane(
        JSplitPane.HORIZONTAL_SPLIT,
        nbs,
        dts
      );

      sp.setOneTouchExpandable(true);
      // Gives the tree side 210 pixels at start.
      sp.setDividerLocation(210);

      sp.setPreferredSize(new Dimension(WINDOW_W, WINDOW_H));
      Dimension minimumSize = new Dimension(200, 200);
      dts.setMinimumSize(minimumSize);
      nbs.setMinimumSize(minimumSize);


      contentPane.add(sp);


      //Client Console
        cc=new commsConsole(this);

      // The console lives on the desktop as an internal frame.
      desktop.add(cc);

      cc.addText("*****"+lang.s[177]+" "+WINDOW_TITLE+" *****");


      // The window is not shown here. It is made visible from run on the splash thread.
      showSplash();
    }

   public void showSplash() {
    new Thread(this, "splash").start();
  
        // Adds a second closing listener that exits the process.
        addWindowListener( new WindowAdapter() {
            public void windowClosing( WindowEvent e ) {
                System.exit( 0 );
            }
        } );
   }

   private void getLanguage() {
        // English is always loaded first, so a null or unrecognised code leaves English in place.
        lang.enLang();

        if (defaultLang==null) {
                return;
        }

        if (defaultLang.equals("es")) {
                lang.esLang();
        }
        if (defaultLang.equals("de")) {
                lang.deLang();
        }
        if (defaultLang.equals("en")) {
                lang.enLang();
        }
        if (defaultLang.equals("fr")) {
                lang.frLang();
        }
        if (defaultLang.equals("it")) {
                lang.itLang();
        }



   }

    /**
     * Runs on the "splash" thread. It shows the splash image, and once sleepy() returns, the main
     * window is made visible.
     */
    public void run() {
    JImageProvider ip=new JImageProvider();
    is = new imgSplash(ip.getImage(SPLASH_IMG));
    is.show();
    is.sleepy();
        // With DO_NOTHING_ON_CLOSE, closing is handled only by the window listeners.
        this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    this.setVisible(true);
    }



    /**
     * The checks are separate ifs keyed on the action command. A command that matches none of them
     * does nothing.
     */
    public void actionPerformed( ActionEvent e ) {
            if (e.getActionCommand().equals("systemLogin")) {
            USERNAME=ld.login.getText();
            GROUP=ld.group.getText();
            PASSWORD=new String(ld.password.getPassword());
            su.setSettings();
            // serverComm is rebuilt so it uses the current SERVER and OCSPORT. A non-numeric
            // CONNECTIONPORT makes new Integer throw NumberFormatException.
            sc=new serverComm(SERVER,OCSPORT,this);
            su.loginInfo(sa.connect(SERVER,new Integer(CONNECTIONPORT), ld.login.getText(), new String(ld.password.getPassword()), ld.group.getText()));
            }


            if (e.getActionCommand().equals("saveOptions")) {
            // The dialog values are copied in first, then saved by setSettings.
            SERVER=od.server.getText();
            OCSPORT=od.ocsPort.getText();
            CONNECTIONPORT=od.connectionPort.getText();
           su.setSettings();
            od.dispose();
            }


            if (e.getActionCommand().equals("createGroup")) {
                sc.createGroup(ngd.getName(),ngd.getComments());
                ngd.dispose();
            }


            if (e.getActionCommand().equals("changePassword")) {
                // On a mismatch, message strings 175 and 176 are shown and the dialog stays open.
                if (cpd.passwordsMatch()==false) {
                        su.showMessage(lang.s[175], lang.s[176],0);
                }else{
                        sc.changePassword(cpd.getCurrentPass(),cpd.getNewPassword());
                        cpd.dispose();
                }
            }
    }

   public static void main(String[] args) {
        // Exactly one argument prints the usage line and ends. Two arguments set the proxy
        // properties. Any other count skips both.
        if (args.length==1) {
                System.out.println("ocApp [proxy server] [proxy port]");
                return;
        }
        if (args.length==2) {
                System.getProperties().put("proxySet", "true");
                System.getProperties().put("proxyHost", args[0]);
                System.getProperties().put("proxyPort", args[1]);
        }

        //Set Java L&F
        try {
            // A failure to set the look and feel is silently ignored.
            UIManager.setLookAndFeel(
                "javax.swing.plaf.metal.MetalLookAndFeel");
        } catch (Exception e) {}

        //Create ocApp
        ocApp ocApp = new ocApp();
        ocApp.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

        // The window is kept hidden here because the splash thread shows it.
        ocApp.setVisible(false);
        ocApp.setTitle(WINDOW_TITLE);
        ocApp.setSize(WINDOW_W, WINDOW_H);
        ocApp.setBounds(100, 100, WINDOW_W, WINDOW_H);

    }

}
