/*
 * Drives the checkin webapp end to end. Each test calls one endpoint through the Web helpers
 * against the embedded server and its seed, then checks the JSON reply. After a POST it instead
 * reads the stored beans back through the signed-in client manager, using bean type 33 for
 * visitors, 47 for cards, 48 for images, 51 for visits and 189 for reservations. Server and store
 * live for the whole JVM, so writes persist from one test to the next, and the writing tests each
 * work on seed ids of their own.
 */
package axs.web.checkin;

import static axs.web.checkin.Web.activitiesOf;
import static axs.web.checkin.Web.bean;
import static axs.web.checkin.Web.filter;
import static axs.web.checkin.Web.get;
import static axs.web.checkin.Web.post;
import static axs.web.checkin.Web.visitor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import axs.util.configuration.Configuration;
import axs.web.shiro.AxsSubject;
import axs.wsm.beans.CardBean;
import axs.wsm.beans.ImageBean;
import axs.wsm.beans.ReservationBean;
import axs.wsm.beans.VisitBean;
import axs.wsm.beans.VisitorBean;
import axs.wsm.data.DataException;

import com.fasterxml.jackson.databind.JsonNode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * One test for each job of /work/shared/JOBS.md, in its order.
 */
public class CheckinJobsTest {
	/**
	 * Web.start starts the server only while no context exists, so this class and CheckinRulesTest
	 * share one server and one store, whichever runs first.
	 */
	@BeforeClass
	public static void startWebapp() throws Exception {
		Web.start();
	}

	/**
	 * Collects one field of every record as text, in reply order, so comparing with a List also
	 * checks the order. A record without the field gives an empty string, because path returns a
	 * missing node whose asText is empty.
	 */
	private static List<String> texts(JsonNode records, String field) {
		List<String> texts = new ArrayList<>();
		records.forEach(record -> texts.add(record.path(field).asText()));
		return texts;
	}

	@Test
	public void webappStartPublishesDescriptor() throws Exception {
		// start hands back the running context, so the Configuration that the webapp stored in its
		// servlet context under the class name can be read directly.
		Configuration config = (Configuration) Web.start().getServletContext().getAttribute(Configuration.class.getName());
		assertEquals("27:application/XPassApplication/view,27:application/XPassApplication/visit-management",
				config.get("PERMISSIONS"));
		assertEquals("VISITABLE_WEBSELFONLY_OPERATOR", config.get("AVAILABLE"));
	}

	@Test
	public void address() throws Exception {
		// Address ids join a contact id and a second number with a colon. The dash form is
		// answered with 500, as CheckinRulesTest shows.
		JsonNode one = get("/address?id=101:2");
		assertEquals(1, one.path("total").asInt());
		assertEquals("Palazzina uffici", one.path("records").path(0).path("building").asText());
		assertEquals("Torino Stabilimento", one.path("records").path(0).path("siteName").asText());
		// filter sends 101 as a JSON number. Both addresses of the contact come back, and the
		// first one carries a different site from the one read by id.
		JsonNode all = get("/address?" + filter("contactId", "101"));
		assertEquals(List.of("101:1", "101:2"), texts(all.path("records"), "id"));
		assertEquals("Milano Sede", all.path("records").path(0).path("siteName").asText());
	}

	@Test
	public void authorizations() throws Exception {
		// With no id, exactly these three authorizations are expected, in this order.
		JsonNode reception = get("/authorization");
		assertEquals(List.of("Magazzino Milano", "Stabilimento Torino", "Uffici Milano"), texts(reception.path("records"), "name"));
		// 303 is absent from the list above. Read by id it still comes back, with reception false.
		JsonNode one = get("/authorization?id=303").path("records");
		assertEquals("Sala server", one.path(0).path("name").asText());
		assertFalse(one.path(0).path("reception").asBoolean());
	}

	@Test
	public void cards() throws Exception {
		// authorizations is a JSON object keyed by authorization id, so has() checks a key.
		JsonNode one = get("/card?id=201").path("records").path(0);
		assertEquals("V-001", one.path("clearCode").asText());
		assertTrue(one.path("authorizations").has("301"));
		// Cards 201 to 203 must be offered for site 1 and 204 to 208 must not. The test asserts
		// the split but not its cause.
		JsonNode free = get("/card?" + filter("siteId", "1"));
		List<String> ids = texts(free.path("records"), "id");
		assertTrue(ids.toString(), ids.containsAll(List.of("201", "202", "203")));
		for (String excluded : List.of("204", "205", "206", "207", "208")) {
			assertFalse(excluded, ids.contains(excluded));
		}
		// The total must match the records returned, so no paging cut the list.
		assertEquals(ids.size(), free.path("total").asInt());
	}

	@Test
	public void contacts() throws Exception {
		// Contact 101 carries its company, its zone with zoneKnown true, and both of its
		// addresses.
		JsonNode rossi = get("/contact?id=101").path("records").path(0);
		assertEquals("Lombardi Meccanica S.p.A.", rossi.path("company").asText());
		assertEquals("Uffici piano 2", rossi.path("zone").asText());
		assertTrue(rossi.path("zoneKnown").asBoolean());
		assertEquals(2, rossi.path("addresses").size());
		// With no filter, three contacts are expected, in this order.
		assertEquals(List.of("Rossi", "Bianchi", "Esposito"), texts(get("/contact").path("records"), "lastName"));
		// The value is sent as a JSON string. The lowercase fragment matches exactly one contact,
		// an external one, so it carries externalCompany.
		JsonNode external = get("/contact?" + filter("lastname", "\"esp\"")).path("records");
		assertEquals(1, external.size());
		assertEquals("Brambilla Servizi S.r.l.", external.path(0).path("externalCompany").asText());
	}

	@Test
	public void reservations() throws Exception {
		// A reservation read by id joins the last names of its visitor and contact and the name of
		// its site.
		JsonNode one = get("/reservation?id=804").path("records").path(0);
		assertEquals("Ricci", one.path("visitorLastName").asText());
		assertEquals("Ferraro", one.path("contactLastName").asText());
		assertEquals("Torino Stabilimento", one.path("siteName").asText());
		// Only 804 is expected for visitor 703, and total counts the same single record.
		JsonNode fromNow = get("/reservation?" + filter("visitorId", "703"));
		assertEquals(List.of("804"), texts(fromNow.path("records"), "id"));
		assertEquals(1, fromNow.path("total").asInt());
	}

	@Test
	public void createReservation() throws Exception {
		// One POST carries two kinds of change: a Visitor update (U, found by id) and a
		// Reservation create (C, with no id). The reservation sends siteId 0 and no description or
		// operator name.
		post("/createReservation", """
				{"changes":{"Visitor":{"U":[{"id":704,"email":"greco@example.com"}]},
				"Reservation":{"C":[{"visitorId":704,"contactId":104,"siteId":0,"reason":"Consegna",
				"reservationStart":"2099-03-01T09:00:00","reservationEnd":"2099-03-01T18:00:00"}]}}}""");
		// The reservation is found again through its visitor, as the reply to the create is not
		// read.
		JsonNode records = get("/reservation?" + filter("visitorId", "704")).path("records");
		assertEquals(1, records.size());
		assertEquals("Consegna", records.path(0).path("reason").asText());
		// The site is read back as 1 although 0 was sent.
		assertEquals(1, records.path(0).path("siteId").asInt());
		ReservationBean stored = bean(records.path(0).path("id").asInt(), 189);
		// Description and operator name are expected to be filled in by the webapp.
		assertEquals("Ferraro Giulia", stored.getDescription());
		assertEquals("Giulia Ferraro", stored.getOperatorName());
		assertEquals("greco@example.com", Web.<VisitorBean>bean(704, 33).getEmail());
	}

	@Test
	public void updateReservation() throws Exception {
		// Only contactId and notes are sent for reservation 806, along with a telephone change for
		// visitor 705.
		post("/updateReservation", """
				{"changes":{"Visitor":{"U":[{"id":705,"telephoneNumber":"011 555 0705"}]},
				"Reservation":{"U":[{"id":806,"contactId":102,"notes":"Portare il badge"}]}}}""");
		ReservationBean stored = bean(806, 189);
		assertEquals("Portare il badge", stored.getNotes());
		// Changing the contact to 102 changes the stored description, while visitorId, which was
		// not sent, keeps its value.
		assertEquals("Bianchi Laura", stored.getDescription());
		assertEquals(705, stored.getVisitorId());
		assertEquals("011 555 0705", Web.<VisitorBean>bean(705, 33).getTelephoneNumber());
	}

	@Test
	public void deleteReservation() throws Exception {
		// D takes a bare list of ids rather than records. Once the reservation is deleted, reading
		// it throws DataException.
		post("/deleteReservation", "{\"changes\":{\"Reservation\":{\"D\":[807]}}}");
		assertThrows(DataException.class, () -> bean(807, 189));
	}

	@Test
	public void visitorWithDocumentImages() throws Exception {
		// The visitor record flattens its document images into numbered fields (Src, Name, Width,
		// Height, Icon). Slot 1 holds the stored PNG as a data URI, and slot 3, which has no
		// image, shows the path of the absent icon.
		JsonNode conti = visitor(701);
		assertEquals("Conti", conti.path("lastName").asText());
		assertEquals("Carta d'identità", conti.path("documentType1").asText());
		assertTrue(conti.path("documentImage1Src").asText().startsWith("data:image/png;base64,"));
		assertEquals("Fronte CI", conti.path("documentImage1Name").asText());
		// the second image is joined too
		assertEquals("Retro CI", conti.path("documentImage2Name").asText());
		assertEquals(640, conti.path("documentImage2Width").asInt());
		assertEquals(400, conti.path("documentImage2Height").asInt());
		assertEquals("/web/resources/absent.png", conti.path("documentImageIcon3").asText());
		assertFalse(conti.path("privacyApprovalCheck").asBoolean());
		// assertEquals on JsonNode compares whole trees, so asking by id and asking through the id
		// filter must give identical records.
		assertEquals(conti, get("/visitor?" + filter("id", "701")).path("records").path(0));
	}

	@Test
	public void registerVisitor() throws Exception {
		// Web.png(3, 2) builds a 3 x 2 PNG data URI. The create is expected to store it as its own
		// image bean, with the sent name as description and the decoded size.
		String created = """
				{"changes":{"Visitor":{"C":[{"lastName":"Marino","firstName":"Elena",
				"documentImage1Src":"%s","documentImage1Name":"Passaporto"}]}}}""".formatted(Web.png(3, 2));
		// The registerVisitor reply is a JSON object with visitorId, read here with send because
		// post would drop the body.
		int id = Web.JSON.readTree(Web.send("/registerVisitor", created).body()).path("visitorId").asInt();
		VisitorBean marino = bean(id, 33);
		// The short name is last name, space, first name.
		assertEquals("Marino Elena", marino.getShortName());
		ImageBean image = bean(marino.getDocumentImageId(0), 48);
		assertEquals("Passaporto", image.getDescription());
		assertEquals(3, image.getWidth());
		assertEquals(2, image.getHeight());
		// With an id present the same endpoint updates in place and answers with that same id.
		HttpResponse<byte[]> updated = Web.send("/registerVisitor", Web.visitorUpdate(id, "\"firstName\":\"Elisa\""));
		assertEquals(id, Web.JSON.readTree(updated.body()).path("visitorId").asInt());
		assertEquals("Elisa", Web.<VisitorBean>bean(id, 33).getFirstname());
	}

	@Test
	public void deleteVisitor() throws Exception {
		// deleteVisitor takes a plain visitorId rather than a changes block.
		post("/deleteVisitor", "{\"visitorId\":707}");
		assertThrows(DataException.class, () -> bean(707, 33));
	}

	@Test
	public void visit() throws Exception {
		// Visit 1001 is read as a record with its visitor, contact and card ids and
		// takebackCheckout given as text.
		JsonNode visit = get("/visit?id=1001").path("records").path(0);
		assertEquals(701, visit.path("visitorId").asInt());
		assertEquals(101, visit.path("contactId").asInt());
		assertEquals(211, visit.path("cardId").asInt());
		assertEquals("accompanied", visit.path("takebackCheckout").asText());
		assertTrue(visit.path("sameStationOrDontCare").asBoolean());
		assertEquals(visit, get("/visit?" + filter("id", "1001")).path("records").path(0));
	}

	@Test
	public void openVisit() throws Exception {
		// The Visit create sends no visitor, station or card. The visitor comes from
		// activity.visitorId, and the Visitor update without an id is applied to that same
		// visitor.
		post("/openVisit", """
				{"activity":{"visitorId":710},"changes":{"Visitor":{"U":[{"vehiclePlate":"MO456RE"}]},
				"Visit":{"C":[{"contactId":102,"siteId":1,"reason":"Consegna"}]}}}""");
		// activitiesOf matches visitors whose last name starts with the text, so only the newly
		// opened visit is expected.
		JsonNode activities = activitiesOf("Moretti");
		assertEquals(1, activities.size());
		assertEquals(102, activities.path(0).path("contactId").asInt());
		// The store gives visitorStatus 1 to a visit without a dismissal date.
		assertEquals(1, activities.path(0).path("visitorStatus").asInt());
		VisitBean visit = bean(activities.path(0).path("visitId").asInt(), 51);
		assertEquals("Consegna", visit.getReason());
		// Station 7 is the same station that closeVisit expects on a returned card, and the card
		// id stays 0 because none was given.
		assertEquals(7, visit.getStation());
		assertEquals("Giulia Ferraro", visit.getOperatorName());
		assertEquals(0, visit.getCardId());
		assertEquals("MO456RE", Web.<VisitorBean>bean(710, 33).getVehiclePlate());
	}

	@Test
	public void updateVisit() throws Exception {
		// cardValidityEnd is sent as a date without a time.
		post("/updateVisit", """
				{"activity":{"visitorId":708,"visitId":1003,"cardId":213},"changes":{
				"Visitor":{"U":[{"email":"costa@example.com"}]},
				"Visit":{"U":[{"notes":"Sala B","cardValidityEnd":"2100-01-01"}]}}}""");
		VisitBean visit = bean(1003, 51);
		assertEquals("Sala B", visit.getNotes());
		// Y2100 is that date at local midnight, and the same value is expected both on the visit
		// and on card 213 named in the activity.
		assertEquals(Web.Y2100, visit.getCardEndValidity().getTime());
		assertEquals(Web.Y2100, Web.<CardBean>bean(213, 47).getValidityEnd());
		assertEquals("costa@example.com", Web.<VisitorBean>bean(708, 33).getEmail());
	}

	@Test
	public void closeVisit() throws Exception {
		// Only the activity ids are sent. Closing stamps a dismissal date, unassigns card 214 and
		// sets its station to 7.
		post("/closeVisit", "{\"activity\":{\"visitorId\":709,\"visitId\":1004,\"cardId\":214}}");
		assertNotNull(Web.<VisitBean>bean(1004, 51).getDismissalDate());
		CardBean card = bean(214, 47);
		assertFalse(card.isAssigned());
		assertEquals(7, card.getStationId());
	}

	@Test
	public void visitReasons() throws Exception {
		// Three reasons are expected, in this order, and reading id 402 alone returns the second
		// one.
		JsonNode all = get("/visitReason");
		assertEquals(3, all.path("total").asInt());
		assertEquals(List.of("Riunione", "Consegna", "Manutenzione"), texts(all.path("records"), "name"));
		assertEquals(List.of("Consegna"), texts(get("/visitReason?id=402").path("records"), "name"));
	}

	@Test
	public void visitorActivities() throws Exception {
		// Web.param URL-encodes an Ext JS sort parameter. Descending visitId gives the three
		// visits from the highest id down.
		JsonNode page = Web.activities("{\"visitorText\":\"Pagani\"}",
				"&" + Web.param("sort", "[{\"property\":\"visitId\",\"direction\":\"DESC\"}]"));
		assertEquals(List.of("1008", "1007", "1006"), texts(page.path("records"), "visitId"));
		assertEquals(3, page.path("total").asInt());
	}

	@Test
	public void passImage() throws Exception {
		// the station prints through layout 601 (85.6 x 54 mm at 300 dpi)
		HttpResponse<byte[]> response = Web.send("/passImage?activityId=1001", null);
		// The endpoint answers with PNG bytes rather than JSON, so the status and content type are
		// checked before decoding.
		assertEquals(200, response.statusCode());
		assertEquals("image/png", response.headers().firstValue("Content-Type").orElse(""));
		BufferedImage layout = ImageIO.read(new ByteArrayInputStream(response.body()));
		// 85.6 mm / 25.4 * 300 = 1011.02 and 54 mm / 25.4 * 300 = 637.8, which gives the 1011 x
		// 638 pixels expected here.
		assertEquals(1011, layout.getWidth());
		assertEquals(638, layout.getHeight());
		// layout id 0: drawn from the pass parameters (50.8 mm) on the 1011 x 638 white background
		PrintActivityPass.Localization localization = new PrintActivityPass.Localization("dd/MM/yyyy", "dd/MM/yyyy HH:mm",
				TimeZone.getTimeZone("Europe/Rome"), "M", "F");
		// Calling PrintActivityPass directly, without an HTTP request, requires its own
		// Localization: date pattern, date-time pattern, zone and the two sex labels.
		BufferedImage pass = new PrintActivityPass(1001, localization, AxsSubject.getClientManager()).execute();
		assertEquals(600, pass.getWidth());
		// The pass keeps the background's aspect at width 600, so its height is 600 * 638 / 1011 =
		// 378 in integer division.
		assertEquals(600 * 638 / 1011, pass.getHeight());
		boolean drawn = false;
		// The scan stops at the first pixel that is not white. Masking with 0xFFFFFF drops alpha,
		// so only the RGB value is compared.
		for (int x = 0; x < pass.getWidth() && !drawn; x++) {
			for (int y = 0; y < pass.getHeight() && !drawn; y++) {
				drawn = (pass.getRGB(x, y) & 0xFFFFFF) != 0xFFFFFF;
			}
		}
		assertTrue("the pass text is drawn", drawn);
	}

	@Test
	public void testReportPdf() throws Exception {
		HttpResponse<byte[]> report = Web.send("/stampa", null);
		assertEquals(200, report.statusCode());
		// ISO-8859-1 maps every byte to one char, so a binary body can be turned into text to
		// check the PDF header.
		assertTrue("a PDF document", new String(report.body(), StandardCharsets.ISO_8859_1).startsWith("%PDF-"));
	}

	@Test
	public void privacyAndFilmApproval() throws Exception {
		// Taken before the posts, so the approval dates stamped by the webapp must be at or after
		// this value.
		long before = System.currentTimeMillis();
		// The Change flags together with the Check flags on the visitor of a new reservation are
		// expected to set both reservation approval fields to 2.
		post("/createReservation", """
				{"changes":{"Visitor":{"U":[{"id":713,"privacyApprovalCheckChange":true,"privacyApprovalCheck":true,
				"filmApprovalCheckChange":true,"filmApprovalCheck":true}]},
				"Reservation":{"C":[{"visitorId":713,"contactId":104,"siteId":1,"reservationEnd":"2099-04-01"}]}}}""");
		JsonNode reserved = get("/reservation?" + filter("visitorId", "713")).path("records").path(0);
		ReservationBean reservation = bean(reserved.path("id").asInt(), 189);
		assertEquals(2, reservation.getPrivacyApproval());
		assertEquals(2, reservation.getFilmApproval());
		// The same flags sent through updateVisit must give visit 1005 the same two values and
		// stamp the visitor's two dates.
		post("/updateVisit", """
				{"activity":{"visitorId":713,"visitId":1005,"cardId":218},"changes":{"Visitor":{"U":[{
				"privacyApprovalCheckChange":true,"privacyApprovalCheck":true,
				"filmApprovalCheckChange":true,"filmApprovalCheck":true}]}}}""");
		VisitBean visit = bean(1005, 51);
		assertEquals(2, visit.getPrivacyApproval());
		assertEquals(2, visit.getFilmApproval());
		VisitorBean visitor = bean(713, 33);
		assertTrue(visitor.getPrivacyApproval().getTime() >= before);
		assertTrue(visitor.getFilmApproval().getTime() >= before);
	}

	@Test
	public void passImageHelpers() {
		// A missing resource gives a 100 x 100 icon from getImage but null from getImageIfPresent.
		ImageIcon missing = ImageLoaderForPrintPass.getImage("missing.png");
		assertEquals(100, missing.getIconWidth());
		assertEquals(100, missing.getIconHeight());
		assertNull(ImageLoaderForPrintPass.getImageIfPresent("missing.png"));
		// The white background has the pass size checked in passImage.
		ImageIcon background = ImageLoaderForPrintPass.getWhiteBackground();
		assertEquals(1011, background.getIconWidth());
		assertEquals(638, background.getIconHeight());
		BufferedImage source = new BufferedImage(100, 50, BufferedImage.TYPE_INT_RGB);
		// A 100 x 50 image turned 45 degrees has a bounding box of 75√2 ≈ 106.07 on each side, and
		// the helper is expected to return 107.
		BufferedImage tilted = ImageUtilsForPrintPass.rotateRadians(source, Math.PI / 4, null);
		assertEquals(107, tilted.getWidth());
		assertEquals(107, tilted.getHeight());
		// A quarter turn swaps width and height.
		BufferedImage upright = ImageUtilsForPrintPass.rotateRadians(source, Math.PI / 2, null);
		assertEquals(50, upright.getWidth());
		assertEquals(100, upright.getHeight());
	}
}
