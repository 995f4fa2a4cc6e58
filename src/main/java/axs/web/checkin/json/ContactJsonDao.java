/*
 * Renders contacts and their per-site address book entries as JSON nodes. The shared methods
 * contactToJson and addressToJson fill in names and zones through abstract lookups. Each of the
 * three readers answers those lookups from fields loaded by its public method, so loading must
 * finish before conversion starts. The single-contact reader fetches the contact, its company, an
 * external company when the contact type is 29, and its sites one by one. The multi-contact reader
 * gathers the ids from all matched contacts and fetches each kind of descriptor in one call, keyed
 * by id. The address reader parses a "contactId:siteId" string and writes a single entry.
 */
package axs.web.checkin.json;

import axs.client.ClientManager;
import axs.gui.util.PlantSettings;
import axs.gui.util.PresentsZoneSettings;
import axs.util.StringUtils;
import axs.web.shiro.AxsSubject;
import axs.wsm.beans.AddressBook;
import axs.wsm.beans.AddressBookEntry;
import axs.wsm.beans.CompanyBean;
import axs.wsm.beans.ExternalCompanyBean;
import axs.wsm.beans.ExternalUserBean;
import axs.wsm.beans.SiteBean;
import axs.wsm.beans.VisitableUserBean;
import axs.wsm.core.WSM;
import axs.wsm.data.XPassSettings;
import axs.wsm.data.query.ContactFilter;
import axs.wsm.data.query.IdFilter;
import axs.wsm.data.query.PresencesZoneFilter;
import axs.wsm.descriptor.Descriptor;
import axs.wsm.descriptor.PresencesZoneDescriptor;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.base.Preconditions;
import com.google.common.collect.Iterables;

import gnu.trove.TIntArrayList;
import gnu.trove.TIntHashSet;
import gnu.trove.TIntObjectHashMap;
import gnu.trove.decorator.TIntHashSetDecorator;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class ContactJsonDao {

	/**
	 * Obtained per instance from the current subject when the reader is built.
	 */
	protected ClientManager clientManager = AxsSubject.getClientManager();

	private ContactJsonDao() {
	}

	/**
	 * Lookup hooks called during conversion; implementations may return null when nothing was
	 * loaded for the id.
	 */
	protected abstract String siteName(int siteId);

	protected abstract String companyName(int companyId);

	protected abstract String extCompanyName(int extCompanyId);

	protected abstract PresencesZoneDescriptor currentZone(int contactId);

	/**
	 * A new settings object is filled from the cached configuration on every call.
	 */
	protected PlantSettings getPlantSettings() throws RemoteException {
		PlantSettings ret = new PlantSettings();
		WSM.getCachedConfiguration(PlantSettings.CFG_SETTINGS_NAME, ret);
		return ret;
	}

	protected boolean isTrackContactLocation() throws RemoteException {
		XPassSettings ret = new XPassSettings();
		WSM.getCachedConfiguration(XPassSettings.XPASS_SETTINGS_NAME, ret);
		return ret.isTrackContactLocation();
	}

	/**
	 * Builds a filter for zones occupied right now: window start, end and the current time are the
	 * same instant, and the look-back time comes from the zone settings relative to that instant.
	 * Callers add the user ids.
	 */
	protected final PresencesZoneFilter getPresencesFilter() throws RemoteException {
		PresentsZoneSettings pzSettings = new PresentsZoneSettings();
		WSM.getCachedConfiguration(PresentsZoneSettings.PRESENTS_ZONE_NAME, pzSettings);

		Timestamp now = new Timestamp(System.currentTimeMillis());
		Timestamp backInTimeTs = pzSettings.getSearchTime(now.getTime());

		PresencesZoneFilter filter = new PresencesZoneFilter();
		filter.setTimeWindowStart(now);
		filter.setTimeWindowEnd(now);
		filter.setTimeNow(now);
		filter.setInThisMoment(true); // only current zones
		filter.setWindowsTimeBack(backInTimeTs);
		filter.setIncludeInconsistent(false);
		return filter;
	}

	protected final void contactToJson(VisitableUserBean contact, ObjectNode node, PlantSettings plantSettings) {
		node.put("id", contact.getId());
		node.put("type", contact.getType());
		node.put("lastName", contact.getLastname());
		node.put("firstName", contact.getFirstname());
		node.put("shortName", contact.getShortName());
		node.put("identifier", contact.getIdentifier());
		
		String companyName = companyName(contact.getCompany());
		node.put("company", companyName);
		
		String externalCompanyName = "";
		// Only type 29 contacts are cast to ExternalUserBean; every other type gets an empty
		// string rather than null.
		if(contact.getType() == 29) {
			externalCompanyName = extCompanyName(((ExternalUserBean)contact).getExternalCompanyId());
		}
		
		node.put("externalCompany", externalCompanyName);
				
		PresencesZoneDescriptor zone = currentZone(contact.getId());
		// A zone id of 0 is treated like no presence, giving zone "", site 0 and zoneKnown false.
		if (zone != null && zone.getZoneId() != 0) {
			node.put("zone", StringUtils.check(zone.getZoneName()));
			node.put("zoneSiteId", zone.getSite());
			node.put("externalZone", zone.isExternalZone());
			node.put("zoneKnown", true);
		} else {
			node.put("zone", "");
			node.put("zoneSiteId", 0);
			node.put("externalZone", false);
			node.put("zoneKnown", false);
		}

		ArrayNode addresses = node.putArray("addresses");
		AddressBook addrBook = contact.getAddressBook();
		// One address object is written per site in the contact's address book.
		for (int siteId : addrBook.getSites()) {
			addressToJson(addrBook.getContact(siteId), addresses.addObject(), contact.getId(), siteId);
		}
	}

	protected final void addressToJson(AddressBookEntry addr, ObjectNode node, int contactId, int siteId) {
		// Composite key, e.g. contact 12 at site 3 gives "12:3", the form that byAddressId parses
		// back.
		node.put("id", contactId + ":" + siteId);
		node.put("contactId", contactId);
		node.put("siteId", siteId);
		node.put("siteName", siteName(siteId));

		node.put("building", addr.getBuilding());
		node.put("floor", addr.getFloor());
		node.put("office", addr.getOffice());
		node.put("room", addr.getRoom());
		node.put("officeTel", addr.getOfficeTel());
		node.put("fax", addr.getFax());
		node.put("mobileTel", addr.getMobileTel());
		node.put("email", addr.getEmail());
	}

	public static SingleContactReader byId(int id) {
		return new SingleContactReader(id);
	}

	public static MultiContactReader search(ContactFilter filter) {
		return new MultiContactReader(filter);
	}

	public static SingleAddressReader byAddressId(String addressId) {
		return new SingleAddressReader(addressId);
	}

	public static final class SingleContactReader extends ContactJsonDao {
		private final int contactId;

		private VisitableUserBean contact;
		private CompanyBean company;
		private ExternalCompanyBean extCompany;
		private TIntObjectHashMap<Descriptor> sites;
		private PresencesZoneDescriptor presence;

		private PlantSettings plantSettings;

		private SingleContactReader(int id) {
			this.contactId = id;
		}

		/**
		 * The contact must be read before the company, sites and presence, because those reads
		 * take their ids from it.
		 */
		public void read(ObjectNode out) throws RemoteException {
			plantSettings = getPlantSettings();
			readContact();
			readOrganizationalUnits();
			readVisitableSites();
			readPresence();
			contactToJson(contact, out, plantSettings);
		}

		/**
		 * Only the contact and site names are loaded; the count returned is the number of address
		 * objects written.
		 */
		public int readAddresses(ArrayNode out) throws RemoteException {
			readContact();
			readVisitableSites();
			AddressBook addrBook = contact.getAddressBook();
			for (int siteId : addrBook.getSites()) {
				addressToJson(addrBook.getContact(siteId), out.addObject(), contact.getId(), siteId);
			}
			return addrBook.getSites().size();
		}

		private void readContact() throws RemoteException {
			contact = clientManager.readBean(contactId, (short) 34);
		}

		private void readOrganizationalUnits() throws RemoteException {
			// The company is read by id without a zero check, unlike the multi reader.
			company = clientManager.readBean(contact.getCompany(), (short) 11);

			if (contact.getType() == 29) {
				ExternalUserBean extUser = (ExternalUserBean) contact;
				extCompany = clientManager.readBean(extUser.getExternalCompanyId(), (short) 12);
			} else {
				extCompany = null;
			}
		}

		private void readVisitableSites() throws RemoteException {
			sites = new TIntObjectHashMap<Descriptor>();
			TIntHashSet siteIds = new TIntHashSet();
			TIntHashSetDecorator siteIdsDec = new TIntHashSetDecorator(siteIds);
			// The decorator lets the Integer site collection be added to the primitive set,
			// removing duplicates.
			siteIdsDec.addAll(contact.getAddressBook().getSites());
			// With no sites, the remote descriptor call is skipped and every site name lookup
			// yields null.
			if (!siteIds.isEmpty()) {
				Collection<Descriptor> descs = clientManager.readDescriptor((short) 13, new IdFilter(siteIds.toArray()));
				for (Descriptor desc : descs) {
					sites.put(desc.getId(), desc);
				}
			}
		}

		private void readPresence() throws RemoteException {
			if (isTrackContactLocation()) {
				PresencesZoneFilter filter = getPresencesFilter();
				filter.setUserId(new int[] { contactId });
				Collection<PresencesZoneDescriptor> desc = clientManager.readDescriptor((short) 127, filter);

				// The first presence found is used, or null when tracking is on but none matches.
				presence = Iterables.getFirst(desc, null);
			} else {
				presence = null;
			}
		}

		@Override
		protected String siteName(int siteId) {
			Descriptor site = sites.get(siteId);
			return site != null ? site.getName() : null;
		}

		@Override
		protected String companyName(int companyId) {
			// The argument is ignored; the name comes from the company read earlier, without the
			// description formatting the multi reader applies.
			return company.getName();
		}

		@Override
		protected String extCompanyName(int extCompanyId) {
			return extCompany != null ? extCompany.getName() : null;
		}

		@Override
		protected PresencesZoneDescriptor currentZone(int contactId) {
			return presence;
		}
	}

	public static final class MultiContactReader extends ContactJsonDao {
		private final ContactFilter filter;

		private Collection<VisitableUserBean> contacts;
		private TIntObjectHashMap<Descriptor> companies;
		private TIntObjectHashMap<Descriptor> externalCompanies;
		private TIntObjectHashMap<Descriptor> sites;
		private TIntObjectHashMap<PresencesZoneDescriptor> presences;

		private PlantSettings plantSettings;

		private MultiContactReader(ContactFilter filter) {
			this.filter = filter;
		}

		/**
		 * Contacts come first because the other reads collect their ids from them; plantSettings
		 * must be set before the loop, since companyName reads it.
		 */
		public int readAll(ArrayNode out) throws RemoteException {
			readContacts();
			readOrganizationalUnits();
			readVisitableSites();
			readPresences();
			plantSettings = getPlantSettings();

			for (VisitableUserBean contact : contacts) {
				contactToJson(contact, out.addObject(), plantSettings);
			}
			return contacts.size();
		}

		private void readContacts() throws RemoteException {
			contacts = clientManager.readBean((short) 34, filter);
		}

		private void readOrganizationalUnits() throws RemoteException {
			TIntHashSet compIds = new TIntHashSet();
			TIntHashSet extCompIds = new TIntHashSet();
			for (VisitableUserBean contact : contacts) {
				compIds.add(contact.getCompany());
				if (contact.getType() == 29) {
					extCompIds.add(((ExternalUserBean) contact).getExternalCompanyId());
				}
			}
			// Id 0 is removed so it is never requested; contacts with company 0 then get a null
			// company name.
			compIds.remove(0);
			extCompIds.remove(0);

			companies = new TIntObjectHashMap<Descriptor>();
			if (!compIds.isEmpty()) {
				Collection<Descriptor> companiesDesc = clientManager.readDescriptor((short) 11, new IdFilter(compIds.toArray()));
				for (Descriptor company : companiesDesc) {
					companies.put(company.getId(), company);
				}
			}

			externalCompanies = new TIntObjectHashMap<Descriptor>();
			if (!extCompIds.isEmpty()) {
				Collection<Descriptor> extCompaniesDesc = clientManager.readDescriptor((short) 12,
						new IdFilter(extCompIds.toArray()));
				for (Descriptor extCompany : extCompaniesDesc) {
					externalCompanies.put(extCompany.getId(), extCompany);
				}
			}
		}

		private void readVisitableSites() throws RemoteException {
			sites = new TIntObjectHashMap<Descriptor>();
			TIntHashSet siteIds = new TIntHashSet();
			TIntHashSetDecorator siteIdsDec = new TIntHashSetDecorator(siteIds);
			for (VisitableUserBean contact : contacts) {
				siteIdsDec.addAll(contact.getAddressBook().getSites());
			}
			if (!siteIds.isEmpty()) {
				Collection<Descriptor> descs = clientManager.readDescriptor((short) 13, new IdFilter(siteIds.toArray()));
				for (Descriptor desc : descs) {
					sites.put(desc.getId(), desc);
				}
			}
		}

		private void readPresences() throws RemoteException {
			presences = new TIntObjectHashMap<PresencesZoneDescriptor>();

			if (isTrackContactLocation()) {
				TIntArrayList contactIds = new TIntArrayList(contacts.size());
				for (VisitableUserBean contact : contacts) {
					contactIds.add(contact.getId());
				}

				// With no contacts matched, no presence query is sent and every zone lookup yields
				// null.
				if (!contactIds.isEmpty()) {
					PresencesZoneFilter filter = getPresencesFilter();
					filter.setUserId(contactIds.toNativeArray());

					Collection<PresencesZoneDescriptor> presDesc = clientManager.readDescriptor((short) 127, filter);
					for (PresencesZoneDescriptor presence : presDesc) {
						// Keyed by user id, so if one user has several presences, the last one
						// returned wins.
						presences.put(presence.getUserId(), presence);
					}
				}
			}
		}

		@Override
		protected String siteName(int siteId) {
			Descriptor site = sites.get(siteId);
			return site != null ? site.getName() : null;
		}

		@Override
		protected String companyName(int companyId) {
			Descriptor comp = companies.get(companyId);
			if (comp == null) {
				return null;
			}
			String compName = comp.getName();
			String compDesc = "";
			
			// With descriptions enabled, a company with name N and description D becomes "D - N"
			// when the before-name setting is on, otherwise "N - D".
			if(plantSettings.isViewerCompanyWithDescriptionEnabled()) {
				compDesc = comp.getDescription();
				if(plantSettings.isViewerExternalCompanyWithDescriptionBeforeName()) {
					compName = compDesc + " - " + compName;
				}else {
					compName = compName + " - " + compDesc;
				}
			}
		
			return compName;
		}

		@Override
		protected String extCompanyName(int extCompanyId) {
			Descriptor comp = externalCompanies.get(extCompanyId);
			return comp != null ? comp.getName() : null;
		}

		@Override
		protected PresencesZoneDescriptor currentZone(int contactId) {
			// Null when tracking is off or no presence matched, which contactToJson writes as an
			// unknown zone.
			return presences.get(contactId);
		}
	}

	/**
	 * Used for returning a contact card with details of a single user at one addressbook entry.
	 */
	public static final class SingleAddressReader extends ContactJsonDao {
		/**
		 * Accepts optional minus signs, e.g. "12:3" gives contact 12 and site 3; any other text
		 * fails the match.
		 */
		private static final Pattern ID_PATTERN = Pattern.compile("(-?\\d+):(-?\\d+)");

		private final int contactId;
		private final int siteId;

		private VisitableUserBean contact;
		private SiteBean site;

		private SingleAddressReader(String addressId) {
			Matcher idMatcher = ID_PATTERN.matcher(addressId);
			// A string that does not match throws IllegalArgumentException before any id is
			// parsed.
			Preconditions.checkArgument(idMatcher.matches(), "Wrong address format: ", addressId);
			// Digit runs too large for an int throw NumberFormatException.
			this.contactId = Integer.parseInt(idMatcher.group(1));
			this.siteId = Integer.parseInt(idMatcher.group(2));
		}

		/**
		 * Writes the address book entry of the contact at the site.
		 */
		public void readAddress(ObjectNode out) throws RemoteException {
			readContact();
			readSite();
			addressToJson(contact.getAddressBook().getContact(siteId), out, contactId, siteId);
		}

		private void readContact() throws RemoteException {
			contact = clientManager.readBean(contactId, (short) 34);
		}

		private void readSite() throws RemoteException {
			site = clientManager.readBean(siteId, (short) 13);
		}

		@Override
		protected String siteName(int siteId) {
			// The argument is ignored; the name comes from the site bean loaded by readSite, which
			// must run first.
			return site.getName();
		}

		@Override
		protected String companyName(int companyId) {
			// addressToJson, the only converter this reader uses, calls none of the remaining
			// hooks, so these return null.
			return null;
		}

		@Override
		protected String extCompanyName(int extCompanyId) {
			return null;
		}

		@Override
		protected PresencesZoneDescriptor currentZone(int contactId) {
			return null;
		}
	}

}
