/* Stand-in for the maker's access-control query results (not available): an image without its data (bean type 48). */
package axs.wsm.descriptor;

import java.util.Date;

public class ImageDescriptor extends Descriptor {
	private static final long serialVersionUID = 1L;

	private int width;
	private int height;
	private Date logInsert;
	private Date logUpdate;
	private Date logAcquisition;

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public Date getLogInsert() {
		return logInsert;
	}

	public void setLogInsert(Date logInsert) {
		this.logInsert = logInsert;
	}

	public Date getLogUpdate() {
		return logUpdate;
	}

	public void setLogUpdate(Date logUpdate) {
		this.logUpdate = logUpdate;
	}

	public Date getLogAcquisition() {
		return logAcquisition;
	}

	public void setLogAcquisition(Date logAcquisition) {
		this.logAcquisition = logAcquisition;
	}
}
