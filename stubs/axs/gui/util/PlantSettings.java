/* Stand-in for the maker's desktop client utilities (not available): the plant-wide display settings. */
package axs.gui.util;

public class PlantSettings {
	public static final String CFG_SETTINGS_NAME = "PlantSettings";

	private boolean viewerCompanyWithDescriptionEnabled;
	private boolean viewerExternalCompanyWithDescriptionBeforeName;

	public boolean isViewerCompanyWithDescriptionEnabled() {
		return viewerCompanyWithDescriptionEnabled;
	}

	public void setViewerCompanyWithDescriptionEnabled(boolean viewerCompanyWithDescriptionEnabled) {
		this.viewerCompanyWithDescriptionEnabled = viewerCompanyWithDescriptionEnabled;
	}

	public boolean isViewerExternalCompanyWithDescriptionBeforeName() {
		return viewerExternalCompanyWithDescriptionBeforeName;
	}

	public void setViewerExternalCompanyWithDescriptionBeforeName(boolean viewerExternalCompanyWithDescriptionBeforeName) {
		this.viewerExternalCompanyWithDescriptionBeforeName = viewerExternalCompanyWithDescriptionBeforeName;
	}
}
