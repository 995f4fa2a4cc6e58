/*
 * Handles a POST that opens a visit: the body is parsed as JSON, a locale is resolved, and both go
 * to VisitOperation, which opens the visit. The reply is a bare 200, and any exception from
 * parsing or opening propagates to the container.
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

/**
 * Opens a visit from the JSON request data.
 */
public class OpenVisitServlet extends HttpServlet {
  private static final long serialVersionUID = 1L;
  @Override
  protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    JsonNode data = Jackson.readJsonObject(request);
    // Fallback order, first non-null wins: the request's "locale" parameter, then the operator's
    // locale, then the station's, then the request locale from the container.
    Locale locale=WebLocale.fromHtmlStyleParameter(request, "locale");
    if (locale == null) {
      locale = WebLocale.fromOperator(AxsSubject.getOperator()); 
    }
    if (locale == null) {
      locale = WebLocale.fromStation(AxsSubject.getStation()); 
    }
    if (locale == null) {
      locale = request.getLocale();
    }
    VisitOperation operation = VisitOperation.fromData(data, locale);
    operation.open();
    response.setStatus(HttpServletResponse.SC_OK);
  }
}
