/*
 * Reads the posted JSON object, resolves a locale, and passes both to VisitOperation.update, which
 * changes an existing visit; an empty 200 follows.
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

public class UpdateVisitServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;
	
	public UpdateVisitServlet() {
		super();
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
	    final JsonNode data = Jackson.readJsonObject(request);
	    Locale locale = WebLocale.fromHtmlStyleParameter(request, "locale");
        // Each source is consulted only while the locale is still null; request.getLocale() at the
        // end guarantees a non-null result.
        if (locale == null) {
            locale = WebLocale.fromOperator(AxsSubject.getOperator());
        }
        if (locale == null) {
            locale = WebLocale.fromStation(AxsSubject.getStation());
        }
        if (locale == null) {
            locale = request.getLocale();
        }
        // Any failure in the update escapes doPost before the status is set.
        VisitOperation.fromData(data, locale).update(); 
	    response.setStatus(HttpServletResponse.SC_OK);
	}
}
