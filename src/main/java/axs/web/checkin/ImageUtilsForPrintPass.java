package axs.web.checkin;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.image.BufferedImage;

public class ImageUtilsForPrintPass {

	/**
	 * The method not only rotates the image but also adapts the image size to fit
	 * in.
	 *
	 * @param angle in radians
	 */
	public static BufferedImage rotateRadians(Image source, double angle, Paint background) {
		int w = source.getWidth(null);
		int h = source.getHeight(null);

		// Compute optimal bounds for the new image
		Dimension optimalBounds = getBoundingBox(w, h, Math.toDegrees(angle));

		int neww = optimalBounds.width;
		int newh = optimalBounds.height;
		// Integer division centres the source in the box. For example, a 100x50 image at 45
		// degrees gets a 107x107 box and is drawn at offset (3, 28).
		int x = (neww / 2) - (w / 2);
		int y = (newh / 2) - (h / 2);

		// ARGB keeps the corners outside the rotated image transparent when no background is
		// given.
		BufferedImage result = new BufferedImage(neww, newh, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = result.createGraphics();

		if (background != null) {
			Paint oldPaint = g.getPaint();
			g.setPaint(background);
			g.fillRect(0, 0, result.getWidth(), result.getHeight());
			g.setPaint(oldPaint);
		}

		// Only an exact zero skips the transform. Other angles rotate about the box centre, then
		// translate so the source's top-left corner lands at (x, y).
		if (angle == 0) {
			g.drawImage(source, x, y, w, h, null);
		} else {
			g.rotate(angle, neww / 2, newh / 2);
			g.translate(x, y);
			g.drawImage(source, 0, 0, w, h, null);
		}

		g.dispose();

		return result;
	}

	/**
	 * Returns the size of the image, in the case of a rotation of the image with
	 * the given degrees.
	 * 
	 * @param width  The width of the image.
	 * @param height The height of the image.
	 * @param angle  The angle of the rotation in degrees.
	 * @return The size of the image.
	 */
	private static Dimension getBoundingBox(int width, int height, double angle) {
		angle = normalizeDegrees(angle);
		// These are exact comparisons on doubles, so only these four values take the shortcut.
		if (angle == 0 || angle == 180) {
			return new Dimension(width, height);
		}
		if (angle == 90 || angle == 270) {
			return new Dimension(height, width);
		}

		double angleInRad = Math.toRadians(angle);
		double cosx = Math.abs(Math.cos(angleInRad) * width);
		double sinx = Math.abs(Math.sin(angleInRad) * width);
		double cosy = Math.abs(Math.cos(angleInRad) * height);
		double siny = Math.abs(Math.sin(angleInRad) * height);

		// ceil rounds up so the rotated corners are not clipped. For example, 100x50 at 45 degrees
		// gives ceil(70.71 + 35.36) = 107 in each direction.
		int neww = (int) Math.ceil(cosx + siny);
		int newh = (int) Math.ceil(sinx + cosy);
		return new Dimension(neww, newh);
	}

	/**
	 * Brings any angle into [0, 360), e.g. -90 becomes 270 and 450 becomes 90. Each loop step
	 * moves by 360, so the loops run once per full turn.
	 */
	private static double normalizeDegrees(double degree) {
		if (degree < 0) {
			while (degree < 0) {
				degree = degree + 360;
			}
		} else if (degree >= 360) {
			while (degree >= 360) {
				degree = degree - 360;
			}
		}
		return degree;
	}
}
