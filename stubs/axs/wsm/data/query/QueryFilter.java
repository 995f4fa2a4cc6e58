/* Stand-in for the maker's access-control server client (not available): base of the query filters, with paging, order and counting; the in-memory server asks each filter whether a stored item matches. */
package axs.wsm.data.query;

public abstract class QueryFilter {
	private int start;
	private int limit; // 0 = no limit
	private ColumnOrder columnOrder;
	private boolean counting;

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public ColumnOrder getColumnOrder() {
		return columnOrder;
	}

	public void setColumnOrder(ColumnOrder columnOrder) {
		this.columnOrder = columnOrder;
	}

	public boolean isCounting() {
		return counting;
	}

	public void setCounting(boolean counting) {
		this.counting = counting;
	}

	/**
	 * Whether a stored item (the bean or stored descriptor of the queried type, or a visitor
	 * activity) meets every criterion of the filter.
	 */
	public abstract boolean accepts(Object item);

	// Case-insensitive prefix match; a null or empty prefix matches anything
	protected static boolean startsWith(String value, String prefix) {
		return prefix == null || prefix.isEmpty()
				|| value != null && value.regionMatches(true, 0, prefix, 0, prefix.length());
	}
}
