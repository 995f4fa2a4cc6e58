/* Stand-in for the maker's access-control data model (not available): how a station prints passes. */
package axs.wsm.beans;

import java.io.Serializable;

public class ManagePassConfiguration implements Serializable {
	private static final long serialVersionUID = 1L;

	private int layoutId; // 0 = draw from the station's pass parameters

	public int getLayoutId() {
		return layoutId;
	}

	public void setLayoutId(int layoutId) {
		this.layoutId = layoutId;
	}
}
