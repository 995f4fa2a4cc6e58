/* Stand-in for the maker's web library (not available): typed reads and writes of ObjectNode fields. */
package axs.web.jackson;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;

/**
 * A missing key gives the fallback. Dates are ISO-8601 local date-time text in the JVM's zone
 * ("2014-08-01T09:30:00"), null written as JSON null.
 */
public final class JsonDao {
	private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

	private JsonDao() {
	}

	public static int getInt(ObjectNode node, String name, int fallback) {
		JsonNode value = node.get(name);
		return value == null ? fallback : value.asInt();
	}

	public static String getText(ObjectNode node, String name, String fallback) {
		JsonNode value = node.get(name);
		if (value == null) {
			return fallback;
		}
		return value.isNull() ? null : value.asText();
	}

	public static boolean getBoolean(ObjectNode node, String name, boolean fallback) {
		JsonNode value = node.get(name);
		return value == null ? fallback : value.asBoolean();
	}

	/** Reads a local date-time or a plain date (local midnight); null or "" gives null. */
	public static Date getDate(ObjectNode node, String name, Date fallback) {
		JsonNode value = node.get(name);
		if (value == null) {
			return fallback;
		}
		String text = value.asText();
		if (value.isNull() || text.isEmpty()) {
			return null;
		}
		LocalDateTime time = text.length() == 10 ? LocalDate.parse(text).atStartOfDay() : LocalDateTime.parse(text);
		return Date.from(time.atZone(ZoneId.systemDefault()).toInstant());
	}

	/** As getDate, in milliseconds; null gives 0. */
	public static long getDate(ObjectNode node, String name, long fallback) {
		if (!node.has(name)) {
			return fallback;
		}
		Date date = getDate(node, name, (Date) null);
		return date == null ? 0 : date.getTime();
	}

	/** A day: local midnight of the calendar day written, whatever time or zone follows it. */
	public static Date getBirthDate(ObjectNode node, String name, Date fallback) {
		JsonNode value = node.get(name);
		if (value == null) {
			return fallback;
		}
		if (value.isNull() || value.asText().length() < 10) {
			return null;
		}
		LocalDate day = LocalDate.parse(value.asText().substring(0, 10));
		return Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant());
	}

	public static void putDate(ObjectNode node, String name, Date date) {
		if (date == null) {
			node.putNull(name);
		} else {
			node.put(name, DATE_TIME.format(Instant.ofEpochMilli(date.getTime()).atZone(ZoneId.systemDefault())));
		}
	}

	/** 0 is written as null. */
	public static void putDate(ObjectNode node, String name, long millis) {
		putDate(node, name, millis == 0 ? null : new Date(millis));
	}
}
