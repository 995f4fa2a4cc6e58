/* Stand-in for the maker's access-control server client (not available): the order of a query's results, by a descriptor property. */
package axs.wsm.data.query;

public class ColumnOrder {
	private final String column; // a property name of the returned descriptors
	private final boolean ascending;

	public ColumnOrder(String column, boolean ascending) {
		this.column = column;
		this.ascending = ascending;
	}

	public String getColumn() {
		return column;
	}

	public boolean isAscending() {
		return ascending;
	}
}
