/* Stand-in for the maker's access-control query results (not available): descriptor with a name and description. */
package axs.wsm.descriptor;

public class Descriptor extends BaseDescriptor {
	private static final long serialVersionUID = 1L;

	private String name;
	private String description;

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
