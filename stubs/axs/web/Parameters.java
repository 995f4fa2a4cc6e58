/* Stand-in for the maker's web library (not available): request parameter helpers. */
package axs.web;

import axs.util.StringUtils;

import javax.servlet.http.HttpServletRequest;

public final class Parameters {

	private Parameters() {
	}

	/** The parameter, or null when it is absent. */
	public static String get(HttpServletRequest req, String name) {
		return req.getParameter(name);
	}

	/** The parameter, or the fallback when it is absent or empty. */
	public static String get(HttpServletRequest req, String name, String fallback) {
		String value = req.getParameter(name);
		return StringUtils.isEmptyString(value) ? fallback : value;
	}

	/** The parameter as an int, or the fallback when it is absent or empty; other text throws NumberFormatException. */
	public static int getInt(HttpServletRequest req, String name, int fallback) {
		String value = req.getParameter(name);
		return StringUtils.isEmptyString(value) ? fallback : Integer.parseInt(value.trim());
	}
}
