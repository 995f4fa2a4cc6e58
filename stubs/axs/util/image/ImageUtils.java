/* Stand-in for the maker's utility library (not available): image decoding and copying. */
package axs.util.image;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

public final class ImageUtils {

	private ImageUtils() {
	}

	/** Decodes a GIF, JPEG or PNG picture (ImageIcon waits until it is loaded). */
	public static ImageIcon getImage(byte[] bytes) {
		return new ImageIcon(bytes);
	}

	/** Draws the image, once fully loaded, onto a new ARGB image of the same size. */
	public static BufferedImage createBufferedImage(Image image) {
		// ImageIcon waits for the image to load, so width and height are known
		ImageIcon loaded = new ImageIcon(image);
		BufferedImage copy = new BufferedImage(loaded.getIconWidth(), loaded.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = copy.createGraphics();
		g.drawImage(loaded.getImage(), 0, 0, null);
		g.dispose();
		return copy;
	}
}
