/*
 * Converts visits between backend beans and Jackson JSON nodes through two single-use helpers
 * obtained from byId and newVisit. The reader loads a visit bean and either writes it as JSON,
 * with a flag saying whether the current station may act on it, or overlays JSON values on it. The
 * maker does the same overlay on a new bean. Each path that hands back a bean stamps the current
 * station id and operator name last. Takeback is exchanged as the words alone, accompanied or
 * ongoing and held in the bean as a nullable byte.
 */
package axs.web.checkin.json;

import axs.client.ClientManager;
import axs.web.jackson.JsonDao;
import axs.web.shiro.AxsSubject;
import axs.wsm.beans.VisitBean;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.rmi.RemoteException;

public abstract class VisitJsonDao {
	
	protected ClientManager clientManager = AxsSubject.getClientManager();
	
	private VisitJsonDao() {
	}

	/**
	 * The caller supplies sameStationOrDontCare, because the flag depends on the current station
	 * and not on the visit alone.
	 */
	protected void visitToJson(VisitBean visit, ObjectNode objectNode, boolean sameStationOrDontCare) {
		objectNode.put("id", visit.getId());
		objectNode.put("siteId", visit.getSite());
		objectNode.put("visitorId", visit.getVisitorId());
		objectNode.put("contactId", visit.getVisitedUserId());
		objectNode.put("cardId", visit.getCardId());
		objectNode.put("document", visit.getDocument());
		JsonDao.putDate(objectNode, "cardValidityStart", visit.getCardStartValidity());
		JsonDao.putDate(objectNode, "cardValidityEnd", visit.getCardEndValidity());
		objectNode.put("reason", visit.getReason());
		objectNode.put("notes", visit.getNotes());
		putTakeback(objectNode, "takebackCheckout", visit.getTakebackCheckout());
		objectNode.put("sameStationOrDontCare", sameStationOrDontCare);
		JsonDao.putDate(objectNode, "dismissalDate", visit.getDismissalDate());
	}
	
	/**
	 * Each field falls back to the bean's current value; station and operator are not read from
	 * JSON here.
	 */
	protected void updateFromJson(VisitBean visit, ObjectNode objectNode) {
		visit.setSite(JsonDao.getInt(objectNode, "siteId", visit.getSite()));
		visit.setVisitorId(JsonDao.getInt(objectNode, "visitorId", visit.getVisitorId()));
		visit.setVisitedUserId(JsonDao.getInt(objectNode, "contactId", visit.getVisitedUserId()));
		visit.setCardId(JsonDao.getInt(objectNode, "cardId", visit.getCardId()));
		visit.setDocument(JsonDao.getText(objectNode, "document", visit.getDocument()));
		visit.setCardStartValidity(JsonDao.getDate(objectNode, "cardValidityStart", visit.getCardStartValidity()));
		visit.setCardEndValidity(JsonDao.getDate(objectNode, "cardValidityEnd", visit.getCardEndValidity()));
		visit.setReason(JsonDao.getText(objectNode, "reason", visit.getReason()));
		visit.setNotes(JsonDao.getText(objectNode, "notes", visit.getNotes()));
		visit.setTakebackCheckout(getTakeback(objectNode, "takebackCheckout", visit.getTakebackCheckout()));
	}
	
	/**
	 * getStation() must not be null here, unlike in isSameStationOrDontCare.
	 */
	protected void setOperatorReference(VisitBean visit) throws RemoteException {
		visit.setStation(clientManager.getStation().getId());
		visit.setOperatorName(clientManager.getOperator().getName());
	}
	
	/**
	 * True when there is no station, when the visit was made at this station, or when this station
	 * may close other stations' visits.
	 */
	protected boolean isSameStationOrDontCare(VisitBean visit) throws RemoteException {
		if( clientManager.getStation() == null || visit.getStation() == clientManager.getStation().getId()
				|| clientManager.getStation().isCloseOthersVisit())
			return true;
		return false;
	}
	
	/**
	 * Null and any byte other than 0 or 1 are written as "ongoing", so a stored 2 reads back from
	 * "ongoing" as null.
	 */
	private void putTakeback(ObjectNode objectNode, String name, Byte takeback) {
		String takebackPosition;
		if(takeback == null)
			takebackPosition = "ongoing";
		else {
			switch(takeback.intValue()) {
				case 0:
					takebackPosition = "alone";
					break;
				case 1:
					takebackPosition = "accompanied";
					break;
				default:
					takebackPosition = "ongoing";
			}
		}
		objectNode.put(name, takebackPosition);
	}

	/**
	 * A missing key keeps the current value; JSON null or any unrecognised text, "ongoing"
	 * included, clears it; non-text values such as numbers are ignored.
	 */
	private Byte getTakeback(ObjectNode objectNode, String name, Byte takeback) {
		JsonNode jsonTakeback = objectNode.get(name);
		if(jsonTakeback == null)
			return takeback;
		if(jsonTakeback.isTextual()) {
			String takebackPosition = jsonTakeback.asText();
			if("alone".equals(takebackPosition))
				return 0;
			if("accompanied".equals(takebackPosition))
				return 1;
			return null;
		}
		if(jsonTakeback.isNull())
			return null;
		return takeback;
	}
	
	public static SingleVisitReader byId(int visitId) {
		return new SingleVisitReader(visitId);
	}

	public static SingleVisitMaker newVisit() {
		return new SingleVisitMaker();
	}

	public static final class SingleVisitReader extends VisitJsonDao {
		
		private final int visitId;

		private VisitBean visit;
		
		private SingleVisitReader(int visitId) {
			this.visitId = visitId;
		}
		
		public void readInto(ObjectNode objectNode)	throws RemoteException {
			readVisit();
			boolean sameStationOrDontCare = isSameStationOrDontCare(visit);
			visitToJson(visit, objectNode, sameStationOrDontCare);
		}
		
		/**
		 * Stamps the current station and operator without taking any JSON input.
		 */
		public VisitBean readForUpdate() throws RemoteException {
			readVisit();
			setOperatorReference(visit);
			return visit;
		}
		
		/**
		 * Stamping runs after the JSON overlay, so the returned bean always carries the current
		 * station and operator.
		 */
		public VisitBean readAndUpdate(ObjectNode objectNode) throws RemoteException {
			readVisit();
			updateFromJson(visit, objectNode);
			setOperatorReference(visit);
			return visit;
		}

		private void readVisit() throws RemoteException {
			visit = clientManager.readBean(this.visitId, (short) 51);
		}
		
	}

	public static final class SingleVisitMaker extends VisitJsonDao {

		private VisitBean visit;
		
		private SingleVisitMaker() {
		}

		public VisitBean create() throws RemoteException {
			visit = new VisitBean();
			setOperatorReference(visit);
			return visit;
		}
		
		/**
		 * Starts from a new bean, so every field missing from the node keeps the bean's initial
		 * value.
		 */
		public VisitBean create(ObjectNode objectNode) throws RemoteException {
			visit = new VisitBean();
			updateFromJson(visit, objectNode);
			setOperatorReference(visit);
			return visit;
		}
		
	}

}
