/* Stand-in for the maker's desktop client utilities (not available): the web application settings. */
package axs.gui.util;

public class WebAppSettings {
	public static final String CFG_SETTINGS_NAME = "WebAppSettings";

	private boolean showOnlyMyReservation;

	public boolean isShowOnlyMyReservation() {
		return showOnlyMyReservation;
	}

	public void setShowOnlyMyReservation(boolean showOnlyMyReservation) {
		this.showOnlyMyReservation = showOnlyMyReservation;
	}
}
