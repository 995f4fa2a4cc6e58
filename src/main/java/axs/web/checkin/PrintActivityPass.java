/*
 * Draws a visitor pass for one activity without a print layout. execute runs loadData, which fills
 * the instance fields with pass parameters, the activity's beans, card and format, and a
 * background image. Then drawPass scales that background to the pass width at 300 dpi and hands
 * the graphics to a DrawPassUtils subclass that reads the same fields. Localization supplies the
 * date formats, time zone and sex labels. Both steps share mutable fields, so execute is
 * synchronized on the instance.
 */
package axs.web.checkin;

import axs.client.ClientManager;
import axs.gui.util.ContactForPrintPass;
import axs.gui.util.DrawPassUtils;
import axs.util.StringUtils;
import axs.util.image.ImageUtils;
import axs.web.Parameters;
import axs.wsm.beans.CardBean;
import axs.wsm.beans.ExtCoreBean;
import axs.wsm.beans.ImageBean;
import axs.wsm.beans.OperatorBean;
import axs.wsm.beans.StationBean;
import axs.wsm.beans.VisitBean;
import axs.wsm.beans.VisitableUserBean;
import axs.wsm.beans.VisitorBean;
import axs.wsm.data.query.VisitorActivityFilter;
import axs.wsm.descriptor.VisitorActivityDescriptor;
import axs.xatlas.types.PassParameters;

import com.google.common.base.Preconditions;
import com.google.common.collect.Iterables;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.swing.ImageIcon;

public class PrintActivityPass {
  private static final int PASS_DPI = 300;

  private final ClientManager clientManager;
  private final Localization localization;
  private final int activityId;

  /**
   * Fields from here to pass are refilled on every execute, first by loadData and then by
   * drawPass; before the first call they are null or zero.
   */
  private PassParameters params;
  private VisitorBean visitatore;
  // visit contact:
  private VisitableUserBean visitable;
  private ContactForPrintPass contatto;
  private VisitBean visita;
  private CardBean tessera;
  private int formatId;
  // background used to draw the pass:
  private BufferedImage background;
  // resulting pass image:
  private BufferedImage pass;
  protected int m_wPage;
  protected int m_hPage;

  public PrintActivityPass(
      int activityId,
      Localization localization,
      ClientManager clientManager) {
    Preconditions.checkArgument(activityId != 0, "activityId is zero");
    this.activityId = activityId;
    this.localization = Preconditions.checkNotNull(localization);
    this.clientManager = Preconditions.checkNotNull(clientManager);
  }

  public synchronized BufferedImage execute() throws RemoteException {
    loadData();
    drawPass();
    return pass;
  }

  private void loadData() throws RemoteException {
    params = clientManager.getStation().getPassParameters();
    VisitorActivityFilter filter = new VisitorActivityFilter();
    filter.setId(activityId);
    // Fails when the activity id matches no row or several, before any bean is read.
    VisitorActivityDescriptor row = Iterables.getOnlyElement(clientManager.readDescriptor(filter.getBeanType(), filter));
    visita = clientManager.readBean(row.getVisitId(), (short) 51);
    visitable = clientManager.readBean(row.getContactId(), (short) 34);
    visitatore = clientManager.readBean(row.getVisitorId(), (short) 33);
    // The printed contact combines the contact bean with the visit's site, so the visit is read
    // first.
    contatto = new ContactForPrintPass(visitable, visita.getSite());
    // Card id 0 means no card: both the card and the format id are cleared, so no value from an
    // earlier run survives.
    if (row.getCardId()!=0) {
      tessera = clientManager.readBean(row.getCardId(), (short) 47);
      formatId = clientManager.getStation().getCardFormat();
    } else {
      tessera = null;
      formatId = 0;
    }
    ImageIcon whiteBackground;
    int imageId = params.getImageId();
    // With no image id in the pass parameters, a built-in white background is used. Otherwise the
    // stored image blob is decoded. Either way it becomes a BufferedImage, whose size drives the
    // scaling in drawPass.
    if (imageId == 0) {
      whiteBackground = ImageLoaderForPrintPass.getWhiteBackground();
    } else {
      ImageBean image = clientManager.readBean(imageId, (short) 48);
      whiteBackground = ImageUtils.getImage(image.getBlob());
    }
    background = ImageUtils.createBufferedImage(whiteBackground.getImage());
  }

  private int drawPass() throws RemoteException {
    // Compute pass width in pixels:
    int wPage = (int) (params.getPassWidth() / 25.4 * PASS_DPI);
    // Preserve same aspect ratio between the size of the pass and the bg:
    int hPage = (int) ((long) wPage * background.getHeight() / background.getWidth());
    // Scale needed to map pass to bg both in x and y:
    double sx = (double) wPage / background.getWidth();
    // With those numbers, sx is 1.011 and sy is about 1.0095; they differ slightly because hPage
    // was truncated.
    double sy = (double) hPage / background.getHeight();

    // Create a personalized pass image from the background:
    pass = new BufferedImage(wPage, hPage, BufferedImage.TYPE_INT_RGB);
    Graphics2D g2 = pass.createGraphics();
    
    // First fill white, then draw the scaled bg:
    g2.setColor(Color.white);
    g2.fillRect(0, 0, wPage, hPage);
    // The scale stays on g2, so the pass contents drawn afterwards use background-pixel
    // coordinates, like the background itself.
    g2.scale(sx, sy);
    g2.drawImage(background, 0, 0, null);

    // Then draw pass
    try {
      // LocalDrawPassUtils is built only here, after loadData, because its constructor reads the
      // current field values. The graphics are disposed even when drawing throws.
      return new LocalDrawPassUtils().execute(g2);
    } finally {
      g2.dispose();
    }
  }

  public static final class Localization {
    private final String datePattern;
    private final String dateHourMinutePattern;
    private final String maleSex;
    private final String femaleSex;
    private final TimeZone timeZone;

    public Localization(String datePattern, String dateHourMinutePattern, TimeZone timeZone, String maleSex,
        String femaleSex) {
      this.datePattern = Preconditions.checkNotNull(datePattern);
      this.dateHourMinutePattern = Preconditions.checkNotNull(dateHourMinutePattern);
      this.timeZone = timeZone;
      this.maleSex = Preconditions.checkNotNull(maleSex);
      this.femaleSex = Preconditions.checkNotNull(femaleSex);
    }

    /**
     * Each call builds a fresh SimpleDateFormat set to the stored zone, so no formatter instance
     * is shared.
     */
    public DateFormat formatDate() {
      return format(datePattern);
    }

    public DateFormat formatDateHourMinute() {
      return format(dateHourMinutePattern);
    }

    private DateFormat format(String pattern) {
      SimpleDateFormat format = new SimpleDateFormat(pattern);
      format.setTimeZone(timeZone);
      return format;
    }

    public String localSex(String sex) {
      // Only the exact single characters 'M' and 'F' map to labels; null, lowercase, longer
      // strings or other letters give an empty string.
      if (sex != null && sex.length() == 1) {
        switch (sex.charAt(0)) {
          case 'M':
            return maleSex;
          case 'F':
            return femaleSex;
        }
      }
      return "";
    }

    public static Localization fromRequest(HttpServletRequest request, ClientManager clientManager) {
      // Missing parameters default to month-first patterns and the labels "M" and "F".
      String datePattern = Parameters.get(request, "datePattern", "MM/dd/yyyy");
      String dateHourMinutePattern = Parameters.get(request, "dateHourMinutePattern", "MM/dd/yyyy HH:mm");
      TimeZone timeZone = getStationTimeZone(clientManager);
      String maleSex = Parameters.get(request, "male", "M");
      String femaleSex = Parameters.get(request, "female", "F");
      return new Localization(datePattern, dateHourMinutePattern, timeZone, maleSex, femaleSex);
    }

    private static TimeZone getStationTimeZone(ClientManager clientManager) {
      try {
        String id = clientManager.getStation().getTimeZone();
        // An empty station zone id, or a failed remote read, falls back to the JVM default zone.
        // An id TimeZone does not recognise yields GMT.
        return StringUtils.isEmptyString(id) ? TimeZone.getDefault() : TimeZone.getTimeZone(id);
      } catch (RemoteException e) {
        return TimeZone.getDefault();
      }
    }
  }

  private class LocalDrawPassUtils extends DrawPassUtils {
    public LocalDrawPassUtils() {
      super(
          contatto,
          visitatore,
          params,
          visita,
          tessera,
          formatId,
          /* immagine: */null,
          localization.formatDate(),
          localization.formatDateHourMinute());
    }

    @Override
    protected StationBean getStation() throws RemoteException {
      return clientManager.getStation();
    }

    @Override
    protected OperatorBean getOperator() throws RemoteException {
      return clientManager.getOperator();
    }

    @Override
    protected ExtCoreBean getCompanyDescr(int cd_company_descr) throws RemoteException {
      return clientManager.readBean(cd_company_descr, (short) 11);
    }

    @Override
    protected ExtCoreBean getSite(int cd_site) throws RemoteException {
      return clientManager.readBean(cd_site, (short) 13);
    }

    @Override
    protected ImageBean getImage(int imageId) throws RemoteException {
      return clientManager.readBean(imageId, (short) 48);
    }

    /**
     * Errors DrawPassUtils reports through this hook are discarded: nothing is shown or logged.
     */
    @Override
    protected void errorDialog(String messageText, Exception e) {
      // nop
    }
  }
}
