/* Stand-in for the maker's utility library (not available): the string helpers the webapp calls. */
package axs.util;

import java.io.File;

public final class StringUtils {

	private StringUtils() {
	}

	/** True for null or "". */
	public static boolean isEmptyString(String s) {
		return s == null || s.isEmpty();
	}

	/** The string, or "" for null. */
	public static String check(String s) {
		return s == null ? "" : s;
	}

	/** The text after the last dot of the file name, or null when the name has no dot. */
	public static String getFileExtension(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		return dot < 0 ? null : name.substring(dot + 1);
	}
}
