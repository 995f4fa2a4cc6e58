/* Stand-in for the maker's GUI library (not available): localized texts from Resources.properties beside this class. */
package axs.gui.managers;

import java.util.Locale;
import java.util.ResourceBundle;

public final class ResourceManager {
	private ResourceManager() {
	}

	/** A text in the default locale. */
	public static String getString(String key) {
		return forLocale(Locale.getDefault()).getString(key);
	}

	/** The texts of the given locale. */
	public static ILocalizedResourceManager forLocale(Locale locale) {
		ResourceBundle bundle = ResourceBundle.getBundle("axs.gui.managers.Resources", locale);
		return bundle::getString;
	}
}
