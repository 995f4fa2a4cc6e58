/* Stand-in for the maker's access-control server client (not available): selects visitor activities (visits joined with visitor, contact and card).
 * The search form's one text goes into each checked field: an activity matches it when any one of those fields starts with it;
 * id, contact last name and status must all hold. */
package axs.wsm.data.query;

import axs.wsm.descriptor.VisitorActivityDescriptor;

public class VisitorActivityFilter extends QueryFilter {
	public static final short BEAN_TYPE = 190; // the activities' own type

	private int id; // the visit id; 0 = any
	// Text criteria are case-insensitive prefixes; null or "" = any
	private String contactLastName;
	private String visitorLastName;
	private String society;
	private String clearCode;
	private String cardCode;
	private String document;
	private String email;
	private String vehiclePlate;
	private int visitorStatus; // 0 any, 1 open, 2 closed

	public short getBeanType() {
		return BEAN_TYPE;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setContactLastName(String contactLastName) {
		this.contactLastName = contactLastName;
	}

	public void setVisitorLastName(String visitorLastName) {
		this.visitorLastName = visitorLastName;
	}

	public void setSociety(String society) {
		this.society = society;
	}

	public void setClearCode(String clearCode) {
		this.clearCode = clearCode;
	}

	public void setCardCode(String cardCode) {
		this.cardCode = cardCode;
	}

	public void setDocument(String document) {
		this.document = document;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setVehiclePlate(String vehiclePlate) {
		this.vehiclePlate = vehiclePlate;
	}

	public void setVisitorStatus(int visitorStatus) {
		this.visitorStatus = visitorStatus;
	}

	@Override
	public boolean accepts(Object item) {
		VisitorActivityDescriptor activity = (VisitorActivityDescriptor) item;
		return (id == 0 || activity.getId() == id)
				&& startsWith(activity.getContactLastName(), contactLastName)
				&& matchesText(activity)
				&& (visitorStatus == 0 || activity.getVisitorStatus() == visitorStatus);
	}

	// Any one set text criterion that matches is enough; none set puts no condition
	private boolean matchesText(VisitorActivityDescriptor activity) {
		String[][] criteria = {
				{ activity.getVisitorLastName(), visitorLastName },
				{ activity.getSociety(), society },
				{ activity.getClearCode(), clearCode },
				{ activity.getCardCode(), cardCode },
				{ activity.getDocument(), document },
				{ activity.getEmail(), email },
				{ activity.getVehiclePlate(), vehiclePlate } };
		boolean anySet = false;
		for (String[] criterion : criteria) {
			if (criterion[1] != null && !criterion[1].isEmpty()) {
				if (startsWith(criterion[0], criterion[1])) {
					return true;
				}
				anySet = true;
			}
		}
		return !anySet;
	}
}
