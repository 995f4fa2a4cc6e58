/* Stand-in for the maker's access-control data model (not available): the authorizations of a card or visitor, each id with its member ids. */
package axs.wsm.beans;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class AuthorizationsList implements Iterable<Integer>, Serializable {
	private static final long serialVersionUID = 1L;

	private int maxAuthorizations;
	private Map<Integer, Set<Integer>> authorizations = new LinkedHashMap<Integer, Set<Integer>>(); // id -> member ids

	public AuthorizationsList() {
	}

	public AuthorizationsList(int maxAuthorizations) {
		this.maxAuthorizations = maxAuthorizations;
	}

	public int getMaxAuthorizations() {
		return maxAuthorizations;
	}

	public void setMaxAuthorizations(int maxAuthorizations) {
		this.maxAuthorizations = maxAuthorizations;
	}

	public Map<Integer, Set<Integer>> getAuthorizations() {
		return authorizations;
	}

	public void setAuthorizations(Map<Integer, Set<Integer>> authorizations) {
		this.authorizations = new LinkedHashMap<Integer, Set<Integer>>();
		if (authorizations != null) {
			for (Map.Entry<Integer, Set<Integer>> entry : authorizations.entrySet()) {
				addAuthorization(entry.getKey(), entry.getValue());
			}
		}
	}

	// The member ids of an authorization, or null when it is not in the list
	public Set<Integer> getAuthorization(Integer id) {
		return authorizations.get(id);
	}

	// Copies the members into a set of its own
	public void addAuthorization(int id, Set<Integer> members) {
		authorizations.put(id, members != null ? new HashSet<Integer>(members) : new HashSet<Integer>());
	}

	// Iterates the authorization ids
	@Override
	public Iterator<Integer> iterator() {
		return authorizations.keySet().iterator();
	}
}
