/* Stand-in for the maker's utility library (not available): the webapp's configuration, an ordered string property map. */
package axs.util.configuration;

import java.util.LinkedHashMap;
import java.util.Map;

public class Configuration {
	private final Map<String, String> properties = new LinkedHashMap<String, String>();

	/** The value of the property, or null when it is not set. */
	public String get(String name) {
		return properties.get(name);
	}

	public void set(String name, String value) {
		properties.put(name, value);
	}

	@Override
	public String toString() {
		return "Configuration" + properties;
	}
}
