/* Stand-in for the maker's web library (not available): the Ext JS store protocol (filter, start/page/limit, total). */
package axs.web.extjs;

import axs.web.Parameters;
import axs.web.jackson.Jackson;
import axs.wsm.data.query.QueryFilter;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public final class Stores {

	private Stores() {
	}

	/** A map of filter property names to their classes, from alternating names and classes. */
	public static ImmutableMap<String, Class<?>> parameterMap(Object... namesAndClasses) {
		ImmutableMap.Builder<String, Class<?>> map = ImmutableMap.builder();
		for (int i = 0; i + 1 < namesAndClasses.length; i += 2) {
			map.put((String) namesAndClasses[i], (Class<?>) namesAndClasses[i + 1]);
		}
		return map.build();
	}

	/**
	 * Reads the "filter" parameter, a JSON array of {"property", "value"}, keeping the properties
	 * listed in the map, each value converted to its class.
	 */
	public static BasicFilter parseFilter(HttpServletRequest req, Map<String, Class<?>> params) throws IOException {
		Map<String, Object> values = new HashMap<String, Object>();
		String text = Parameters.get(req, "filter");
		if (text != null && !text.isEmpty()) {
			ObjectMapper mapper = Jackson.newMapper();
			JsonNode filters = mapper.readTree(text);
			if (!filters.isArray()) {
				throw new IllegalArgumentException("The filter parameter is not a JSON array");
			}
			for (JsonNode filter : filters) {
				String property = filter.path("property").asText();
				Class<?> type = params.get(property);
				if (type != null) {
					values.put(property, Jackson.readValue(filter.get("value"), type));
				}
			}
		}
		return new BasicFilter(values);
	}

	/** The value of one filter property, or the fallback. */
	public static <T> T findFilter(HttpServletRequest req, String name, Class<T> type, T fallback) throws IOException {
		Object value = parseFilter(req, ImmutableMap.<String, Class<?>>of(name, type)).get(name);
		return value != null ? type.cast(value) : fallback;
	}

	/** Sets start and limit from the request (start = (page - 1) * limit when start is missing). */
	public static void applyPagination(QueryFilter filter, HttpServletRequest req) {
		int limit = Parameters.getInt(req, "limit", 0);
		int page = Parameters.getInt(req, "page", 1);
		filter.setLimit(limit);
		filter.setStart(Parameters.getInt(req, "start", Math.max(page - 1, 0) * limit));
	}

	/** The total when the page shows it (no limit, or a page shorter than the limit), else -1. */
	public static int deduceTotal(QueryFilter filter, int pageSize) {
		boolean lastPage = filter.getLimit() == 0 || pageSize < filter.getLimit();
		// an empty page past the first says nothing about the rows before it
		if (!lastPage || (pageSize == 0 && filter.getStart() > 0)) {
			return -1;
		}
		return filter.getStart() + pageSize;
	}

	/** Makes the filter a count query over all rows. */
	public static void switchToCounting(QueryFilter filter) {
		filter.setCounting(true);
		filter.setStart(0);
		filter.setLimit(0);
	}
}
