/* Stand-in for the maker's access-control query results (not available): summary row of a stored bean, as returned by descriptor queries. */
package axs.wsm.descriptor;

import java.io.Serializable;

public class BaseDescriptor implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
