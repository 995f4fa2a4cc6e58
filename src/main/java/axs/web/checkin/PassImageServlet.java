/*
 * Renders the pass for one visitor activity as a PNG. If the station's pass configuration has
 * layout id 0, PrintActivityPass draws it using date patterns and sex labels from request
 * parameters. Otherwise PrintActivityLayoutPass renders the configured layout with a resolved
 * locale.
 */
package axs.web.checkin;

import axs.client.ClientManager;
import axs.web.Parameters;
import axs.web.shiro.AxsSubject;
import axs.web.shiro.WebLocale;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PassImageServlet extends HttpServlet {
  private static final long serialVersionUID = 1L;

  @Override
  protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    ClientManager clientManager = AxsSubject.getClientManager();
    // A missing activityId gives the default 0, which both pass constructors reject with
    // IllegalArgumentException.
    int activityId=Parameters.getInt(request, "activityId", 0);
    BufferedImage image;
    if (clientManager.getStation().getManagePassConfiguration().getLayoutId() == 0) {
      PrintActivityPass.Localization localization = PrintActivityPass.Localization.fromRequest(request, clientManager);
      PrintActivityPass command = new PrintActivityPass(activityId, localization, clientManager);
      image = command.execute();
    } else {
      // Use GUI print layout for printing.
      Locale locale = WebLocale.fromHtmlStyleParameter(request,"locale");
      if (locale == null) {
        locale = WebLocale.fromOperator(clientManager.getOperator()); 
      }
      if (locale == null) {
        locale = WebLocale.fromStation(clientManager.getStation()); 
      }
      if (locale == null) {
        locale = request.getLocale();
      }
      PrintActivityLayoutPass command = new PrintActivityLayoutPass(activityId, locale, clientManager);
      // Checked exceptions from the layout renderer are wrapped in ServletException. In the other
      // branch, RemoteException is an IOException and passes through doGet's throws clause.
      try {
        image = command.execute();
      } catch (Exception e) {
        throw new ServletException(e);
      }
    }
    response.setStatus(HttpServletResponse.SC_OK);
    response.setContentType("image/png");
    ImageIO.write(image, "PNG", response.getOutputStream());
  }
}
