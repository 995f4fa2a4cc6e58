/*
 * Lists authorizations as JSON for a GET request. A nonzero "id" parameter reads the descriptors
 * matching that id; otherwise it reads those flagged for reception, ordered by name. Each
 * descriptor becomes one record with its id, name, description, site and reception flag, and total
 * is the collection's size.
 */
package axs.web.checkin;

import axs.client.ClientManager;
import axs.web.Parameters;
import axs.web.jackson.Jackson;
import axs.web.shiro.AxsSubject;
import axs.wsm.data.query.AuthFilter;
import axs.wsm.data.query.IdFilter;
import axs.wsm.descriptor.AuthDescriptor;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.Collection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AuthorizationServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		ClientManager clientManager = AxsSubject.getClientManager();

		// A missing id falls back to 0, which selects the reception listing below.
		int id = Parameters.getInt(req, "id", 0);
		Collection<? extends AuthDescriptor> authorizations;
		if (id != 0) {
			// Both branches pass the same descriptor code 39; only the filter differs.
			authorizations = clientManager.readDescriptor((short) 39, new IdFilter(id));
		} else {
			AuthFilter filter = new AuthFilter();
			filter.setForReception(true);
			filter.setColumnOrder(AuthFilter.ORDER_NAME);

			authorizations = clientManager.readDescriptor((short) 39, filter);
		}

		ObjectNode root = Jackson.newMapper().getNodeFactory().objectNode();
		root.put("success", true);
		// Total is taken from the collection itself, so it matches the number of records written
		// in the loop.
		root.put("total", authorizations.size());

		ArrayNode data = root.putArray("records");
		for (AuthDescriptor authorization : authorizations) {
			ObjectNode node = data.addObject();

			node.put("id", authorization.getId());

			node.put("name", authorization.getName());
			node.put("description", authorization.getDescription());

			node.put("siteId", authorization.getSite());
			node.put("reception", authorization.isRmEnabled());
		}

		resp.setStatus(HttpServletResponse.SC_OK);
		Jackson.writeJsonTree(resp, root);
	}

}
