/* Stand-in for the maker's access-control server client (not available): selects authorizations (AuthDescriptor). */
package axs.wsm.data.query;

import axs.wsm.descriptor.AuthDescriptor;

public class AuthFilter extends QueryFilter {
	public static final ColumnOrder ORDER_NAME = new ColumnOrder("name", true);

	private boolean forReception; // only those usable by the reception (rmEnabled)

	public void setForReception(boolean forReception) {
		this.forReception = forReception;
	}

	@Override
	public boolean accepts(Object item) {
		return !forReception || ((AuthDescriptor) item).isRmEnabled();
	}
}
