/*
 * Answers a GET request with addresses as JSON: one address when an "id" parameter is given,
 * otherwise every address of the contact named by the "contactId" filter. The reply holds success,
 * records and total.
 */
package axs.web.checkin;

import axs.util.StringUtils;
import axs.web.Parameters;
import axs.web.checkin.json.ContactJsonDao;
import axs.web.extjs.Stores;
import axs.web.jackson.Jackson;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddressServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	/**
	 * The "contactId" filter value is parsed as an Integer.
	 */
	private final ImmutableMap<String, Class<?>> filterParams = Stores.parameterMap(
			"contactId", Integer.class);

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		String id = Parameters.get(req, "id");
		int contactId = Stores.parseFilter(req, filterParams).getInt("contactId", 0);

		ObjectNode root = Jackson.newMapper().getNodeFactory().objectNode();
		root.put("success", true);

		ArrayNode data = root.putArray("records");
		// A non-empty id wins over contactId. When id is empty and contactId is 0, records stays
		// empty and total is 0.
		if (!StringUtils.isEmptyString(id)) {
			ContactJsonDao.byAddressId(id).readAddress(data.addObject());
		} else if (contactId != 0) {
			ContactJsonDao.byId(contactId).readAddresses(data);
		}
		// Total is counted after filling, so it always equals the size of the records array.
		root.put("total", data.size());

		resp.setStatus(HttpServletResponse.SC_OK);
		Jackson.writeJsonTree(resp, root);
	}

}
