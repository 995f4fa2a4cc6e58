/* Stand-in for the maker's access-control data model (not available): a company (bean type 11). */
package axs.wsm.beans;

public class CompanyBean extends ExtCoreBean {
	private static final long serialVersionUID = 1L;
}
