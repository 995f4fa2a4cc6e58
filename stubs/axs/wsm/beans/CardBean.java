/* Stand-in for the maker's access-control data model (not available): a badge card (bean type 47). */
package axs.wsm.beans;

public class CardBean extends ExtCoreBean {
	private static final long serialVersionUID = 1L;

	private String clearCode;
	private long validityStart; // ms, 0 = none
	private long validityEnd; // ms, 0 = none
	private boolean useCardAuthorizations;
	private AuthorizationsList authorizations = new AuthorizationsList();
	private int stationId; // -1 = any station
	private int site;
	private byte cardType;
	private boolean assigned;
	private boolean lost;
	private boolean destroyed;
	private int formatId;
	private String cardCode;

	public String getClearCode() {
		return clearCode;
	}

	public void setClearCode(String clearCode) {
		this.clearCode = clearCode;
	}

	public long getValidityStart() {
		return validityStart;
	}

	public void setValidityStart(long validityStart) {
		this.validityStart = validityStart;
	}

	public long getValidityEnd() {
		return validityEnd;
	}

	public void setValidityEnd(long validityEnd) {
		this.validityEnd = validityEnd;
	}

	public boolean isUseCardAuthorizations() {
		return useCardAuthorizations;
	}

	public void setUseCardAuthorizations(boolean useCardAuthorizations) {
		this.useCardAuthorizations = useCardAuthorizations;
	}

	public AuthorizationsList getAuthorizations() {
		return authorizations;
	}

	public void setAuthorizations(AuthorizationsList authorizations) {
		this.authorizations = authorizations;
	}

	public int getStationId() {
		return stationId;
	}

	public void setStationId(int stationId) {
		this.stationId = stationId;
	}

	public int getSite() {
		return site;
	}

	public void setSite(int site) {
		this.site = site;
	}

	public byte getCardType() {
		return cardType;
	}

	public void setCardType(byte cardType) {
		this.cardType = cardType;
	}

	public boolean isAssigned() {
		return assigned;
	}

	public void setAssigned(boolean assigned) {
		this.assigned = assigned;
	}

	public boolean isLost() {
		return lost;
	}

	public void setLost(boolean lost) {
		this.lost = lost;
	}

	public boolean isDestroyed() {
		return destroyed;
	}

	public void setDestroyed(boolean destroyed) {
		this.destroyed = destroyed;
	}

	public int getFormatId() {
		return formatId;
	}

	public void setFormatId(int formatId) {
		this.formatId = formatId;
	}

	public String getCardCode() {
		return cardCode;
	}

	public void setCardCode(String cardCode) {
		this.cardCode = cardCode;
	}
}
