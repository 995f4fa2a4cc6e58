/* Stand-in for the maker's web library (not available): stores the pictures sent by the client as image beans. */
package axs.web;

import axs.client.ClientManager;
import axs.wsm.beans.ImageBean;
import axs.wsm.data.DataException;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.imageio.ImageIO;

public class ImageAssociation {
	private final ClientManager clientManager;
	/** Stored image ids replaced by new images. */
	private final Set<Integer> replaced = new LinkedHashSet<Integer>();

	public ImageAssociation(ClientManager clientManager) {
		this.clientManager = clientManager;
	}

	/** The template of a new image. */
	public static ImageBean newImage(short ownerType, short imageType) {
		ImageBean image = new ImageBean();
		image.setOwnerType(ownerType);
		image.setImageType(imageType);
		return image;
	}

	/**
	 * The id of the image to link: requestedId, unless src is a base64 data URI whose bytes differ
	 * from that image's; then a new image (from the template) is written and its id returned, and
	 * storedId (when not 0) is remembered for deleteUnlinkedImages. A width or height of -1 is read
	 * from the picture.
	 */
	public int getImageId(int storedId, int requestedId, String src, String name, int width, int height, Date date,
			ImageBean template) throws RemoteException {
		byte[] bytes = dataUriBytes(src);
		if (bytes == null || Arrays.equals(bytes, storedBytes(requestedId))) {
			return requestedId;
		}
		if (width == -1 || height == -1) {
			BufferedImage picture;
			try {
				picture = ImageIO.read(new ByteArrayInputStream(bytes));
			} catch (IOException e) {
				throw new RemoteException("unreadable image", e);
			}
			width = picture != null ? picture.getWidth() : 0;
			height = picture != null ? picture.getHeight() : 0;
		}
		ImageBean image = new ImageBean();
		image.setOwnerType(template.getOwnerType());
		image.setImageType(template.getImageType());
		image.setName(template.getName());
		image.setBlob(bytes);
		image.setDescription(name);
		image.setWidth(width);
		image.setHeight(height);
		image.setLogAcquisition(date);
		image.setLogInsert(new Date());
		clientManager.writeBean(image);
		if (storedId != 0) {
			replaced.add(storedId);
		}
		return image.getId();
	}

	/** Deletes the stored images replaced so far. */
	public void deleteUnlinkedImages() throws RemoteException {
		for (int id : replaced) {
			clientManager.deleteBean(id, (short) 48);
		}
		replaced.clear();
	}

	/** The bytes of image id, or null when id is 0 or the image does not exist. */
	private byte[] storedBytes(int id) throws RemoteException {
		if (id == 0) {
			return null;
		}
		try {
			ImageBean image = clientManager.readBean(id, (short) 48);
			return image.getBlob();
		} catch (DataException e) {
			return null;
		}
	}

	/** The bytes of a base64 data URI ("data:image/png;base64,..."), else null. */
	private static byte[] dataUriBytes(String src) {
		if (src == null || !src.startsWith("data:")) {
			return null;
		}
		int comma = src.indexOf(',');
		if (comma < 0 || !src.substring(0, comma).endsWith(";base64")) {
			return null;
		}
		return Base64.getMimeDecoder().decode(src.substring(comma + 1));
	}
}
