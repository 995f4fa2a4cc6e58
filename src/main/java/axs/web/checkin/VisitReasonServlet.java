package axs.web.checkin;

import axs.client.ClientManager;
import axs.web.Parameters;
import axs.web.extjs.Stores;
import axs.web.jackson.Jackson;
import axs.web.shiro.AxsSubject;
import axs.wsm.data.query.IdFilter;
import axs.wsm.descriptor.Descriptor;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.Collection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Lists reasons for visit, optionally narrowed to a single id.
 */
public class VisitReasonServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	/**
	 * Get web servlet replying with a list of reasons for visit. If an integer attribute named {@code id}
	 * is specified in the URL or in the {@code filter} payload, only the reason with such id is returned;
	 * otherwise all reasons are returned.
	 * <p>
	 * An {@link ObjectNode} is returned in the following format:
	 * <ul>
	 * <li><tt>success</tt>: sempre {@code true}
	 * <li><tt>total</tt>: il numero di records restituiti
	 * <li><tt>records</tt>: un array contenente i motivi di visita trovati,
	 * ognuno con i campi id, description e name.
	 * </ul>
	 * Il codice di stato HTTP della risposta è {@code 200}.
	 */
	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		final ClientManager clientManager = AxsSubject.getClientManager();
		// id dal parametro, altrimenti dal filtro
		final int value = Parameters.getInt(request, "id", 0);
		// findFilter gives the default 0 when no "id" filter is present, and 0 means "all
		// reasons".
		final int id = (value != 0) ? value : Stores.findFilter(request, "id", Integer.class, 0);
		// con id cerca il solo motivo corrispondente, altrimenti tutti
        final Collection<Descriptor> descriptors = (id != 0) ? 
				clientManager.readDescriptor((short) 136, new IdFilter(id)) :
				clientManager.readDescriptor((short) 136);
		// crea una risposta contenente un sunto dei descrittori ottenuti
		final JsonNodeFactory factory = Jackson.newMapper().getNodeFactory();
		final ObjectNode data = factory.objectNode();
		data.put("success", true);
		// total is the size of the returned list. No pagination is applied here, so it always
		// equals the number of records.
		data.put("total", descriptors.size());
		final ArrayNode array = data.putArray("records");
		// Only id, description and name are copied; other descriptor fields are not exposed to the
		// client.
		for (final Descriptor descriptor : descriptors) {
			final ObjectNode object = array.addObject();
			object.put("id", descriptor.getId());
			object.put("description", descriptor.getDescription());
			object.put("name", descriptor.getName());
		}
		response.setStatus(HttpServletResponse.SC_OK);
		Jackson.writeJsonTree(response, data);
	}
}
