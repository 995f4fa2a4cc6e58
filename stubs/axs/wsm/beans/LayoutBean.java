/* Stand-in for the maker's access-control data model (not available): a print layout of the pass (bean type 81). */
package axs.wsm.beans;

public class LayoutBean extends ExtCoreBean {
	private static final long serialVersionUID = 1L;

	private double width; // millimetres
	private double height; // millimetres

	public double getWidth() {
		return width;
	}

	public void setWidth(double width) {
		this.width = width;
	}

	public double getHeight() {
		return height;
	}

	public void setHeight(double height) {
		this.height = height;
	}
}
