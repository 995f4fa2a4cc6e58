/*
 * Builds a pass image for one visitor activity from the print layout named in the station's pass
 * configuration. execute finds the activity row and loads the visit, contact, visitor and, when
 * present, card beans into a PhotoIdXpassBeanSource. It adds station and operator from a
 * locale-bound ClientManagerBeanAccess, then prints the layout to an image at 300 dpi. execute is
 * synchronized on the instance.
 */
package axs.web.checkin;

import axs.client.ClientManager;
import axs.gui.photoid.mapping.PhotoIdXpassBeanSource;
import axs.gui.photoid.print.XpassLayoutPrintable;
import axs.wsm.beans.LayoutBean;
import axs.wsm.data.query.VisitorActivityFilter;
import axs.wsm.descriptor.VisitorActivityDescriptor;
import axs.wsm.util.ClientManagerBeanAccess;

import com.google.common.base.Preconditions;
import com.google.common.collect.Iterables;

import java.awt.image.BufferedImage;
import java.util.Locale;

public class PrintActivityLayoutPass {
  private static final double PASS_DPI = 300.0;

  private final ClientManager clientManager;
  private final Locale locale;
  private final int activityId;

  /**
   * Activity id 0 fails with IllegalArgumentException, and a null locale or client manager fails
   * with NullPointerException, so execute can rely on all three.
   */
  public PrintActivityLayoutPass(int activityId, Locale locale,ClientManager clientManager) {
    Preconditions.checkArgument(activityId != 0, "activityId is zero");
    this.activityId = activityId;
    this.locale = Preconditions.checkNotNull(locale);
    this.clientManager = Preconditions.checkNotNull(clientManager);
  }

  public synchronized BufferedImage execute() throws Exception {
    int layoutId = clientManager.getStation().getManagePassConfiguration().getLayoutId();
    LayoutBean layout = clientManager.readBean(layoutId, (short) 81);
    VisitorActivityFilter filter = new VisitorActivityFilter();
    filter.setId(activityId);
    // Guava's getOnlyElement throws when the filter matches no row or more than one, so an unknown
    // activity id fails here.
    VisitorActivityDescriptor row = Iterables.getOnlyElement(clientManager.readDescriptor(filter.getBeanType(), filter));
    ClientManagerBeanAccess access = new ClientManagerBeanAccess(clientManager, locale);
    PhotoIdXpassBeanSource source = new PhotoIdXpassBeanSource();
    source.setVisit(clientManager.readBean(row.getVisitId(), (short) 51));
    source.setContact(clientManager.readBean(row.getContactId(), (short) 34));
    source.setVisitor(clientManager.readBean(row.getVisitorId(), (short) 33));
    // A card id of 0 means the activity has no card, and the source's card is then left unset.
    if (row.getCardId()!=0) {
      source.setCard(clientManager.readBean(row.getCardId(), (short) 47));
    }
    source.setStation(access.getStation());
    source.setOperator(access.getOperator());
    return new XpassLayoutPrintable(source, layout, access).printToImage(PASS_DPI);
  }
}
