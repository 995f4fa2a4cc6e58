/* Stand-in for the maker's card-system types (not available): how a station draws passes without a layout. */
package axs.xatlas.types;

import java.io.Serializable;

public class PassParameters implements Serializable {
	private static final long serialVersionUID = 1L;

	private int imageId; // background image, 0 = built-in white background
	private double passWidth; // millimetres

	public int getImageId() {
		return imageId;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}

	public double getPassWidth() {
		return passWidth;
	}

	public void setPassWidth(double passWidth) {
		this.passWidth = passWidth;
	}
}
