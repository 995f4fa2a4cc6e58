/* Stand-in for the maker's access-control data model (not available): the workstation the operator is signed in at. */
package axs.wsm.beans;

import axs.xatlas.types.PassParameters;

public class StationBean extends ExtCoreBean {
	private static final long serialVersionUID = 1L;

	private int site;
	private String language; // "it-IT", "en" or null
	private String timeZone;
	private boolean changeCardStation;
	private boolean closeOthersVisit;
	private int cardFormat;
	private PassParameters passParameters = new PassParameters();
	private ManagePassConfiguration managePassConfiguration = new ManagePassConfiguration();

	public int getSite() {
		return site;
	}

	public void setSite(int site) {
		this.site = site;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public boolean isChangeCardStation() {
		return changeCardStation;
	}

	public void setChangeCardStation(boolean changeCardStation) {
		this.changeCardStation = changeCardStation;
	}

	public boolean isCloseOthersVisit() {
		return closeOthersVisit;
	}

	public void setCloseOthersVisit(boolean closeOthersVisit) {
		this.closeOthersVisit = closeOthersVisit;
	}

	public int getCardFormat() {
		return cardFormat;
	}

	public void setCardFormat(int cardFormat) {
		this.cardFormat = cardFormat;
	}

	public PassParameters getPassParameters() {
		return passParameters;
	}

	public void setPassParameters(PassParameters passParameters) {
		this.passParameters = passParameters;
	}

	public ManagePassConfiguration getManagePassConfiguration() {
		return managePassConfiguration;
	}

	public void setManagePassConfiguration(ManagePassConfiguration managePassConfiguration) {
		this.managePassConfiguration = managePassConfiguration;
	}
}
