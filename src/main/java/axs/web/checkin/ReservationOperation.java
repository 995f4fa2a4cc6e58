/*
 * Applies one check-in request to a visitor and a reservation. Each public entry point fills the
 * instance state from the JSON change lists and then calls save. save writes the visitor if one is
 * set, then either saves the reservation or, when only an id is known, deletes it. The privacy and
 * film checks run after the reservation bean exists, so their approval flags are set on it before
 * saving.
 */
package axs.web.checkin;

import axs.client.ClientManager;
import axs.client.XpassReservationCommand;
import axs.web.checkin.json.ReservationJsonDao;
import axs.web.checkin.json.VisitorJsonDao;
import axs.web.jackson.JsonDao;
import axs.web.jackson.JsonPath;
import axs.web.shiro.AxsSubject;
import axs.wsm.beans.ReservationBean;
import axs.wsm.beans.VisitorBean;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Locale;

/**
 * Saves a reservation.
 * <pre>
 * Use when you need to:
 *  - modify both Visitor and Reservation
 * <p>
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
 *     },
 *     "Reservation": {
 *       "C": [
 *         {
 *           "typeVersion": 16,
 *           "dateFrom": "2014-08-01",
 *           "dateTo": "2014-08-01",
 *           "site": 1,
 *           "serialNumber": "xxxxxxx"
 *         }
 *       ]
 *     }
 *   }
 * }
 * </pre>
 */
public class ReservationOperation extends OperationUtils {
  /**
   * Each path reads only index 0 of its change list, so later entries are ignored.
   */
  private static final JsonPath VISITOR_UPDATE_PATH = JsonPath.forPath("changes.Visitor.U[0]");
  private static final JsonPath RESERVATION_CREATE_PATH = JsonPath.forPath("changes.Reservation.C[0]");
  private static final JsonPath RESERVATION_UPDATE_PATH = JsonPath.forPath("changes.Reservation.U[0]");
  private static final JsonPath RESERVATION_DELETE_PATH = JsonPath.forPath("changes.Reservation.D[0]");
  private final ClientManager clientManager = AxsSubject.getClientManager();
  private final JsonNode data;
  private VisitorBean visitor;
  private ReservationBean reservation;
  private int reservationId;
  private Locale locale;
  /**
   * Set by readAndUpdateVisitor and read by the approval checks, so readAndUpdateVisitor must run
   * before readAndCreate or readAndUpdate.
   */
  private JsonNode visitorChanges;

  public static ReservationOperation fromData(JsonNode data, Locale locale) {
    return new ReservationOperation(data,locale);
  }

  private ReservationOperation(JsonNode data, Locale locale) {
    this.locale=locale;
    this.data = data;
  }

  /**
   * Updates the visitor and creates the reservation
   * @throws IOException
   */
  public void reserve() throws IOException {
    readAndUpdateVisitor();
    readAndCreate();
    save();
  }

  /**
   * Updates the visitor and the reservation
   * @throws IOException
   */
  public void update() throws IOException {
    readAndUpdateVisitor();
    readAndUpdate();
    save();
  }

  /**
   * Deletes the reservation
   * @throws IOException
   */
  public void unreserve() throws IOException {
    // The visitor field is left as is, so a new operation sends only the delete.
    checkForDelete();
    save();
  }

  private void readAndUpdateVisitor() throws RemoteException {
    visitorChanges = VISITOR_UPDATE_PATH.solveOptionalPath(data);
    // Without an object here the visitor is null, and save writes none. The approval checks then
    // log nothing, since they also get no visit to read a visitor from.
    if (visitorChanges != null && visitorChanges.isObject()) {
      ObjectNode changes = (ObjectNode) visitorChanges;
      int visitorId = JsonDao.getInt(changes, "id", 0);
      visitor = VisitorJsonDao.byId(visitorId).readAndUpdate(changes);
    } else {
      visitor = null;
    }
  }

  private void readAndCreate() throws RemoteException {
    JsonNode changes = RESERVATION_CREATE_PATH.solveOptionalPath(data);
    if (changes != null && changes.isObject()) {
      reservation = ReservationJsonDao.newReservation().create((ObjectNode) changes);
    } else {
      reservation = ReservationJsonDao.newReservation().create();
    }
    checkPrivacy(visitor,null,reservation,visitorChanges, locale);
    checkSecurity(visitor,null,reservation,visitorChanges, locale);
    // Zero keeps save out of the delete branch; the new reservation goes through saveOrUpdate.
    reservationId = 0;
  }

  private void readAndUpdate() throws RemoteException {
    JsonNode changes = RESERVATION_UPDATE_PATH.solveOptionalPath(data);
    if (changes != null && changes.isObject()) {
      ObjectNode reservationChanges = (ObjectNode) changes;
      reservationId = JsonDao.getInt(reservationChanges, "id", 0);
      reservation = ReservationJsonDao.byId(reservationId).readAndUpdate(reservationChanges);
      checkPrivacy(visitor,null,reservation,visitorChanges, locale);
      checkSecurity(visitor,null,reservation,visitorChanges, locale);
    } else {
      // With no update entry, save writes at most the visitor.
      reservationId = 0;
      reservation = null;
    }
  }

  private void checkForDelete() throws RemoteException {
    JsonNode changes = RESERVATION_DELETE_PATH.solveOptionalPath(data);
    // The delete entry must be a bare integer id, as in "D": [42]. An object or a missing entry
    // leaves the id at 0, and nothing is deleted.
    if (changes != null && changes.isIntegralNumber()) {
      reservationId = changes.asInt();
    } else {
      reservationId = 0;
    }
    reservation = null;
  }

  private void save() throws RemoteException {
    if (visitor != null) {
      clientManager.writeBean(visitor);
    }
    // A non-null reservation always takes saveOrUpdate, so a delete needs reservation cleared and
    // a non-zero id.
    if (reservation != null) {
      clientManager.beanCommand(XpassReservationCommand.saveOrUpdate(reservation));
    } else if (reservationId != 0) {
      clientManager.beanCommand(XpassReservationCommand.delete(reservationId));
    }
  }
}
