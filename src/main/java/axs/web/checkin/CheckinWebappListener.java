/*
 * Sets the check-in application's configuration. It builds two profile rights, joins them with
 * commas into the permissions property, and sets the availability criterion.
 */
package axs.web.checkin;

import axs.util.configuration.Configuration;
import axs.web.AvailableCriteria;
import axs.web.BasicWebAppListener;
import axs.web.DescriptorProperty;

import com.google.common.base.Joiner;

import javax.servlet.ServletContext;

public class CheckinWebappListener extends BasicWebAppListener {

	/**
	 * Both rights use profile code 27 and differ only in their last path element.
	 */
	protected void initConfiguration(Configuration config, ServletContext context) {
		String[] permissions = {
				profileRight((short) 27, new String[] { "application", "XPassApplication", "view" }),
				profileRight((short) 27, new String[] { "application", "XPassApplication", "visit-management" })
		};
		DescriptorProperty.PERMISSIONS.set(config, Joiner.on(',').join(permissions));

		DescriptorProperty.AVAILABLE.set(config, AvailableCriteria.VISITABLE_WEBSELFONLY_OPERATOR);
	}
}
