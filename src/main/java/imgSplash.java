import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;

/**
 * Borderless window showing the splash image until sleepy() has waited.
 */
public class imgSplash extends JWindow {
   public imgSplash(Image i) {
      getContentPane().add(new JLabel(new ImageIcon(i)));
      pack();
      setLocationRelativeTo(null);
   }

   public void sleepy() {
      try {
         Thread.sleep(3000);
      } catch (InterruptedException e) {}
      dispose();
   }
}
