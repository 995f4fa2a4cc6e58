/* Stand-in for the maker's access-control data model (not available): a site (bean type 13). */
package axs.wsm.beans;

public class SiteBean extends ExtCoreBean {
	private static final long serialVersionUID = 1L;
}
