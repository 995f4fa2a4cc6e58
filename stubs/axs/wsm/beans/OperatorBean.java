/* Stand-in for the maker's access-control data model (not available): the signed-in operator. */
package axs.wsm.beans;

public class OperatorBean extends ExtCoreBean {
	private static final long serialVersionUID = 1L;

	private int systemUserId;
	private String language;
	private ProfileBean profile = new ProfileBean();

	public int getSystemUserId() {
		return systemUserId;
	}

	public void setSystemUserId(int systemUserId) {
		this.systemUserId = systemUserId;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public ProfileBean getProfile() {
		return profile;
	}

	public void setProfile(ProfileBean profile) {
		this.profile = profile;
	}
}
