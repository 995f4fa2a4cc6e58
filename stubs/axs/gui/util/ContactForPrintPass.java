/* Stand-in for the maker's GUI library (not available): the visited contact as shown on a pass. */
package axs.gui.util;

import axs.wsm.beans.AddressBook;
import axs.wsm.beans.AddressBookEntry;
import axs.wsm.beans.VisitableUserBean;

public class ContactForPrintPass {
	private final String name;
	private final AddressBookEntry entry;

	public ContactForPrintPass(VisitableUserBean contact, int siteId) {
		name = contact.getLastname() + " " + contact.getFirstname();
		AddressBook book = contact.getAddressBook();
		// The contact's address-book entry at the visit's site, null when none.
		entry = book == null ? null : book.getContact(siteId);
	}

	public String getName() {
		return name;
	}

	public AddressBookEntry getAddressBookEntry() {
		return entry;
	}
}
