/* Stand-in for the maker's access-control data model (not available): a reservation of a visit (bean type 189). */
package axs.wsm.beans;

import java.util.Date;

public class ReservationBean extends ExtCoreBean {
	private static final long serialVersionUID = 1L;

	private int visitorId;
	private int contactId;
	private int site;
	private Date reservationStart;
	private Date reservationEnd;
	private String reason;
	private String notes;
	private String document;
	private String operatorName;
	private byte privacyApproval; // 2 = approved
	private byte filmApproval; // 2 = approved
	private String cardCode;
	private int cardFormatId;
	private boolean awaitConfirmation;

	public int getVisitorId() {
		return visitorId;
	}

	public void setVisitorId(int visitorId) {
		this.visitorId = visitorId;
	}

	public int getContactId() {
		return contactId;
	}

	public void setContactId(int contactId) {
		this.contactId = contactId;
	}

	public int getSite() {
		return site;
	}

	public void setSite(int site) {
		this.site = site;
	}

	public Date getReservationStart() {
		return reservationStart;
	}

	public void setReservationStart(Date reservationStart) {
		this.reservationStart = reservationStart;
	}

	public Date getReservationEnd() {
		return reservationEnd;
	}

	public void setReservationEnd(Date reservationEnd) {
		this.reservationEnd = reservationEnd;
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

	public String getDocument() {
		return document;
	}

	public void setDocument(String document) {
		this.document = document;
	}

	public String getOperatorName() {
		return operatorName;
	}

	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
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

	public String getCardCode() {
		return cardCode;
	}

	public void setCardCode(String cardCode) {
		this.cardCode = cardCode;
	}

	public int getCardFormatId() {
		return cardFormatId;
	}

	public void setCardFormatId(int cardFormatId) {
		this.cardFormatId = cardFormatId;
	}

	public boolean isAwaitConfirmation() {
		return awaitConfirmation;
	}

	public void setAwaitConfirmation(boolean awaitConfirmation) {
		this.awaitConfirmation = awaitConfirmation;
	}
}
