/* Stand-in for the maker's access-control server client (not available): selects the zone presences of users. */
package axs.wsm.data.query;

import axs.client.ClientManager.Presence;

import com.google.common.primitives.Ints;

import java.sql.Timestamp;

public class PresencesZoneFilter extends QueryFilter {
	private int[] userId; // null = any
	private Timestamp timeNow; // null = no upper bound
	private Timestamp windowsTimeBack; // null = no lower bound

	public void setUserId(int[] userId) {
		this.userId = userId;
	}

	public void setTimeNow(Timestamp timeNow) {
		this.timeNow = timeNow;
	}

	public void setWindowsTimeBack(Timestamp windowsTimeBack) {
		this.windowsTimeBack = windowsTimeBack;
	}

	// The stand-in's presences have no exit and are never inconsistent: one entered between
	// windowsTimeBack and timeNow is current and lies in the window around now, so the four
	// criteria below select nothing more.

	public void setTimeWindowStart(Timestamp timeWindowStart) {
	}

	public void setTimeWindowEnd(Timestamp timeWindowEnd) {
	}

	public void setInThisMoment(boolean inThisMoment) {
	}

	public void setIncludeInconsistent(boolean includeInconsistent) {
	}

	@Override
	public boolean accepts(Object item) {
		Presence presence = (Presence) item;
		return (userId == null || Ints.contains(userId, presence.getUserId()))
				&& (windowsTimeBack == null || presence.entered() >= windowsTimeBack.getTime())
				&& (timeNow == null || presence.entered() <= timeNow.getTime());
	}
}
