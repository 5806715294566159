/*
 * Resolves a class-path resource name through this class's loader and wraps it as an ImageIcon or
 * as that icon's Image.
 */
import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * Loads images from the class path.
 */
public class JImageProvider {
   public ImageIcon getImageIcon(String name) {
      return(new ImageIcon(getClass().getClassLoader().getResource(name)));
   }

   public Image getImage(String name) {
      return(getImageIcon(name).getImage());
   }
}
