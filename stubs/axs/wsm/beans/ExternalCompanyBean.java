/* Stand-in for the maker's access-control data model (not available): an external company (bean type 12). */
package axs.wsm.beans;

public class ExternalCompanyBean extends ExtCoreBean {
	private static final long serialVersionUID = 1L;
}
