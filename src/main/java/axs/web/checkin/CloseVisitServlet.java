/*
 * Closes a visit from a JSON POST body. It resolves a locale, builds a VisitOperation from the
 * body and that locale, and calls close. Status 200 is set only after close returns, with no
 * response body.
 */
package axs.web.checkin;

import axs.web.jackson.Jackson;
import axs.web.shiro.AxsSubject;
import axs.web.shiro.WebLocale;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CloseVisitServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		JsonNode data = Jackson.readJsonObject(req);

		// Locale fallback order: the "locale" parameter, then the operator, then the station, then
		// the request locale. Each step runs only if the previous one gave null.
		Locale locale = WebLocale.fromHtmlStyleParameter(req, "locale");
		if (locale == null) {
			locale = WebLocale.fromOperator(AxsSubject.getOperator());
		}
		if (locale == null) {
			locale = WebLocale.fromStation(AxsSubject.getStation());
		}
		if (locale == null) {
			locale = req.getLocale();
		}

		VisitOperation operation = VisitOperation.fromData(data, locale);

		operation.close();

		resp.setStatus(HttpServletResponse.SC_OK);
	}

}
