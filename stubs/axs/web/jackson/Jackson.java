/* Stand-in for the maker's web library (not available): JSON reading and writing for servlets. */
package axs.web.jackson;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class Jackson {
	private static final ObjectMapper MAPPER = newMapper();

	private Jackson() {
	}

	/**
	 * A mapper that ignores unknown properties and writes dates as JsonDao does (local date-time
	 * text in the JVM's zone, the form Ext JS encodes dates in).
	 */
	public static ObjectMapper newMapper() {
		ObjectMapper mapper = new ObjectMapper();
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		mapper.setDateFormat(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"));
		return mapper;
	}

	/** The request body, which must be a JSON object. */
	public static JsonNode readJsonObject(HttpServletRequest req) throws IOException {
		JsonNode node = MAPPER.readTree(req.getInputStream());
		if (node == null || !node.isObject()) {
			throw new IllegalArgumentException("The request body is not a JSON object");
		}
		return node;
	}

	/** The node read as the class; null for a missing or null node. */
	public static <T> T readValue(JsonNode node, Class<T> type) throws IOException {
		if (node == null || node.isNull() || node.isMissingNode()) {
			return null;
		}
		return MAPPER.treeToValue(node, type);
	}

	/** The request parameter parsed as JSON, the path applied, read as the class; null when absent. */
	public static <T> T readJsonParameter(HttpServletRequest req, String name, Class<T> type, JsonPath path)
			throws IOException {
		String value = req.getParameter(name);
		if (value == null) {
			return null;
		}
		return readValue(path.solveOptionalPath(MAPPER.readTree(value)), type);
	}

	/** Writes the value as the JSON body (UTF-8). */
	public static void writeJson(HttpServletResponse resp, Object value) throws IOException {
		// serialized first, so an error leaves the response untouched
		byte[] body = MAPPER.writeValueAsBytes(value);
		resp.setContentType("application/json");
		resp.setCharacterEncoding("UTF-8");
		resp.setContentLength(body.length);
		resp.getOutputStream().write(body);
	}

	public static void writeJsonTree(HttpServletResponse resp, JsonNode tree) throws IOException {
		writeJson(resp, tree);
	}

	/** An ordered map from alternating keys and values. */
	public static Map<String, Object> mapOf(Object... keysAndValues) {
		if (keysAndValues.length % 2 != 0) {
			throw new IllegalArgumentException("mapOf needs pairs of key and value");
		}
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}
}
