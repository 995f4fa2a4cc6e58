/*
 * Removes a reservation from a JSON POST body. It resolves a locale, builds a ReservationOperation
 * from the body and locale, and calls unreserve. Status 200, with no body, is set only after
 * unreserve returns.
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

public class DeleteReservationServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		JsonNode data = Jackson.readJsonObject(req);

		// The locale comes from the "locale" parameter, else the operator, else the station, else
		// the request. Each later source is tried only when the earlier ones gave null.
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

		operation.unreserve();

		resp.setStatus(HttpServletResponse.SC_OK);
	}

}
