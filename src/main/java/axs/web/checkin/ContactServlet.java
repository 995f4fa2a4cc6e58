/*
 * Serves contacts as JSON for a GET request. A contact id, from the "id" parameter or else from
 * the filter, returns that single contact with total 1. Any other request runs a paged search over
 * visitable contacts, optionally narrowed by the "lastname" filter, and reports the count the
 * search returns.
 */
package axs.web.checkin;

import axs.web.Parameters;
import axs.web.checkin.json.ContactJsonDao;
import axs.web.extjs.BasicFilter;
import axs.web.extjs.Stores;
import axs.web.jackson.Jackson;
import axs.wsm.data.query.ContactFilter;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ContactServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	/**
	 * "id" is parsed as an Integer and "lastname" as a String.
	 */
	private final ImmutableMap<String, Class<?>> filterParams = Stores.parameterMap(
			"id", Integer.class,
			"lastname", String.class);

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		int id = Parameters.getInt(req, "id", 0);

		BasicFilter filter = Stores.parseFilter(req, filterParams);

		// The plain parameter wins; the filter's id is used only when the parameter is absent or
		// 0.
		if (id == 0) {
			id = filter.getInt("id", 0);
		}
		// This is null when the filter carries no last name, which leaves the search unnarrowed.
		String lastName = filter.getString("lastname", null);

		if (id != 0) {
			ObjectNode root = Jackson.newMapper().getNodeFactory().objectNode();
			root.put("success", true);
			root.put("total", 1);

			ArrayNode data = root.putArray("records");
			ContactJsonDao.byId(id).read(data.addObject());

			resp.setStatus(HttpServletResponse.SC_OK);
			Jackson.writeJsonTree(resp, root);
		} else {
			ObjectNode root = Jackson.newMapper().getNodeFactory().objectNode();
			ArrayNode data = root.putArray("records");

			ContactFilter contactFilter = new ContactFilter();
			// The last-name condition is added only when a value was given; otherwise all contacts
			// matching the fixed criteria are searched.
			if (lastName != null) contactFilter.setLastNameLike(lastName);
			contactFilter.setVisitable(true);
			contactFilter.setEnabled((byte) 2);
			contactFilter.setValidPeriod((byte) 2);

			// Pagination is applied after the criteria, on the same filter object.
			Stores.applyPagination(contactFilter, req);

			// Total comes from readAll's return value rather than data.size(), so it may exceed
			// the records on this page.
			int totalCount = ContactJsonDao.search(contactFilter).readAll(data);

			root.put("success", true);
			root.put("total", totalCount);

			resp.setStatus(HttpServletResponse.SC_OK);
			Jackson.writeJsonTree(resp, root);

		}
	}

}
