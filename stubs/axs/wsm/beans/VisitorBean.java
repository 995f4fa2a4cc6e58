/* Stand-in for the maker's access-control data model (not available): a visitor (bean type 33). */
package axs.wsm.beans;

import java.util.Date;

public class VisitorBean extends ExtCoreBean {
	private static final long serialVersionUID = 1L;
	private static final int DOCUMENTS = 4; // document slots

	private String[] documentTypes = new String[DOCUMENTS];
	private int[] documentImageIds = new int[DOCUMENTS]; // 0 = no image
	private Date[] documentExpirations = new Date[DOCUMENTS];

	private int type;
	private String lastname;
	private String firstname;
	private String shortName;
	private String society;
	private String societyDescription;
	private AuthorizationsList authorizations = new AuthorizationsList();
	private String sex; // "M" or "F"
	private Date birthDate;
	private String birthPlace;
	private String birthProvince;
	private String birthCountry;
	private String residenceCountry;
	private String residenceProvince;
	private String residencePlace;
	private String residenceZipCode;
	private String residenceStreet;
	private String email;
	private String telephoneNumber;
	private String vehicleBrand;
	private String vehicleModel;
	private String vehiclePlate;
	private Date privacyApproval;
	private Date filmApproval;
	private Date lastVisit;
	private boolean unWelcome;
	private int contactUserId;
	private int userId;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getLastname() {
		return lastname;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	public String getFirstname() {
		return firstname;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getSociety() {
		return society;
	}

	public void setSociety(String society) {
		this.society = society;
	}

	public String getSocietyDescription() {
		return societyDescription;
	}

	public void setSocietyDescription(String societyDescription) {
		this.societyDescription = societyDescription;
	}

	public AuthorizationsList getAuthorizations() {
		return authorizations;
	}

	public void setAuthorizations(AuthorizationsList authorizations) {
		this.authorizations = authorizations;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public Date getBirthDate() {
		return birthDate;
	}

	public void setBirthDate(Date birthDate) {
		this.birthDate = birthDate;
	}

	public String getBirthPlace() {
		return birthPlace;
	}

	public void setBirthPlace(String birthPlace) {
		this.birthPlace = birthPlace;
	}

	public String getBirthProvince() {
		return birthProvince;
	}

	public void setBirthProvince(String birthProvince) {
		this.birthProvince = birthProvince;
	}

	public String getBirthCountry() {
		return birthCountry;
	}

	public void setBirthCountry(String birthCountry) {
		this.birthCountry = birthCountry;
	}

	public String getResidenceCountry() {
		return residenceCountry;
	}

	public void setResidenceCountry(String residenceCountry) {
		this.residenceCountry = residenceCountry;
	}

	public String getResidenceProvince() {
		return residenceProvince;
	}

	public void setResidenceProvince(String residenceProvince) {
		this.residenceProvince = residenceProvince;
	}

	public String getResidencePlace() {
		return residencePlace;
	}

	public void setResidencePlace(String residencePlace) {
		this.residencePlace = residencePlace;
	}

	public String getResidenceZipCode() {
		return residenceZipCode;
	}

	public void setResidenceZipCode(String residenceZipCode) {
		this.residenceZipCode = residenceZipCode;
	}

	public String getResidenceStreet() {
		return residenceStreet;
	}

	public void setResidenceStreet(String residenceStreet) {
		this.residenceStreet = residenceStreet;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getTelephoneNumber() {
		return telephoneNumber;
	}

	public void setTelephoneNumber(String telephoneNumber) {
		this.telephoneNumber = telephoneNumber;
	}

	public String getVehicleBrand() {
		return vehicleBrand;
	}

	public void setVehicleBrand(String vehicleBrand) {
		this.vehicleBrand = vehicleBrand;
	}

	public String getVehicleModel() {
		return vehicleModel;
	}

	public void setVehicleModel(String vehicleModel) {
		this.vehicleModel = vehicleModel;
	}

	public String getVehiclePlate() {
		return vehiclePlate;
	}

	public void setVehiclePlate(String vehiclePlate) {
		this.vehiclePlate = vehiclePlate;
	}

	public Date getPrivacyApproval() {
		return privacyApproval;
	}

	public void setPrivacyApproval(Date privacyApproval) {
		this.privacyApproval = privacyApproval;
	}

	public Date getFilmApproval() {
		return filmApproval;
	}

	public void setFilmApproval(Date filmApproval) {
		this.filmApproval = filmApproval;
	}

	public Date getLastVisit() {
		return lastVisit;
	}

	public void setLastVisit(Date lastVisit) {
		this.lastVisit = lastVisit;
	}

	public boolean getUnWelcome() {
		return unWelcome;
	}

	public void setUnWelcome(boolean unWelcome) {
		this.unWelcome = unWelcome;
	}

	public int getContactUserId() {
		return contactUserId;
	}

	public void setContactUserId(int contactUserId) {
		this.contactUserId = contactUserId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	// The 4 document slots, by index 0..3
	public String getDocumentType(int ix) {
		return documentTypes[ix];
	}

	public void setDocumentType(int ix, String type) {
		documentTypes[ix] = type;
	}

	public int getDocumentImageId(int ix) {
		return documentImageIds[ix];
	}

	public void setDocumentImageId(int ix, int imageId) {
		documentImageIds[ix] = imageId;
	}

	public Date getDocumentExpiration(int ix) {
		return documentExpirations[ix];
	}

	public void setDocumentExpiration(int ix, Date expiration) {
		documentExpirations[ix] = expiration;
	}

	// The arrays as plain properties, for Jackson; a null or short array is widened to the 4 slots
	public String[] getDocumentTypes() {
		return documentTypes;
	}

	public void setDocumentTypes(String[] documentTypes) {
		this.documentTypes = new String[DOCUMENTS];
		if (documentTypes != null) {
			System.arraycopy(documentTypes, 0, this.documentTypes, 0, Math.min(documentTypes.length, DOCUMENTS));
		}
	}

	public int[] getDocumentImageIds() {
		return documentImageIds;
	}

	public void setDocumentImageIds(int[] documentImageIds) {
		this.documentImageIds = new int[DOCUMENTS];
		if (documentImageIds != null) {
			System.arraycopy(documentImageIds, 0, this.documentImageIds, 0, Math.min(documentImageIds.length, DOCUMENTS));
		}
	}

	public Date[] getDocumentExpirations() {
		return documentExpirations;
	}

	public void setDocumentExpirations(Date[] documentExpirations) {
		this.documentExpirations = new Date[DOCUMENTS];
		if (documentExpirations != null) {
			System.arraycopy(documentExpirations, 0, this.documentExpirations, 0, Math.min(documentExpirations.length, DOCUMENTS));
		}
	}
}
