/* Stand-in for the maker's access-control data model (not available): base of every stored bean, with its id, name and description. */
package axs.wsm.beans;

import java.io.Serializable;

public class ExtCoreBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String description;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
