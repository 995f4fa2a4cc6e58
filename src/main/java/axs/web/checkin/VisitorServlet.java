/*
 * Answers a GET for one visitor with a JSON store response holding success, total and a records
 * array of exactly one entry filled by VisitorJsonDao. The id comes from the "id" request
 * parameter or, when that gives 0, from an "id" store filter; if both give 0 the reply is an empty
 * response with success false.
 */
package axs.web.checkin;

import axs.web.Parameters;
import axs.web.checkin.json.VisitorJsonDao;
import axs.web.extjs.Stores;
import axs.web.jackson.Jackson;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class VisitorServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		int id = Parameters.getInt(req, "id", 0);
		if (id == 0) {
			// Falls back to the store filter because a store load may carry the id there rather
			// than as a plain parameter.
			id = Stores.findFilter(req, "id", Integer.class, 0);
		}
		if (id == 0) {
			// getting all visitors is not supported
			resp.setStatus(HttpServletResponse.SC_OK);
			// Status stays 200 so the store reads success false and an empty records array rather
			// than an HTTP error.
			Jackson.writeJson(resp, Jackson.mapOf("success", false, "total", 0, "records", new Object[0]));
			return;
		}

		ObjectMapper mapper = Jackson.newMapper();
		ObjectNode out = mapper.getNodeFactory().objectNode();

		out.put("success", true);
		out.put("total", 1);
		ArrayNode records = out.putArray("records");
		ObjectNode node = records.addObject();
		// The single record object is already attached to the tree, so filling it in place is
		// enough before the whole tree is written.
		VisitorJsonDao.byId(id).readInto(node);

		resp.setStatus(HttpServletResponse.SC_OK);
		Jackson.writeJsonTree(resp, out);
	}

}
