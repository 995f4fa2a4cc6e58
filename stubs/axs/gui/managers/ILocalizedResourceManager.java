/* Stand-in for the maker's GUI library (not available): localized texts of one locale. */
package axs.gui.managers;

public interface ILocalizedResourceManager {
	String getString(String key);
}
