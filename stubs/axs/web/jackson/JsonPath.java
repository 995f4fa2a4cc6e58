/* Stand-in for the maker's web library (not available): an immutable path of property names and array indexes into a JSON tree. */
package axs.web.jackson;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.collect.ImmutableList;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class JsonPath {
	private static final JsonPath ROOT = new JsonPath(ImmutableList.of());
	/** One step of a text path: a name, or an index in brackets. */
	private static final Pattern STEP = Pattern.compile("\\[(\\d+)\\]|([^.\\[\\]]+)");

	/** Each step is a String (property) or an Integer (array index). */
	private final ImmutableList<Object> steps;

	private JsonPath(ImmutableList<Object> steps) {
		this.steps = steps;
	}

	public static JsonPath root() {
		return ROOT;
	}

	/** Parses a path like "changes.Visitor.U[0]". */
	public static JsonPath forPath(String path) {
		JsonPath result = ROOT;
		Matcher m = STEP.matcher(path);
		while (m.find()) {
			result = m.group(1) != null ? result.atIndex(Integer.parseInt(m.group(1))) : result.property(m.group(2));
		}
		return result;
	}

	public JsonPath property(String name) {
		return append(name);
	}

	public JsonPath atIndex(int index) {
		return append(index);
	}

	private JsonPath append(Object step) {
		return new JsonPath(ImmutableList.builder().addAll(steps).add(step).build());
	}

	/** The node at this path, or null as soon as a step is missing. */
	public JsonNode solveOptionalPath(JsonNode node) {
		for (Object step : steps) {
			if (node == null) {
				return null;
			}
			node = (step instanceof Integer) ? node.get((Integer) step) : node.get((String) step);
		}
		return node;
	}
}
