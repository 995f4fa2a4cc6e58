/* Stand-in for the maker's access-control data model (not available): a visit (bean type 51). */
package axs.wsm.beans;

import java.util.Date;

public class VisitBean extends ExtCoreBean {
	private static final long serialVersionUID = 1L;

	private int site;
	private int visitorId;
	private int visitedUserId;
	private int cardId;
	private int station;
	private String document;
	private String reason;
	private String notes;
	private String operatorName;
	private Date cardStartValidity;
	private Date cardEndValidity;
	private Date dismissalDate;
	private Byte takebackCheckout; // null = ongoing, 0 = alone, 1 = accompanied
	private byte privacyApproval; // 2 = approved
	private byte filmApproval; // 2 = approved

	public int getSite() {
		return site;
	}

	public void setSite(int site) {
		this.site = site;
	}

	public int getVisitorId() {
		return visitorId;
	}

	public void setVisitorId(int visitorId) {
		this.visitorId = visitorId;
	}

	public int getVisitedUserId() {
		return visitedUserId;
	}

	public void setVisitedUserId(int visitedUserId) {
		this.visitedUserId = visitedUserId;
	}

	public int getCardId() {
		return cardId;
	}

	public void setCardId(int cardId) {
		this.cardId = cardId;
	}

	public int getStation() {
		return station;
	}

	public void setStation(int station) {
		this.station = station;
	}

	public String getDocument() {
		return document;
	}

	public void setDocument(String document) {
		this.document = document;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getOperatorName() {
		return operatorName;
	}

	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}

	public Date getCardStartValidity() {
		return cardStartValidity;
	}

	public void setCardStartValidity(Date cardStartValidity) {
		this.cardStartValidity = cardStartValidity;
	}

	public Date getCardEndValidity() {
		return cardEndValidity;
	}

	public void setCardEndValidity(Date cardEndValidity) {
		this.cardEndValidity = cardEndValidity;
	}

	public Date getDismissalDate() {
		return dismissalDate;
	}

	public void setDismissalDate(Date dismissalDate) {
		this.dismissalDate = dismissalDate;
	}

	public Byte getTakebackCheckout() {
		return takebackCheckout;
	}

	public void setTakebackCheckout(Byte takebackCheckout) {
		this.takebackCheckout = takebackCheckout;
	}

	public byte getPrivacyApproval() {
		return privacyApproval;
	}

	public void setPrivacyApproval(byte privacyApproval) {
		this.privacyApproval = privacyApproval;
	}

	public byte getFilmApproval() {
		return filmApproval;
	}

	public void setFilmApproval(byte filmApproval) {
		this.filmApproval = filmApproval;
	}
}
