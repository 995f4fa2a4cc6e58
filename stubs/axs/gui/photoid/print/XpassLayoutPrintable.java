/* Stand-in for the maker's GUI library (not available): a plain layout renderer writing the visitor's name on a white pass. */
package axs.gui.photoid.print;

import axs.gui.photoid.mapping.PhotoIdXpassBeanSource;
import axs.gui.util.BeanAccess;
import axs.wsm.beans.LayoutBean;
import axs.wsm.beans.VisitorBean;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class XpassLayoutPrintable {
	private final PhotoIdXpassBeanSource source;
	private final LayoutBean layout;

	// The bean access is not used by this stand-in.
	public XpassLayoutPrintable(PhotoIdXpassBeanSource source, LayoutBean layout, BeanAccess access) {
		this.source = source;
		this.layout = layout;
	}

	/** The layout (millimetres) rendered at the given dpi. */
	public BufferedImage printToImage(double dpi) throws Exception {
		int width = (int) Math.round(layout.getWidth() / 25.4 * dpi);
		int height = (int) Math.round(layout.getHeight() / 25.4 * dpi);
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		try {
			g.setColor(Color.white);
			g.fillRect(0, 0, width, height);
			VisitorBean visitor = source.getVisitor();
			String name = visitor.getLastname() + " " + visitor.getFirstname();
			// Font fitted to a sixth of the height and 90% of the width.
			Font font = g.getFont().deriveFont(100f);
			int textWidth = Math.max(1, g.getFontMetrics(font).stringWidth(name));
			float size = Math.min(height / 6f, 100f * width * 0.9f / textWidth);
			g.setFont(font.deriveFont(size));
			g.setColor(Color.black);
			g.drawString(name, width / 20, height / 2);
		} finally {
			g.dispose();
		}
		return image;
	}
}
