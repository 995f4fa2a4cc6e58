/* Stand-in for the maker's access-control data model (not available): an operator's profile. */
package axs.wsm.beans;

public class ProfileBean extends ExtCoreBean {
	private static final long serialVersionUID = 1L;

	private Byte limitedPolicy; // 1 = limited policy, null = not set

	public Byte getLimitedPolicy() {
		return limitedPolicy;
	}

	public void setLimitedPolicy(Byte limitedPolicy) {
		this.limitedPolicy = limitedPolicy;
	}
}
