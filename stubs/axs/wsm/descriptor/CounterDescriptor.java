/* Stand-in for the maker's access-control query results (not available): the result of a counting query. */
package axs.wsm.descriptor;

public class CounterDescriptor extends BaseDescriptor {
	private static final long serialVersionUID = 1L;

	private int count;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
