/* Stand-in for the maker's web library (not available): the properties a webapp declares in its Configuration. */
package axs.web;

import axs.util.configuration.Configuration;

public enum DescriptorProperty {
	/** Comma-separated profile rights needed to use the webapp. */
	PERMISSIONS,
	/** The AvailableCriteria that makes the webapp available. */
	AVAILABLE;

	/** Stores the value as text under this property's name. */
	public void set(Configuration config, Object value) {
		config.set(name(), String.valueOf(value));
	}
}
