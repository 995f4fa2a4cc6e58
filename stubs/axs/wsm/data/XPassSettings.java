/* Stand-in for the maker's access-control data layer (not available): the visitor-management settings. */
package axs.wsm.data;

public class XPassSettings {
	public static final String XPASS_SETTINGS_NAME = "XPassSettings";

	private boolean trackContactLocation;
	private int privacyApprovalExpiration; // days
	private int filmApprovalExpiration; // days

	public boolean isTrackContactLocation() {
		return trackContactLocation;
	}

	public void setTrackContactLocation(boolean trackContactLocation) {
		this.trackContactLocation = trackContactLocation;
	}

	public int getPrivacyApprovalExpiration() {
		return privacyApprovalExpiration;
	}

	public void setPrivacyApprovalExpiration(int privacyApprovalExpiration) {
		this.privacyApprovalExpiration = privacyApprovalExpiration;
	}

	public int getFilmApprovalExpiration() {
		return filmApprovalExpiration;
	}

	public void setFilmApprovalExpiration(int filmApprovalExpiration) {
		this.filmApprovalExpiration = filmApprovalExpiration;
	}
}
