/*
 * Serves cards as JSON for a GET request. An id, taken from the "id" parameter or else from the
 * filter, returns that single card. Otherwise a nonzero siteId runs a paged card search for that
 * site and station. With neither, it replies success false with no records. Each branch sets
 * status 200.
 */
package axs.web.checkin;

import axs.web.Parameters;
import axs.web.checkin.json.CardJsonDao;
import axs.web.extjs.BasicFilter;
import axs.web.extjs.Stores;
import axs.web.jackson.Jackson;
import axs.web.shiro.AxsSubject;
import axs.wsm.data.query.CardFilter;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CardServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	/**
	 * Both filter values, "id" and "siteId", are parsed as Integers.
	 */
	private final ImmutableMap<String, Class<?>> filterParams = Stores.parameterMap(
			"id", Integer.class,
			"siteId", Integer.class);

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		int id = Parameters.getInt(req, "id", 0);

		BasicFilter filter = Stores.parseFilter(req, filterParams);

		// The plain request parameter takes precedence; the filter's id is used only when the
		// parameter is absent or 0.
		if (id == 0) {
			id = filter.getInt("id", 0);
		}
		int siteId = filter.getInt("siteId", 0);

		if (id != 0) {
			ObjectNode root = Jackson.newMapper().getNodeFactory().objectNode();
			root.put("success", true);
			// Total is fixed at 1 because exactly one record object is added below.
			root.put("total", 1);

			ArrayNode data = root.putArray("records");
			CardJsonDao.byId(id).readInto(data.addObject());

			resp.setStatus(HttpServletResponse.SC_OK);
			Jackson.writeJsonTree(resp, root);
		} else if (siteId != 0) {
			ObjectNode root = Jackson.newMapper().getNodeFactory().objectNode();
			ArrayNode data = root.putArray("records");

			CardFilter cardFilter = new CardFilter();
			cardFilter.setSite(siteId);
			cardFilter.setBeanType((short) 47);
			// The station list holds -1 together with the current station's id.
			cardFilter.setStations(new int[] {-1, AxsSubject.getStation().getId()});
			cardFilter.setAssignedStatus(2);
			cardFilter.setLost(Boolean.FALSE);
			cardFilter.setDestroyed(Boolean.FALSE);
			cardFilter.setCardTypes(new byte[] { 5, 3 });

			// Pagination is applied only after all search criteria are set on the same filter
			// object.
			Stores.applyPagination(cardFilter, req);

			// Total is the count that readAll returns, not data.size(), so it may differ from the
			// number of records on this page.
			int totalCount = CardJsonDao.search(cardFilter).readAll(data);

			root.put("success", true);
			root.put("total", totalCount);

			resp.setStatus(HttpServletResponse.SC_OK);
			Jackson.writeJsonTree(resp, root);
		} else {
			resp.setStatus(HttpServletResponse.SC_OK);
			Jackson.writeJson(resp, Jackson.mapOf(
					"success", false,
					"total", 0,
					"records", new Object[0]));
		}
	}

}
