package axs.web.checkin;

import axs.client.ClientManager;
import axs.web.extjs.BasicSort;
import axs.web.extjs.Stores;
import axs.web.jackson.Jackson;
import axs.web.jackson.JsonPath;
import axs.web.shiro.AxsSubject;
import axs.wsm.data.query.VisitorActivityFilter;
import axs.wsm.descriptor.CounterDescriptor;
import axs.wsm.descriptor.VisitorActivityDescriptor;

import com.google.common.collect.Iterables;

import java.io.IOException;
import java.util.Collection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Classe che riceve le richieste di selezione di attività correnti/storiche.
 * <p>
 * Lo scopo di questa classe è fornire a Extjs un elenco paginato di attività,
 * in accordo con un filtro relativo all'attività.
 */
public class VisitorActivityServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;
	// percorsi dei dati nei parametri JSON filter e sort
    private final JsonPath filterPath = JsonPath.root().atIndex(0).property("value");
    /**
     * Only the first sort entry is used; any further sort columns are ignored.
     */
    private final JsonPath sortPath = JsonPath.root().atIndex(0);

	public VisitorActivityServlet() {
		super();
	}

	/**
	 * Ottieni un filtrato set di attività per il visitor ed altre colonne.
	 * Attività in questo contesto si riferiscono agli eventi "completi" relativi
	 * alle operazioni correnti o storiche registrate nel sistema, ovvero alla apertura,
	 * chiusura ed altri eventi intermedi relativi a visite di visitors.
	 * <p>
	 * Parametri HTTP (GET) attesi:
	 * <ul>
	 * <li>{@code filter}, un filtro serializzato in JSON, letto come {@link FilterOnActivity};
	 * <li>{@code sort}, un ordinamento serializzato in JSON, letto come {@link BasicSort}.
	 * </ul>
	 * Vengono supportati i parametri di scrollatura/paginazione previsti da
	 * Extjs, namely {@code start}, {@code page} e {@code limit}.
	 * <p>
	 * In risposta viene restituito un oggetto JSON
	 * con i seguenti campi:
	 * <ul>
	 * <li>{@code success}: {@code true};
	 * <li>{@code total}: il numero totale di records soddisfacenti il filtro e
	 * disponibili per la paginazione;
	 * <li>{@code records}: un array contenente le descrizioni dei records
	 * restituiti per la pagina corrente, ciascun record in formato JSON;
	 * si veda {@link VisitorActivityDescriptor} per informazioni relative alle descrizioni.
	 * </ul>
	 * Il codice di stato di risposta sarà {@code 200}.
	 */
	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		final ClientManager clientManager = AxsSubject.getClientManager();
		final FilterOnActivity filter = Jackson.readJsonParameter(request, "filter", FilterOnActivity.class, filterPath);
		final BasicSort sort = Jackson.readJsonParameter(request, "sort", BasicSort.class, sortPath);
		// Without a filter an empty VisitorActivityFilter is used, so activities are not narrowed
		// by any filter criterion.
		final VisitorActivityFilter realFilter = (filter != null) ?
				filter.toAxsFilter() :
				new VisitorActivityFilter();
		if (sort != null) {
			realFilter.setColumnOrder(sort.toColumnOrder());
		}
		// Sort and pagination are both set on realFilter, which is then passed as the query for
		// the page.
		Stores.applyPagination(realFilter, request);
		final Collection<VisitorActivityDescriptor> descriptors = clientManager.readDescriptor(
				realFilter.getBeanType(),
				realFilter);
		int total = Stores.deduceTotal(realFilter, descriptors.size());
		if (total < 0) {
			// totale non deducibile dalla pagina: lo si chiede con una query di conteggio
			Stores.switchToCounting(realFilter);
			// switchToCounting changes realFilter itself, so it must run after the page has been
			// read. getOnlyElement throws unless the count query returns exactly one counter.
			final Collection<CounterDescriptor> counters = clientManager.readDescriptor(realFilter.getBeanType(), realFilter);
			total = Iterables.getOnlyElement(counters).getCount();
		}
		response.setStatus(HttpServletResponse.SC_OK);
		// The descriptors are serialized as they are, so the record fields follow
		// VisitorActivityDescriptor.
		Jackson.writeJson(response, Jackson.mapOf(
			"success", Boolean.TRUE,
			"total", total,
			"records", descriptors));
	}
}
