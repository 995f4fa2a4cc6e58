/*
 * Converts an AuthorizationsList to and from a JSON object whose keys are authorization ids as
 * strings and whose values are arrays of member ids. getAuth reverses putAuth but never returns
 * null: a missing or non-object field yields the fallback list itself, and a parsed list takes its
 * maximum size from the fallback.
 */
package axs.web.checkin.json;

import axs.wsm.beans.AuthorizationsList;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import gnu.trove.TIntHashSet;
import gnu.trove.decorator.TIntHashSetDecorator;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class AuthorizationJsonDao {

	private AuthorizationJsonDao() {
	}

	public static void putAuth(ObjectNode node, String name, AuthorizationsList auth) {
		ObjectNode objAuth = node.putObject(name);
		// An authorization whose member set is null still gets a key, with an empty array.
		for (Integer authId : auth) {
			ArrayNode arrAuthId = objAuth.putArray(authId.toString());
			Set<Integer> members = auth.getAuthorization(authId);
			if (members != null) {
				for (Integer memberId : members) {
					arrAuthId.add(memberId);
				}
			}
		}
		// 5:[15,7]
	}

	public static AuthorizationsList getAuth(ObjectNode node, String name, AuthorizationsList fallback) {
		JsonNode jsonAuth = node.get(name);
		if (jsonAuth == null || !jsonAuth.isObject()) {
			// we'll return the fallback auth instead of null
			return fallback;
		}
		// The fallback must be non-null here as well, since its maximum is reused.
		AuthorizationsList auth = new AuthorizationsList(fallback.getMaxAuthorizations());

		Iterator<Map.Entry<String, JsonNode>> authIt = ((ObjectNode) jsonAuth).fields();
		while (authIt.hasNext()) {
			Map.Entry<String, JsonNode> authEntry = authIt.next();
			// A key that is not a decimal integer throws NumberFormatException, and a value that
			// is not an array fails the cast.
			int authId = Integer.parseInt(authEntry.getKey());
			ArrayNode authMembers = (ArrayNode) authEntry.getValue();

			TIntHashSet members = new TIntHashSet();
			for (int i = 0; i < authMembers.size(); i++) {
				// Jackson's intValue returns 0 for non-numeric nodes, so such entries end up as 0
				// and are removed below.
				members.add(authMembers.get(i).intValue());
			}
			// id 0 is not kept
			members.remove(0);
			auth.addAuthorization(authId, new TIntHashSetDecorator(members));
		}
		return auth;
	}

}
