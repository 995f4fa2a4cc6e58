/* Stand-in for the maker's web library (not available): the listener that builds and publishes the webapp's Configuration. */
package axs.web;

import axs.util.configuration.Configuration;

import com.google.common.base.Joiner;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public abstract class BasicWebAppListener implements ServletContextListener {

	/** Fills the configuration of this webapp. */
	protected abstract void initConfiguration(Configuration config, ServletContext context);

	@Override
	public void contextInitialized(ServletContextEvent event) {
		ServletContext context = event.getServletContext();
		Configuration config = new Configuration();
		initConfiguration(config, context);
		context.setAttribute(Configuration.class.getName(), config);
		context.log(config.toString());
	}

	@Override
	public void contextDestroyed(ServletContextEvent event) {
		event.getServletContext().removeAttribute(Configuration.class.getName());
	}

	/** One profile right as text, e.g. "27:application/XPassApplication/view" (no comma, so rights can be joined with commas). */
	protected String profileRight(short profile, String[] path) {
		return profile + ":" + Joiner.on('/').join(path);
	}
}
