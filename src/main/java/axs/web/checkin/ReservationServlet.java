package axs.web.checkin;

import axs.web.Parameters;
import axs.web.checkin.json.ReservationJsonDao;
import axs.web.extjs.BasicFilter;
import axs.web.extjs.Stores;
import axs.web.jackson.Jackson;
import axs.wsm.data.query.ReservationFilter;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ReservationServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;
	/**
	 * Only "id" and "visitorId" are read from the ExtJS filter payload, and both are parsed as
	 * Integer.
	 */
	private final ImmutableMap<String, Class<?>> filterParams = Stores.parameterMap("id", Integer.class,
            "visitorId", Integer.class);
	
	public ReservationServlet() {
		super();
	}

	/**
	 * Cerca le prenotazioni relative ad un visitor, oppure una singola prenotazione.
	 * Vengono fornisti al massimo i record relativi agli eventi
	 * di viaggio attivi o programmati a partire da adesso.
	 * I risultati sono paginati.
	 * <p>
	 * Parametri HTTP (GET) attesi:
	 * <ul>
	 * <li>{@code id}: l'identificativo della prenotazione da ottenere
	 * (come parametro o nel filtro);
	 * <li>{@code visitorId}: l'identificativo del visitor da cui cercare le
     * prenotazioni, usato solo se {@code id} è assente
	 * </ul>
	 * <p>
	 * Vengono supportati i parametri di scrollatura/paginazione previsti da
	 * extjs, namely {@code start}, {@code limit} e {@code page}.
	 * <p>
	 * Viene fornito un {@link ObjectNode} contenente i seguenti campi:
	 * <ul>
	 * <li>{@code success}: {@code true};
	 * <li>{@code total}: il numero totale di prenotazioni soddisfacenti il filtro
	 * e disponibili per la paginazione;
	 * <li>{@code records}: un array con i records di prenotazione
	 * restituiti per la pagina corrente, ciascuno record in formato JSON;
	 * se nessun visitor o prenotazione è indicato nessun record sarà presente.
	 * </ul>
	 * I codici di stato di risposta saranno:
	 * <ul>
	 * <li>{@code 200}: in tutti i casi.
	 * </ul>
	 */
	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException { 
        // 0 means "not given". The URL parameter takes precedence over the id in the filter.
        final int id = Parameters.getInt(request, "id", 0);
        final BasicFilter filter = Stores.parseFilter(request, filterParams);
        final int reservationId = (id != 0) ? id : filter.getInt("id", 0);
        final int visitorId = filter.getInt("visitorId", 0);
        
        // A reservation id wins over visitorId. When both are present, visitorId and pagination
        // are ignored and total is always 1.
        if (reservationId != 0) {
            final JsonNodeFactory factory = Jackson.newMapper().getNodeFactory();
            final ObjectNode data = factory.objectNode();
            data.put("success", true);
            data.put("total", 1);
            final ObjectNode elem = data.putArray("records").addObject();
            // readInto fills elem in place. elem is already the single entry of "records", so no
            // further insertion is needed.
            ReservationJsonDao.byId(reservationId).readInto(elem);
            response.setStatus(HttpServletResponse.SC_OK);
            Jackson.writeJsonTree(response, data);
        }
        else if (visitorId != 0){
            final JsonNodeFactory factory = Jackson.newMapper().getNodeFactory();
            final ObjectNode data = factory.objectNode();
            final ArrayNode array = data.putArray("records");
            final ReservationFilter axsFilter = new ReservationFilter();
            axsFilter.setVisitorId(new int[] { visitorId });
            // filtra solo per i viaggi iniziati dalla data corrente in poi
            axsFilter.setTimestampFrom(System.currentTimeMillis());
            // Pagination is applied to the same filter after the visitor and start-time
            // constraints. readAll appends the page's records to the array, and its return value
            // is reported as total.
            Stores.applyPagination(axsFilter, request);
            final int total = ReservationJsonDao.search(axsFilter).readAll(array);
            data.put("success", true);
            data.put("total", total);
            response.setStatus(HttpServletResponse.SC_OK);
            Jackson.writeJsonTree(response, data);
        }
        else { // nessun visitor/reservation selezionato dalla form
            // With nothing selected the reply still has success true and total 0, so the form's
            // store simply shows no rows.
            response.setStatus(HttpServletResponse.SC_OK);
            Jackson.writeJson(response, Jackson.mapOf(
                        "success", Boolean.TRUE,
                        "total", 0,
                        "records", new Object[]{ }));
        }
	}
}
