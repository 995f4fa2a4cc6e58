/* Stand-in for the maker's access-control query results (not available): an authorization (bean type 39). */
package axs.wsm.descriptor;

public class AuthDescriptor extends Descriptor {
	private static final long serialVersionUID = 1L;

	private int site;
	private boolean rmEnabled; // usable by the reception

	public int getSite() {
		return site;
	}

	public void setSite(int site) {
		this.site = site;
	}

	public boolean isRmEnabled() {
		return rmEnabled;
	}

	public void setRmEnabled(boolean rmEnabled) {
		this.rmEnabled = rmEnabled;
	}
}
