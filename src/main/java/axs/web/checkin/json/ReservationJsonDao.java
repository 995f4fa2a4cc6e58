/*
 * Converts reservations between backend descriptor and bean objects and Jackson JSON nodes through
 * three single-use helpers obtained from byId, search and newReservation. Each helper reads what
 * it needs through the shared client manager. It then either writes JSON with reservationToJson or
 * fills a bean with updateFromJson, stamping the operator name and, for JSON input, a log
 * description. Site names come from siteName, which each helper answers from the sites it has
 * loaded, so sites must be read before any JSON is written. The list reader can also leave out
 * other contacts' reservations for limited-policy operators, depending on the web settings.
 */
package axs.web.checkin.json;

import axs.client.ClientManager;
import axs.gui.util.WebAppSettings;
import axs.web.jackson.JsonDao;
import axs.web.shiro.AxsSubject;
import axs.wsm.beans.OperatorBean;
import axs.wsm.beans.ReservationBean;
import axs.wsm.beans.SiteBean;
import axs.wsm.beans.VisitableUserBean;
import axs.wsm.core.WSM;
import axs.wsm.data.DataException;
import axs.wsm.data.query.IdFilter;
import axs.wsm.data.query.ReservationFilter;
import axs.wsm.descriptor.Descriptor;
import axs.wsm.descriptor.ReservationDescriptor;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.collect.Iterables;

import gnu.trove.TIntHashSet;
import gnu.trove.TIntObjectHashMap;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;

public abstract class ReservationJsonDao {
	
	/**
	 * Taken from AxsSubject when each helper is constructed, and used by every read and stamp in
	 * that instance.
	 */
	protected ClientManager clientManager = AxsSubject.getClientManager();

	/**
	 * Private, so only the nested helpers can extend this class and instances come only from the
	 * static factories.
	 */
	private ReservationJsonDao() {
	}
	
	/**
	 * Each subclass answers from the sites it loaded itself; null means the name is unknown.
	 */
	protected abstract String siteName(int id);
	
	/**
	 * The keys written here are the JSON field names that updateFromJson reads back. A null status
	 * makes the two status lines throw, which readAll turns into a skipped reservation.
	 */
	protected void reservationToJson(ReservationDescriptor reservation, ObjectNode node) {
		node.put("id", reservation.getId());
		
		node.put("visitorId", reservation.getVisitorId());
		
		node.put("visitorLastName", reservation.getVisitorLastName());
		
		node.put("visitorFirstName", reservation.getVisitorFirstName());
		
		node.put("society", reservation.getSociety());
		
		node.put("contactId", reservation.getContactId());

		node.put("contactLastName", reservation.getContactLastname());

		node.put("contactFirstName", reservation.getContactFirstname());
		
		node.put("siteId", reservation.getSite());

		node.put("siteName", siteName(reservation.getSite()));
		
		JsonDao.putDate(node, "reservationStart", reservation.getReservationStart());
		
		JsonDao.putDate(node, "reservationEnd", reservation.getReservationEnd());
		
		node.put("reason", reservation.getReason());
		
		node.put("notes", reservation.getNotes());
		
		node.put("document", reservation.getDocument());
		
		node.put("readyForVisit", reservation.getStatus().isReadyForVisit());
		
		node.put("isAwaitConfirmation", reservation.getStatus().isAwaitConfirmation());
		
		node.put("cardCode", reservation.getCardCode());
		
		node.put("cardFormatId", reservation.getCardFormatId());
	}

	/**
	 * Only ids, dates and free text are taken from the node, each falling back to the bean's
	 * current value; names, society and card data are output only.
	 */
	protected void updateFromJson(ReservationBean reservation, ObjectNode node) {
		reservation.setVisitorId(JsonDao.getInt(node, "visitorId", reservation.getVisitorId()));

		reservation.setContactId(JsonDao.getInt(node, "contactId", reservation.getContactId()));
		
		// A positive siteId, whether from the node or kept from the bean, is used. Otherwise the
		// station's site applies: a node without siteId on a new bean with site 0 takes the
		// station's site.
		if(JsonDao.getInt(node, "siteId", reservation.getSite()) > 0)
			reservation.setSite(JsonDao.getInt(node, "siteId", reservation.getSite()));
		else
			 reservation.setSite(AxsSubject.getStation().getSite());
			
		reservation.setReservationStart(JsonDao.getDate(node, "reservationStart", reservation.getReservationStart()));

		reservation.setReservationEnd(JsonDao.getDate(node, "reservationEnd", reservation.getReservationEnd()));

		reservation.setReason(JsonDao.getText(node, "reason", reservation.getReason()));
		
		reservation.setNotes(JsonDao.getText(node, "notes", reservation.getNotes()));
		
		reservation.setDocument(JsonDao.getText(node, "document", reservation.getDocument()));
	}

	protected void setOperatorReference(ReservationBean reservation) throws RemoteException {
		reservation.setOperatorName(clientManager.getOperator().getName());
	}
	
	/**
	 * The description becomes the contact's last name, a space and the first name; with no contact
	 * id above zero, or no bean found, it is left unchanged.
	 */
	protected void setLogDescription(ReservationBean reservation) throws RemoteException {
		if(reservation.getContactId() > 0) {
			VisitableUserBean visitable = clientManager.readBean(reservation.getContactId(), (short) 34);
			if(visitable != null) {
				reservation.setDescription(visitable.getLastname() + " " +visitable.getFirstname());
			}
		}
	}

	public static SingleReservationReader byId(int reservationId) {
		return new SingleReservationReader(reservationId);
	}

	public static MultiReservationReader search(ReservationFilter filter) {
		return new MultiReservationReader(filter);
	}

	public static SingleReservationMaker newReservation() {
		return new SingleReservationMaker();
	}
	/**
	 * Each instance holds its own settings, loaded by getWebAppSettings.
	 */
	protected WebAppSettings settings;
	
	/**
	 * Builds a fresh settings object and fills it from the configuration cache; if that read
	 * throws RemoteException, the unfilled object is returned rather than the exception.
	 */
	private static WebAppSettings getWebAppSettings() {
		WebAppSettings settings = new WebAppSettings();
		try {
			WSM.configurationCache().getConfiguration(WebAppSettings.CFG_SETTINGS_NAME, settings);
		} catch (RemoteException e) {}
		return settings;
	}
	/**
	 * Returns true only when the profile's limited policy is exactly 1; the null check runs first,
	 * so a missing value gives false instead of an unboxing failure.
	 */
	public static boolean isWebOnlyLimitedPolicy(OperatorBean operator) throws RemoteException{
		if(operator.getProfile().getLimitedPolicy() == null || operator.getProfile().getLimitedPolicy() != 1) {
			return false;
		}
		return true;
	}

	/**
	 * Offers two independent paths: readInto works from the descriptor plus its site, while
	 * readAndUpdate works from the full bean.
	 */
	public static final class SingleReservationReader extends ReservationJsonDao {
		
		private final int reservationId;
		
		private ReservationDescriptor reservationDescriptor;

		private ReservationBean reservation;

		private SiteBean site;
		
		private SingleReservationReader(int reservationId) {
			this.reservationId = reservationId;
		}

		/**
		 * The descriptor must be read before the site, since readSite takes the site id from it,
		 * and both must be read before JSON is written.
		 */
		public void readInto(ObjectNode node) throws RemoteException {
			readReservationDescriptor();
			readSite();
			reservationToJson(reservationDescriptor, node);
		}

		/**
		 * JSON values are applied first, then the operator name and contact description are
		 * stamped on the returned bean.
		 */
		public ReservationBean readAndUpdate(ObjectNode node) throws RemoteException {
			readReservation();
			updateFromJson(reservation, node);
			setOperatorReference(reservation);
			setLogDescription(reservation);
			return reservation;
		}

		@Override
		protected String siteName(int id) {
			return site != null ? site.getName() : null;
		}

		/**
		 * Takes the first descriptor matching the id and throws DataException when none matches.
		 */
		private void readReservationDescriptor() throws RemoteException {
			Collection<ReservationDescriptor> reservations = clientManager.readDescriptor((short) 189, new IdFilter(reservationId));
			reservationDescriptor = Iterables.getFirst(reservations, null);
			if(reservationDescriptor == null)
				throw DataException.nonExistentBean(reservationId, (short) 189);
		}
		
		private void readReservation() throws RemoteException {
			reservation = clientManager.readBean(reservationId, (short) 189);
		}

		/**
		 * Site id 0 means no site: site stays null and siteName yields null.
		 */
		private void readSite() throws RemoteException {
			int siteId = reservationDescriptor.getSite();
			if(siteId != 0)
				site = clientManager.readBean(siteId, (short) 13);
		}
	}

	/**
	 * Loads every reservation matching the filter, then loads their sites in one batch so site
	 * names can be looked up in memory.
	 */
	public static final class MultiReservationReader extends ReservationJsonDao {
		
		private final ReservationFilter filter;

		private Collection<ReservationDescriptor> reservations;

		private TIntObjectHashMap<Descriptor> sites;

		private MultiReservationReader(ReservationFilter filter) {
			this.filter = filter;
		}
		
		/**
		 * A reservation is skipped only when all three hold: it is for another contact, the
		 * operator has a limited policy, and isShowOnlyMyReservation is true. Returns the size of
		 * the collection after the skipped ones, and any that cannot be written, are removed.
		 */
		public int readAll(ArrayNode arrayNode) throws RemoteException {
			// Reloaded on every call, so a settings change applies to the next listing.
			settings = getWebAppSettings();
			// Plain hydratation of the descriptors
			readReservations();
			// Must follow readReservations, because it collects site ids from them, and precede
			// the loop, because siteName reads this map.
			readSites();
			
			OperatorBean logedUser = clientManager.getOperator();
			int logedUserId = logedUser.getSystemUserId();
			Collection<ReservationDescriptor> skippedReservations = new ArrayList<ReservationDescriptor>();
			
			// Any exception while writing one reservation skips only that one; its node is added
			// after it is fully written, so no partial entry reaches the array.
			for(ReservationDescriptor reservation : reservations) {
				try {
					// Reservations of other contacts are left out for limited-policy operators
					if(logedUserId != reservation.getContactId() && isWebOnlyLimitedPolicy(logedUser) && settings.isShowOnlyMyReservation()) {
						skippedReservations.add(reservation);
						continue;
					} else  {
						ObjectNode node = arrayNode.objectNode();
						reservationToJson(reservation, node);
						arrayNode.add(node);
					}
				} catch(Exception e) {
					skippedReservations.add(reservation);
				}
			}	
			// Alters the collection returned by readDescriptor, so the count matches the nodes
			// added: 5 read with 2 skipped returns 3.
			reservations.removeAll(skippedReservations);
			return reservations.size();
		}

		private void readReservations() throws RemoteException {
			reservations = clientManager.readDescriptor((short) 189, filter);
		}

		@Override
		protected String siteName(int id) {
			Descriptor site = sites.get(id);
			return site != null ? site.getName() : null;
		}

		/**
		 * Gathers distinct site ids, drops 0 and queries all remaining ids at once; when no ids
		 * remain, no query is made and every name resolves to null.
		 */
		private void readSites() throws RemoteException {
			sites = new TIntObjectHashMap<Descriptor>();
			TIntHashSet siteIds = new TIntHashSet();
			for(ReservationDescriptor r : reservations) {
				siteIds.add(r.getSite());
			}
			siteIds.remove(0);
			if(siteIds.isEmpty() == false) {
				Collection<Descriptor> sitesList = clientManager.readDescriptor((short) 13, new IdFilter(siteIds.toArray()));
				for(Descriptor siteDescriptor : sitesList) {
					sites.put(siteDescriptor.getId(), siteDescriptor);
				}
			}
		}

	}

	/**
	 * Builds new reservation beans and never writes JSON, so siteName has nothing to answer.
	 */
	public static final class SingleReservationMaker extends ReservationJsonDao {

		private ReservationBean reservation;

		private SingleReservationMaker() {
		}

		/**
		 * Gives a blank bean carrying only the operator name; no site or description is set.
		 */
		public ReservationBean create() throws RemoteException {
			reservation = new ReservationBean();
			setOperatorReference(reservation);
			return reservation;
		}
		
		public ReservationBean create(ObjectNode node) throws RemoteException {
			reservation = new ReservationBean();
			updateFromJson(reservation, node);
			setOperatorReference(reservation);
			setLogDescription(reservation);
			return reservation;
		}

		@Override
		protected String siteName(int id) {
			return null;
		}
		
	}
}
