/*
 * Converts visitor beans to and from Jackson JSON nodes and loads the descriptors of each
 * visitor's four document images. The nested SingleVisitorReader fetches a visitor by id, queues
 * its image ids with join, loads them with readJoinedData, and then either writes the bean into
 * JSON with visitorToJson or applies JSON to it with updateFromJson. SingleVisitorMaker builds a
 * new bean and applies JSON to it. Every constructor loads the configuration into a shared static
 * field, which the approval checks read as an expiry period in days. When JSON is applied, each
 * document image goes through imageBin, which decides the image id that is stored.
 */
package axs.web.checkin.json;

import axs.client.ClientManager;
import axs.web.CachedDescriptors;
import axs.web.ImageAssociation;
import axs.web.jackson.JsonDao;
import axs.web.shiro.AxsSubject;
import axs.wsm.beans.VisitorBean;
import axs.wsm.core.WSM;
import axs.wsm.data.DataException;
import axs.wsm.data.XPassSettings;
import axs.wsm.descriptor.ImageDescriptor;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Date;

public abstract class VisitorJsonDao extends JsonDaoSupport {
	/**
	 * Field initializers run in declaration order, so this must stay above imageBin, which
	 * receives it while it is being built.
	 */
	protected ClientManager clientManager = AxsSubject.getClientManager();
	final ImageAssociation imageBin = new ImageAssociation(clientManager);

	/**
	 * Shared by every instance and reassigned by each constructor once it has loaded the
	 * configuration, so the static expiry checks see whichever configuration was loaded last; it
	 * stays null until the first instance is constructed.
	 */
	protected static volatile XPassSettings settings = null;
  
	/* ============================= Joined data ======================= */
	private final CachedDescriptors<ImageDescriptor> images = new CachedDescriptors<ImageDescriptor>((short)48);
	
  private VisitorJsonDao() {
		/**
		 * retrieves parameters configuration.
		 */
    XPassSettings settings = new XPassSettings();
		// If reading the configuration fails, the stack trace is printed and the new object is
		// still published below with whatever values it was constructed with.
		try {
			WSM.getCachedConfiguration(XPassSettings.XPASS_SETTINGS_NAME, settings);
		} catch (DataException e) {
			e.printStackTrace();
		}
		// The assignment goes to the volatile static, so the static expiry checks in other threads
		// see this object.
		VisitorJsonDao.settings = settings;
  }
  /**
   * Queues the ids of the four document images for loading.
   */
  protected final void join(VisitorBean visitor) {
		// All four slot ids are queued whatever their value, using the bean's 0-based indices.
		for (int i=0; i<4; i++)
			images.add(visitor.getDocumentImageId(i));
  }
  
  protected final void readJoinedData() throws RemoteException {
		// Must run after join and before visitorToJson, because setDocumentImage reads descriptors
		// only from this cache, and it finds nothing for ids that were never loaded.
		images.load(clientManager);
  }
  
  /**
   * JSON keys number the documents 1 to 4, while the bean's indices run from 0 to 3.
   */
  protected void visitorToJson(VisitorBean visitor, ObjectNode jo) {
    jo.put("id", visitor.getId());
    jo.put("type", visitor.getType());
    jo.put("lastName", visitor.getLastname());
    jo.put("firstName", visitor.getFirstname());
    jo.put("shortName", visitor.getShortName());

    jo.put("society", visitor.getSociety());
    jo.put("societyDescription", visitor.getSocietyDescription());
    AuthorizationJsonDao.putAuth(jo,"authorizations",visitor.getAuthorizations());
    
    jo.put("userSex", visitor.getSex());	// sexType
    JsonDao.putDate(jo,"birthDate", visitor.getBirthDate());
    jo.put("birthPlace", visitor.getBirthPlace());
    jo.put("birthProvince", visitor.getBirthProvince());
    jo.put("birthCountry", visitor.getBirthCountry());

    jo.put("residenceCountry", visitor.getResidenceCountry());
    jo.put("residenceProvince", visitor.getResidenceProvince());
    jo.put("residencePlace", visitor.getResidencePlace());
    jo.put("residenceZipCode", visitor.getResidenceZipCode());
    jo.put("residenceStreet", visitor.getResidenceStreet());

    jo.put("email", visitor.getEmail());
    jo.put("telephoneNumber", visitor.getTelephoneNumber());

    jo.put("vehicleBrand", visitor.getVehicleBrand());
    jo.put("vehicleModel", visitor.getVehicleModel());
    jo.put("vehiclePlate", visitor.getVehiclePlate());
    
    JsonDao.putDate(jo,"privacyApproval",visitor.getPrivacyApproval());
    JsonDao.putDate(jo,"filmApproval",visitor.getFilmApproval());
    JsonDao.putDate(jo,"lastVisit",visitor.getLastVisit());

    jo.put("documentType1", visitor.getDocumentType(0));
    jo.put("documentType2", visitor.getDocumentType(1));
    jo.put("documentType3", visitor.getDocumentType(2));
    jo.put("documentType4", visitor.getDocumentType(3));

    jo.put("documentImageId1", visitor.getDocumentImageId(0));
    jo.put("documentImageId2", visitor.getDocumentImageId(1));
    jo.put("documentImageId3", visitor.getDocumentImageId(2));
    jo.put("documentImageId4", visitor.getDocumentImageId(3));
    jo.put("unwelcome", visitor.getUnWelcome());

    // The loop passes the 1-based key index, and setDocumentImage subtracts 1 to reach the bean
    // slot.
    int nImgRif=4;
    for (int i=1; i<=nImgRif; i++) {
			jo = setDocumentImage(visitor, jo, i);
    }
		// An id of 0 marks an empty slot: for example, when getDocumentImageId(2) is 0,
		// documentImageIcon3 gets absent.png.
		if (visitor.getDocumentImageId(0)==0) 
			jo.put("documentImageIcon1", "/web/resources/absent.png");
		else
			jo.put("documentImageIcon1", "app/resources/Thesaurus_24.png");
		if (visitor.getDocumentImageId(1)==0) 
			jo.put("documentImageIcon2", "/web/resources/absent.png");
		else
			jo.put("documentImageIcon2", "app/resources/Thesaurus_24.png");
		if (visitor.getDocumentImageId(2)==0) 
			jo.put("documentImageIcon3", "/web/resources/absent.png");
		else
			jo.put("documentImageIcon3", "app/resources/Thesaurus_24.png");
		if (visitor.getDocumentImageId(3)==0) 
			jo.put("documentImageIcon4", "/web/resources/absent.png");
		else
			jo.put("documentImageIcon4", "app/resources/Thesaurus_24.png");
    
    JsonDao.putDate(jo,"documentExpiration1",visitor.getDocumentExpiration(0));
    JsonDao.putDate(jo,"documentExpiration2",visitor.getDocumentExpiration(1));
    JsonDao.putDate(jo,"documentExpiration3",visitor.getDocumentExpiration(2));
    JsonDao.putDate(jo,"documentExpiration4",visitor.getDocumentExpiration(3));

    jo.put("contactUserId", visitor.getContactUserId());
    jo.put("userId", visitor.getUserId());
    
    // Both flags are computed against the current time; settings is non-null here because this
    // instance's constructor assigned it.
    jo.put("privacyApprovalCheck", calculateApprovalCheck(visitor,true));//true=privacy
    jo.put("filmApprovalCheck", calculateApprovalCheck(visitor,false));//false=FilmData
  }
  /**
   * Always writes a Src entry, using the noPhoto path as its fallback, but adds name, date and
   * size only when the descriptor was loaded into images.
   */
  private ObjectNode setDocumentImage(VisitorBean visitor, ObjectNode jo, int ix) {

    putImageSrc(jo, "documentImage"+ix+"Src", visitor.getDocumentImageId(ix-1),"/web/resources/noPhoto.jpg");
		ImageDescriptor imD = images.get(visitor.getDocumentImageId(ix-1));
		if (imD!=null) {
			jo.put("documentImage"+ix+"Name", imD.getDescription());
			// The date is the acquisition time if present, otherwise the update time, otherwise
			// the insert time.
			if (imD.getLogAcquisition()!=null) {
				JsonDao.putDate(jo, "documentImage"+ix+"Date", imD.getLogAcquisition().getTime());
			} else if (imD.getLogUpdate()!=null) {
				JsonDao.putDate(jo, "documentImage"+ix+"Date", imD.getLogUpdate().getTime());
			} else if (imD.getLogInsert()!=null) {
				JsonDao.putDate(jo, "documentImage"+ix+"Date", imD.getLogInsert().getTime());
			} else {
				JsonDao.putDate(jo, "documentImage"+ix+"Date", imD.getLogInsert());
			}
			jo.put("documentImage"+ix+"Width", imD.getWidth());
			jo.put("documentImage"+ix+"Height", imD.getHeight());
		}
		return jo;
  }
  private boolean calculateApprovalCheck(VisitorBean visitor, boolean privacy){
  	if (privacy)
  		return checkExpiration(visitor.getPrivacyApproval(), settings.getPrivacyApprovalExpiration());
  	else
  		return checkExpiration(visitor.getFilmApproval(), settings.getFilmApprovalExpiration());
  }
  
  /**
   * Returns true when an approval exists and now is not past approval plus expiration days:
   * approved 10 days ago with 30 gives true, approved 40 days ago gives false.
   */
  private static boolean checkExpiration(Date approvalDate, int expiration){
  	if (approvalDate==null)
  		return false;
  	if (expiration==0)
  		// expiration=0 means approval never expires
  		return true;
  	Calendar cal = Calendar.getInstance();
		cal.setTime(approvalDate);
		// Calendar.add carries the day count into month and year, so 400 days crosses into the
		// next year correctly.
		cal.add(Calendar.DAY_OF_YEAR, expiration);
		Date date = new Date();
		return !date.after(cal.getTime());
  }
  /**
   * Requires that a VisitorJsonDao has already been constructed, because settings is null until
   * then and would throw a NullPointerException here; a null visitor counts as not expired.
   */
  public static boolean checkPrivacyExpired(VisitorBean visitor) {
  	if (visitor==null)
  		return false;
		int expiration=settings.getPrivacyApprovalExpiration();
  	return checkExpired(visitor.getPrivacyApproval(),expiration);
  }
  public static boolean checkFilmExpired(VisitorBean visitor) {
  	if (visitor==null)
  		return false;
		int expiration=settings.getFilmApprovalExpiration();
  	return checkExpired(visitor.getFilmApproval(),expiration);
  }
  /**
   * This is not the negation of checkExpiration. A null approval counts as neither valid nor
   * expired, and an expiration of 0 never expires.
   */
  private static boolean checkExpired(Date approvalDate, int expiration){
  	if (approvalDate==null || expiration==0)
  		return false;
  	Calendar cal = Calendar.getInstance();
  	cal.setTime(approvalDate);
  	cal.add(Calendar.DAY_OF_YEAR, expiration);
  	Date date = new Date();
  	// Approved 40 days ago with expiration 30 gives true, and exactly on the deadline gives false.
  	return date.after(cal.getTime());
  }
  /**
   * Every field reads its JSON key with the bean's current value as the default, so keys missing
   * from jo leave those fields unchanged.
   */
  protected void updateFromJson(VisitorBean visitor, ObjectNode jo) throws RemoteException {
    visitor.setLastname(JsonDao.getText(jo, "lastName", visitor.getLastname()));
    visitor.setFirstname(JsonDao.getText(jo, "firstName", visitor.getFirstname()));
    // The default is rebuilt from the names just updated, not taken from the stored short name, so
    // lastName B with firstName A and no shortName key gives "B A".
    visitor.setShortName(JsonDao.getText(jo, "shortName", visitor.getLastname()+" "+visitor.getFirstname()));

    visitor.setSociety(JsonDao.getText(jo, "society", visitor.getSociety()));
    visitor.setSocietyDescription(JsonDao.getText(jo, "societyDescription", visitor.getSocietyDescription()));
    visitor.setAuthorizations(AuthorizationJsonDao.getAuth(jo,"authorizations", visitor.getAuthorizations()));
    
    visitor.setSex(JsonDao.getText(jo, "userSex", visitor.getSex()));	// sexType
    visitor.setBirthDate(JsonDao.getBirthDate(jo, "birthDate", visitor.getBirthDate()));
    visitor.setBirthPlace(JsonDao.getText(jo, "birthPlace", visitor.getBirthPlace()));
    visitor.setBirthProvince(JsonDao.getText(jo, "birthProvince", visitor.getBirthProvince()));
    visitor.setBirthCountry(JsonDao.getText(jo, "birthCountry", visitor.getBirthCountry()));

    visitor.setResidenceCountry(JsonDao.getText(jo, "residenceCountry", visitor.getResidenceCountry()));
    visitor.setResidenceProvince(JsonDao.getText(jo, "residenceProvince", visitor.getResidenceProvince()));
    visitor.setResidencePlace(JsonDao.getText(jo, "residencePlace", visitor.getResidencePlace()));
    visitor.setResidenceZipCode(JsonDao.getText(jo, "residenceZipCode", visitor.getResidenceZipCode()));
    visitor.setResidenceStreet(JsonDao.getText(jo, "residenceStreet", visitor.getResidenceStreet()));

    visitor.setEmail(JsonDao.getText(jo, "email", visitor.getEmail()));
    visitor.setTelephoneNumber(JsonDao.getText(jo, "telephoneNumber", visitor.getTelephoneNumber()));

    visitor.setVehicleBrand(JsonDao.getText(jo, "vehicleBrand", visitor.getVehicleBrand()));
    visitor.setVehicleModel(JsonDao.getText(jo, "vehicleModel", visitor.getVehicleModel()));
    visitor.setVehiclePlate(JsonDao.getText(jo, "vehiclePlate", visitor.getVehiclePlate()));

    visitor.setPrivacyApproval(JsonDao.getDate(jo, "privacyApproval", visitor.getPrivacyApproval()));
    visitor.setFilmApproval(JsonDao.getDate(jo, "filmApproval", visitor.getFilmApproval()));
    visitor.setLastVisit(JsonDao.getDate(jo, "lastVisit", visitor.getLastVisit()));

    visitor.setDocumentType(0, JsonDao.getText(jo, "documentType1", visitor.getDocumentType(0)));
    visitor.setDocumentType(1, JsonDao.getText(jo, "documentType2", visitor.getDocumentType(1)));
    visitor.setDocumentType(2, JsonDao.getText(jo, "documentType3", visitor.getDocumentType(2)));
    visitor.setDocumentType(3, JsonDao.getText(jo, "documentType4", visitor.getDocumentType(3)));

    // Each call can throw RemoteException, and the bean then keeps the fields already updated
    // above.
    for (int i=1; i<=4; i++) {
			visitor = setImageDocument(visitor, jo, i);
    }
    
    visitor.setDocumentExpiration(0, JsonDao.getDate(jo, "documentExpiration1", visitor.getDocumentExpiration(0)));
    visitor.setDocumentExpiration(1, JsonDao.getDate(jo, "documentExpiration2", visitor.getDocumentExpiration(1)));
    visitor.setDocumentExpiration(2, JsonDao.getDate(jo, "documentExpiration3", visitor.getDocumentExpiration(2)));
    visitor.setDocumentExpiration(3, JsonDao.getDate(jo, "documentExpiration4", visitor.getDocumentExpiration(3)));

    visitor.setContactUserId(JsonDao.getInt(jo, "contactUserId", visitor.getContactUserId()));
    visitor.setUserId(JsonDao.getInt(jo, "userId", visitor.getUserId()));

    // These run last, so they override the privacyApproval and filmApproval dates read earlier;
    // only when the Change key is true does the check key set the date to now or clear it.
    if (JsonDao.getBoolean(jo, "privacyApprovalCheckChange", false)) {
			if (JsonDao.getBoolean(jo, "privacyApprovalCheck", false))
				visitor.setPrivacyApproval(new Date());
			else
				visitor.setPrivacyApproval(null);
    }
    
    if (JsonDao.getBoolean(jo, "filmApprovalCheckChange", false)) {
			if (JsonDao.getBoolean(jo, "filmApprovalCheck", false))
				visitor.setFilmApproval(new Date());
			else
				visitor.setFilmApproval(null);
    }
  }
  /**
   * Passes both the stored id and the requested id to imageBin, which decides the resulting id. A
   * RemoteException reaches the caller.
   */
  private VisitorBean setImageDocument(VisitorBean visitor, ObjectNode jo, int ix) throws RemoteException {
    // Defaults to the stored id, so a missing key asks to keep the current image.
    int documentImageId=JsonDao.getInt(jo, "documentImageId" + ix, visitor.getDocumentImageId(ix-1));
    String src = JsonDao.getText(jo, "documentImage"+ix+"Src", null);
    Date date  = JsonDao.getDate(jo, "documentImage"+ix+"Date", null);
    String name = JsonDao.getText(jo, "documentImage"+ix+"Name", "");
    // A width or height of -1 stands for a key missing from the JSON.
    int widthRif = JsonDao.getInt(jo, "documentImage"+ix+"Width", -1);
    int heightRif = JsonDao.getInt(jo, "documentImage"+ix+"Height", -1);
			documentImageId =
				imageBin.getImageId(
						visitor.getDocumentImageId(ix-1), 
						documentImageId, 
						src,
						name, widthRif, heightRif, date, ImageAssociation.newImage((short)33, (short)1));									
			// Stored at the 0-based slot that matches key index ix.
			visitor.setDocumentImageId(ix-1, documentImageId);
    return visitor;
  }
	/**
	 * Static helpers
	 */
	public static SingleVisitorReader  byId(int visitorId) {
		// Nothing is read until readInto, read or readAndUpdate is called.
		return new SingleVisitorReader(visitorId);
	}

	public static SingleVisitorMaker newVisitor() {
		return new SingleVisitorMaker();
	}

	/*
	 * DAO classes
	 */
	public static final class SingleVisitorReader extends VisitorJsonDao {
		private final int visitorId;
		/**
		 * Filled on the first read, and later calls on the same reader reuse it without fetching
		 * again.
		 */
		private VisitorBean visitor;
		
		private SingleVisitorReader(int visitorId) {
			this.visitorId = visitorId;
		}

		/**
		 * Order matters: the images must be loaded before visitorToJson so that their descriptors
		 * appear in jo.
		 */
		public void readInto(ObjectNode jo) throws RemoteException {
			readVisitor();
			join(visitor);
			readJoinedData();
			visitorToJson(visitor, jo);
		}
		public VisitorBean read() throws RemoteException {
			readVisitor();
			join(visitor);
			readJoinedData();
			return visitor;
		}
		/**
		 * The JSON is applied before the images are queued, so the descriptors loaded are those of
		 * the updated image ids; no call in this class writes the bean back.
		 */
		public VisitorBean readAndUpdate(ObjectNode jo) throws RemoteException {
			readVisitor();

			// Update
			updateFromJson(visitor, jo);

			// Joins
			join(visitor);
			readJoinedData();
			
			return visitor;
		}

		// helpers
		private void readVisitor() throws RemoteException {
			// The fetch happens only once per reader, which is why readAndUpdate keeps updating
			// the same bean instance.
			if (visitor==null) 
				visitor=clientManager.readBean(visitorId, (short)33);
			join(visitor);			
			readJoinedData();

		}
	}
	
	public static final class SingleVisitorMaker extends VisitorJsonDao {
		private VisitorBean visitor;
		
		private SingleVisitorMaker() {
		}
		
		/**
		 * Returns an empty bean without touching the JSON or imageBin.
		 */
		public VisitorBean create() throws RemoteException {
			visitor=new VisitorBean();
			return visitor;
		}

		public VisitorBean create(ObjectNode jo) throws RemoteException {
			// Create
			visitor=new VisitorBean();
			updateFromJson(visitor, jo);
			// Called on the same imageBin that resolved the image ids in updateFromJson, and only
			// after all four slots have been processed.
			imageBin.deleteUnlinkedImages();
			
			return visitor;
		}
	} 
  
}
