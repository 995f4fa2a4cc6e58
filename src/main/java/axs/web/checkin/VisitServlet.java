package axs.web.checkin;

import axs.web.Parameters;
import axs.web.checkin.json.VisitJsonDao;
import axs.web.extjs.Stores;
import axs.web.jackson.Jackson;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class VisitServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	/**
	 * Get web servlet replying with a single visit. The visit id is taken from the {@code id}
	 * URL parameter or, if missing, from the {@code filter} payload.
	 * <p>
	 * An {@link ObjectNode} is returned in the following format:
	 * <ul>
	 * <li><tt>success</tt>: {@code true} se la visita è stata indicata, altrimenti {@code false}
	 * <li><tt>total</tt>: il numero di records restituiti
	 * <li><tt>records</tt>: un array contenente la visita richiesta in formato JSON.
	 * </ul>
	 * Il codice di stato HTTP della risposta è {@code 200}.
	 */
	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

		// id dal parametro, altrimenti dal filtro
		final int value = Parameters.getInt(request, "id", 0);
		int visitId = (value != 0) ? value : Stores.findFilter(request, "id", Integer.class, 0);
		// Without an id the reply has success false and no records. By contrast, the reservation
		// servlet answers success true in the same case.
		if (visitId == 0) {
            response.setStatus(HttpServletResponse.SC_OK);
            Jackson.writeJson(response, Jackson.mapOf(
                        "success", Boolean.FALSE,
                        "total", 0,
                        "records", new Object[]{ }));
            // Returning here keeps the lookup below from running with id 0.
            return;
        }

		final JsonNodeFactory factory = Jackson.newMapper().getNodeFactory();
        final ObjectNode data = factory.objectNode();
        data.put("success", true);
        // total is fixed at 1. readInto fills elem in place, and elem is already the only entry of
        // "records".
        data.put("total", 1);
        final ObjectNode elem = data.putArray("records").addObject();

        VisitJsonDao.byId(visitId).readInto(elem);

        response.setStatus(HttpServletResponse.SC_OK);
		Jackson.writeJsonTree(response, data);
	}
}
