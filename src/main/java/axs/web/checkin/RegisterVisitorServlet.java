/*
 * Handles a POST that saves a visitor: the JSON body and a resolved locale go to
 * VisitorOperation.register. The reply is a JSON object holding the resulting visitorId.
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
 * Saves a visitor.
 * <pre>
 * Request as JSON:
 * {
 *   "changes": {
 *     "Visitor": {
 *       "U": [
 *         {
 *           "typeVersion": 10,
 *           "firstName": "Anna",
 *           "lastName": "Example",
 *           "sex": "M",
 *           ...
 *         }
 *       ]
 *     }
 *   }
 * }
 * </pre>
 */
public class RegisterVisitorServlet extends HttpServlet {
  private static final long serialVersionUID = 1L;

  @Override
  protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    JsonNode data = Jackson.readJsonObject(request);
    // Tried in order until one is non-null: request parameter, operator, station, then the locale
    // the container takes from the request.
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
    VisitorOperation operation = VisitorOperation.fromData(data, locale);
    operation.register();
    // The status is set before the body is written, because changes made after the response is
    // committed have no effect.
    response.setStatus(HttpServletResponse.SC_OK);
    Jackson.writeJson(response, Jackson.mapOf(
      "visitorId", operation.getVisitorId()
    ));
  }
}
