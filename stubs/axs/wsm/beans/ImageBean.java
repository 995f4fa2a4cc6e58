/* Stand-in for the maker's access-control data model (not available): a stored image (bean type 48); the image's name is its description. */
package axs.wsm.beans;

import java.util.Date;

public class ImageBean extends ExtCoreBean {
	private static final long serialVersionUID = 1L;

	private byte[] blob;
	private int width;
	private int height;
	private short ownerType;
	private short imageType;
	private Date logInsert;
	private Date logUpdate;
	private Date logAcquisition;

	public byte[] getBlob() {
		return blob;
	}

	public void setBlob(byte[] blob) {
		this.blob = blob;
	}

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

	public short getOwnerType() {
		return ownerType;
	}

	public void setOwnerType(short ownerType) {
		this.ownerType = ownerType;
	}

	public short getImageType() {
		return imageType;
	}

	public void setImageType(short imageType) {
		this.imageType = imageType;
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
