/* Stand-in for the maker's desktop client utilities (not available): the settings of the zone presence search. */
package axs.gui.util;

import java.sql.Timestamp;

public class PresentsZoneSettings {
	public static final String PRESENTS_ZONE_NAME = "PresentsZoneSettings";

	private int lookBackMinutes;

	public int getLookBackMinutes() {
		return lookBackMinutes;
	}

	public void setLookBackMinutes(int lookBackMinutes) {
		this.lookBackMinutes = lookBackMinutes;
	}

	// The instant lookBackMinutes before now
	public Timestamp getSearchTime(long now) {
		return new Timestamp(now - lookBackMinutes * 60000L);
	}
}
