/* Stand-in for the maker's web sign-in library (not available): locales from a request parameter, the operator or the station. */
package axs.web.shiro;

import axs.util.StringUtils;
import axs.wsm.beans.OperatorBean;
import axs.wsm.beans.StationBean;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

public final class WebLocale {

	private WebLocale() {
	}

	/** The parameter as a language tag ("it-IT", "en"), or null when absent or empty. */
	public static Locale fromHtmlStyleParameter(HttpServletRequest req, String name) {
		return fromTag(req.getParameter(name));
	}

	/** The operator's language, or null. */
	public static Locale fromOperator(OperatorBean operator) {
		return operator == null ? null : fromTag(operator.getLanguage());
	}

	/** The station's language, or null. */
	public static Locale fromStation(StationBean station) {
		return station == null ? null : fromTag(station.getLanguage());
	}

	private static Locale fromTag(String tag) {
		return StringUtils.isEmptyString(tag) ? null : Locale.forLanguageTag(tag);
	}
}
