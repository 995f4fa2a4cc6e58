/* Stand-in for the maker's access-control server client (not available): selects contacts (VisitableUserBean). */
package axs.wsm.data.query;

import axs.wsm.beans.VisitableUserBean;

import java.util.Date;

public class ContactFilter extends QueryFilter {
	private String lastNameLike; // case-insensitive prefix; null = any
	private Boolean visitable; // null = any
	private byte enabled; // 0 any, 1 no, 2 yes
	private byte validPeriod; // 0 any, 1 no, 2 yes: now within the validity period

	public void setLastNameLike(String lastNameLike) {
		this.lastNameLike = lastNameLike;
	}

	public void setVisitable(boolean visitable) {
		this.visitable = visitable;
	}

	public void setEnabled(byte enabled) {
		this.enabled = enabled;
	}

	public void setValidPeriod(byte validPeriod) {
		this.validPeriod = validPeriod;
	}

	@Override
	public boolean accepts(Object item) {
		VisitableUserBean contact = (VisitableUserBean) item;
		Date now = new Date();
		boolean valid = (contact.getValidityStart() == null || !contact.getValidityStart().after(now))
				&& (contact.getValidityEnd() == null || !contact.getValidityEnd().before(now));
		return startsWith(contact.getLastname(), lastNameLike)
				&& (visitable == null || visitable == contact.isVisitable())
				&& is(enabled, contact.isEnabled())
				&& is(validPeriod, valid);
	}

	// A 0/1/2 (any/no/yes) criterion against a flag
	private static boolean is(byte criterion, boolean value) {
		return criterion == 0 || value == (criterion == 2);
	}
}
