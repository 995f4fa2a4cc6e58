/* Stand-in for the maker's web library (not available): one Ext JS store sorter, {"property", "direction"}. */
package axs.web.extjs;

import axs.wsm.data.query.ColumnOrder;

public class BasicSort {
	private String property;
	private String direction;

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	/** The property as column, ascending unless the direction is "DESC". */
	public ColumnOrder toColumnOrder() {
		return new ColumnOrder(property, !"DESC".equalsIgnoreCase(direction));
	}
}
