/*
 * Reads the posted JSON object, resolves the locale the change should use, and hands both to
 * ReservationOperation, which performs the update; a bare 200 follows.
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

public class UpdateReservationServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;
	
	public UpdateReservationServlet() {
		super();
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
	    final JsonNode data = Jackson.readJsonObject(request);
	    Locale locale = WebLocale.fromHtmlStyleParameter(request, "locale");
	    // Fallback order: explicit "locale" parameter, then operator, then station, then the
	    // request locale, which the servlet API never returns as null.
	    if (locale == null) {
	        locale = WebLocale.fromOperator(AxsSubject.getOperator());
        }
        if (locale == null) {
            locale = WebLocale.fromStation(AxsSubject.getStation());
        }
        if (locale == null) {
            locale = request.getLocale();
        }
        // Exceptions from the update propagate out of doPost, so status 200 is set only after it
        // succeeds.
        ReservationOperation.fromData(data, locale).update(); 
	    response.setStatus(HttpServletResponse.SC_OK);
	}
}
