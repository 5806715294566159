/*
 * Copies settings between INIT_FILE and ocApp's fields, acts on a login result and unlocks the
 * files still locked at exit. getSettings keeps a field's current value for any missing key, and
 * keeps every value when the file is missing or unreadable; setSettings writes the same keys back.
 */
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import javax.swing.JOptionPane;

/**
 * Settings in INIT_FILE, the login result, messages and the files left open at exit.
 */
public class systemUtils {
   ocApp main;

   public systemUtils(ocApp m) {
      main=m;
   }

   public void getSettings() {
      Properties p=new Properties();
      try (FileInputStream in=new FileInputStream(main.INIT_FILE)) {
         p.load(in);
      } catch (IOException e) {}
      main.SERVER=p.getProperty("SERVER",main.SERVER);
      main.OCSPORT=p.getProperty("OCSPORT",main.OCSPORT);
      main.CONNECTIONPORT=p.getProperty("CONNECTIONPORT",main.CONNECTIONPORT);
      main.USERNAME=p.getProperty("USERNAME",main.USERNAME);
      main.GROUP=p.getProperty("GROUP",main.GROUP);
      main.defaultLang=p.getProperty("language",main.defaultLang);
   }

   public void setSettings() {
      Properties p=new Properties();
      p.setProperty("SERVER",main.SERVER);
      p.setProperty("OCSPORT",main.OCSPORT);
      p.setProperty("CONNECTIONPORT",main.CONNECTIONPORT);
      p.setProperty("USERNAME",main.USERNAME);
      p.setProperty("GROUP",main.GROUP);
      // Properties refuses null values, so the language is written only once one is known.
      if (main.defaultLang!=null) p.setProperty("language",main.defaultLang);
      try (FileOutputStream out=new FileOutputStream(main.INIT_FILE)) {
         p.store(out,ocApp.WINDOW_TITLE);
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   /**
    * A null certificate means the login failed and the login dialog stays open.
    */
   public void loginInfo(String cert) {
      if (cert==null) {
         main.failed=true;
         // The login dialog is not disposed on this path, so the user can retry.
         showMessage("Login","Login failed",JOptionPane.ERROR_MESSAGE);
         return;
      }
      main.loggedin=true;
      main.ld.dispose();
      // The certificate must bind the session before LIST, which the server refuses on an unbound
      // connection.
      main.sc.sendMessage("CERT "+cert);
      main.sc.listFiles();
   }

   public void showMessage(String title, String text, int type) {
      JOptionPane.showMessageDialog(main,text,title,type);
   }

   public void closeOpenFiles() {
      // Iterates over a copy, because unlockFile removes entries from lockedFiles during the loop.
      for (Object uid : main.sc.lockedFiles.toArray()) {
         main.sc.unlockFile((Integer)uid);
      }
   }
}
