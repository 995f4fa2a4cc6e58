package axs.web.checkin;

import axs.client.ClientManager;
import axs.client.LogEventCommand;
import axs.web.shiro.AxsSubject;
import axs.wsm.beans.ReservationBean;
import axs.wsm.beans.VisitBean;
import axs.wsm.beans.VisitorBean;
import axs.wsm.util.ClientManagerBeanAccess;

import com.fasterxml.jackson.databind.JsonNode;

import java.rmi.RemoteException;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * <pre>
 * Checkbox related utilities:
 *  - privacy
 *  - film
 * </pre>
 */
public class OperationUtils {
  /**
   * Taken from the subject of the thread that builds this object, so an instance belongs to that
   * request's subject.
   */
  private final ClientManager clientManager = AxsSubject.getClientManager();
  
  /**
   * Logs a privacy approval only when both "privacyApprovalCheckChange" and "privacyApprovalCheck"
   * are true. A missing flag counts as false, and null changes does nothing. Any exception,
   * including one from reading the visitor, is logged, and the beans stay unmarked.
   */
  public void checkPrivacy(VisitorBean visitor,VisitBean visit,ReservationBean reservation,JsonNode changes, Locale locale) {
    if (changes != null) {
      JsonNode privacyApprovalCheckChange = changes.get("privacyApprovalCheckChange");
      JsonNode privacyApprovalCheck = changes.get("privacyApprovalCheck");
      boolean privacyChanged=false;
      boolean privacyChecked=false;
      if(privacyApprovalCheckChange!=null)privacyChanged=privacyApprovalCheckChange.asBoolean();
      if(privacyApprovalCheck!=null)privacyChecked=privacyApprovalCheck.asBoolean();
      try{
        if (privacyChanged && privacyChecked) {
          String privacy = new ClientManagerBeanAccess(clientManager, locale).getResources().getString("LogEvent.guiSign");
          // Read the visitor from the visit when it is not given
          if(visitor == null && visit != null) visitor = clientManager.readBean(visit.getVisitorId(), (short) 33);
          logEventPrivacy(visitor, privacy, reservation,visit);
        }
      }catch(Exception e){
        Logger.getLogger("checkin").error(e.getMessage(), e);
      }
    }
  }

  /**
   * Same as checkPrivacy, driven by the "filmApprovalCheckChange" and "filmApprovalCheck" flags.
   */
  public void checkSecurity(VisitorBean visitor,VisitBean visit,ReservationBean reservation,JsonNode changes, Locale locale) {
    if (changes != null) {
      JsonNode filmApprovalCheckChange = changes.get("filmApprovalCheckChange");
      JsonNode filmApprovalCheck = changes.get("filmApprovalCheck");
      boolean filmChanged=false;
      boolean filmChecked=false;
      if(filmApprovalCheckChange!=null)filmChanged=filmApprovalCheckChange.asBoolean();
      if(filmApprovalCheck!=null)filmChecked=filmApprovalCheck.asBoolean();
      try{
        if (filmChanged && filmChecked) {
          String security = new ClientManagerBeanAccess(clientManager, locale).getResources().getString("LogEvent.guiSign");
          // Read the visitor from the visit when it is not given
          if(visitor == null && visit != null) visitor = clientManager.readBean(visit.getVisitorId(), (short) 33);
          logEventSecurity(visitor, security, reservation,visit);
        }
      }catch(Exception e){
        Logger.getLogger("checkin").error(e.getMessage(), e);
      }
    }
  }

  /**
   * <pre>
   * Logs the privacy approval of the visitor
   * and marks the reservation and the visit as privacy approved.
   * </pre>
   */
  public void logEventPrivacy(VisitorBean visitor, String privacy, ReservationBean reservationBean,VisitBean visit) {
    // With a null visitor, nothing is logged and neither bean is marked. The marks are set only
    // after the log command succeeds. A RemoteException is logged and leaves both beans unchanged.
    // The beans change only in memory, so the caller must still write them.
    try {
      if (visitor != null) {
        LogEventCommand command = new LogEventCommand(visitor, privacy, (byte) 82);
        clientManager.beanCommand(command);
        if (reservationBean != null) {
          reservationBean.setPrivacyApproval((byte) 2);
        }
        if (visit != null) {
          visit.setPrivacyApproval((byte) 2);
        }
      }
    } catch (RemoteException e) {
      Logger.getLogger("checkin").error(e.getMessage(), e);
    }
  }

  /**
   * <pre>
   * Logs the film approval of the visitor
   * and marks the reservation and the visit as film approved.
   * </pre>
   */
  public void logEventSecurity(VisitorBean visitor, String security, ReservationBean reservationBean,VisitBean visit) {
    // With a null visitor, nothing is logged or marked. On a RemoteException the beans stay
    // unmarked. The caller persists the changes.
    try {
      if (visitor != null) {
        LogEventCommand command = new LogEventCommand(visitor, security, (byte) 83);
        clientManager.beanCommand(command);
        if (reservationBean != null) {
          reservationBean.setFilmApproval((byte) 2);
        }
        if (visit != null) {
          visit.setFilmApproval((byte) 2);
        }
      }
    } catch (RemoteException e) {
      Logger.getLogger("checkin").error(e.getMessage(), e);
    }
  }  
}
