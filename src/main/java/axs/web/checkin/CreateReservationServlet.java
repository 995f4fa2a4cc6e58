/*
 * Creates a reservation from a JSON POST body. It resolves a locale, builds a ReservationOperation
 * from the body and locale, and calls reserve. Status 200, with no body, is set only once reserve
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

public class CreateReservationServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		JsonNode data = Jackson.readJsonObject(req);

		// Each fallback runs only while the locale is still null: first the "locale" parameter,
		// then the operator, then the station, and finally the request's own locale.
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

		ReservationOperation operation = ReservationOperation.fromData(data, locale);

		operation.reserve();

		resp.setStatus(HttpServletResponse.SC_OK);

	}

}
