package axs.web.checkin.json;

import axs.web.shiro.AxsSubject;
import axs.wsm.beans.ImageBean;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Base64;

/**
 * Base of the JSON DAOs that send stored images to the client.
 */
public abstract class JsonDaoSupport {

	/**
	 * Writes under name the source of image imageId: defaultSrc when the id is 0, else the stored
	 * image (bean type 48) as a data URI of its bytes, which the client shows and sends back
	 * unchanged. An image that cannot be read gives defaultSrc too.
	 */
	protected void putImageSrc(ObjectNode node, String name, int imageId, String defaultSrc) {
		String src = defaultSrc;
		if (imageId != 0) {
			try {
				ImageBean image = AxsSubject.getClientManager().readBean(imageId, (short) 48);
				byte[] blob = image.getBlob();
				String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(blob));
				src = "data:" + (type != null ? type : "application/octet-stream") + ";base64,"
						+ Base64.getEncoder().encodeToString(blob);
			} catch (IOException e) {
				// keeps defaultSrc
			}
		}
		node.put(name, src);
	}

}
