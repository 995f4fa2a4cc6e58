/* Stand-in for the maker's access-control server client (not available): selects items by id. */
package axs.wsm.data.query;

import axs.wsm.beans.ExtCoreBean;
import axs.wsm.descriptor.BaseDescriptor;

import com.google.common.primitives.Ints;

public class IdFilter extends QueryFilter {
	private final int[] ids;

	public IdFilter(int id) {
		this(new int[] { id });
	}

	public IdFilter(int[] ids) {
		this.ids = ids;
	}

	@Override
	public boolean accepts(Object item) {
		int id = item instanceof ExtCoreBean bean ? bean.getId() : ((BaseDescriptor) item).getId();
		return Ints.contains(ids, id);
	}
}
