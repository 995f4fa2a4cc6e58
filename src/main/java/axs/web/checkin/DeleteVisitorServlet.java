/*
 * Deletes a visitor from a JSON POST body. It resolves a locale, builds a VisitorOperation from
 * the body and locale, and calls delete. Status 200, with no body, is set only once delete
 * returns.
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

public class DeleteVisitorServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		JsonNode data = Jackson.readJsonObject(req);

		// Locale resolution stops at the first non-null result: the "locale" parameter, then the
		// operator, then the station, and lastly the request locale.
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

		VisitorOperation operation = VisitorOperation.fromData(data, locale);

		operation.delete();

		resp.setStatus(HttpServletResponse.SC_OK);
	}

}
