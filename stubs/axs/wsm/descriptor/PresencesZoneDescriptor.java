/* Stand-in for the maker's access-control query results (not available): the zone a user is present in (type 127). */
package axs.wsm.descriptor;

public class PresencesZoneDescriptor extends BaseDescriptor {
	private static final long serialVersionUID = 1L;

	private int userId;
	private int zoneId;
	private int site;
	private String zoneName;
	private boolean externalZone;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getZoneId() {
		return zoneId;
	}

	public void setZoneId(int zoneId) {
		this.zoneId = zoneId;
	}

	public int getSite() {
		return site;
	}

	public void setSite(int site) {
		this.site = site;
	}

	public String getZoneName() {
		return zoneName;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

	public boolean isExternalZone() {
		return externalZone;
	}

	public void setExternalZone(boolean externalZone) {
		this.externalZone = externalZone;
	}
}
