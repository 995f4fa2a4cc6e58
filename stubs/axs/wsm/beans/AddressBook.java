/* Stand-in for the maker's access-control data model (not available): a contact's addresses, one entry per site. */
package axs.wsm.beans;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class AddressBook implements Serializable {
	private static final long serialVersionUID = 1L;

	private Map<Integer, AddressBookEntry> entries = new LinkedHashMap<Integer, AddressBookEntry>(); // site id -> entry

	public Map<Integer, AddressBookEntry> getEntries() {
		return entries;
	}

	public void setEntries(Map<Integer, AddressBookEntry> entries) {
		this.entries = entries != null ? entries : new LinkedHashMap<Integer, AddressBookEntry>();
	}

	// The ids of the sites with an entry (not a Jackson property: entries carries them)
	@JsonIgnore
	public Set<Integer> getSites() {
		return entries.keySet();
	}

	// The entry at a site, or null
	public AddressBookEntry getContact(int siteId) {
		return entries.get(siteId);
	}
}
