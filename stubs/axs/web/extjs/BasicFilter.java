/* Stand-in for the maker's web library (not available): the values of an Ext JS store filter. */
package axs.web.extjs;

import java.util.Map;

public class BasicFilter {
	/** Property name to value, already converted to the class asked for. */
	private final Map<String, Object> values;

	BasicFilter(Map<String, Object> values) {
		this.values = values;
	}

	Object get(String name) {
		return values.get(name);
	}

	public int getInt(String name, int fallback) {
		Object value = values.get(name);
		return value instanceof Number ? ((Number) value).intValue() : fallback;
	}

	public String getString(String name, String fallback) {
		Object value = values.get(name);
		return value != null ? value.toString() : fallback;
	}
}
