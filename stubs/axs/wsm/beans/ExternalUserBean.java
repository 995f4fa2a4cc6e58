/* Stand-in for the maker's access-control data model (not available): a contact employed by an external company (contact type 29). */
package axs.wsm.beans;

public class ExternalUserBean extends VisitableUserBean {
	private static final long serialVersionUID = 1L;

	private int externalCompanyId;

	public ExternalUserBean() {
		setType(29);
	}

	public int getExternalCompanyId() {
		return externalCompanyId;
	}

	public void setExternalCompanyId(int externalCompanyId) {
		this.externalCompanyId = externalCompanyId;
	}
}
