/*
 * Checks the webapp's rules and error paths on the same embedded server and seed as
 * CheckinJobsTest. Each test posts changes or a query, then reads the result back as JSON or as a
 * stored bean. Together they cover value mappings, approval dates, authorization storage, hidden
 * reservations, card sources, paging and search, pass labels and refused input. Refused requests
 * are expected to answer 500, except an unmatched reserved card, whose reply must name the card.
 */
package axs.web.checkin;

import static axs.web.checkin.Web.activities;
import static axs.web.checkin.Web.activitiesOf;
import static axs.web.checkin.Web.bean;
import static axs.web.checkin.Web.filter;
import static axs.web.checkin.Web.get;
import static axs.web.checkin.Web.localTime;
import static axs.web.checkin.Web.post;
import static axs.web.checkin.Web.send;
import static axs.web.checkin.Web.visitor;
import static axs.web.checkin.Web.visitorUpdate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import axs.web.checkin.json.VisitorJsonDao;
import axs.wsm.beans.CardBean;
import axs.wsm.beans.VisitBean;
import axs.wsm.beans.VisitorBean;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules, branches and error paths of the webapp's code, one test per group of related cases.
 */
public class CheckinRulesTest {
	/**
	 * Milliseconds in one day, used to place approval dates a given number of days back.
	 */
	private static final long DAY = 86400000L;

	@BeforeClass
	public static void startWebapp() throws Exception {
		Web.start();
	}

	@Test
	public void takebackMappingAndSameStation() throws Exception {
		// Opening with a card at the signed-in station must yield same station true and ongoing as
		// the default takeback.
		post("/openVisit", "{\"activity\":{\"visitorId\":714,\"cardId\":219}}");
		int visitId = activitiesOf("Rizzo").path(0).path("visitId").asInt();
		JsonNode opened = get("/visit?id=" + visitId).path("records").path(0);
		assertTrue("opened at this station", opened.path("sameStationOrDontCare").asBoolean());
		assertEquals("ongoing", opened.path("takebackCheckout").asText());
		assertFalse("another station's visit, closeOthersVisit false",
				get("/visit?id=1002").path("records").path(0).path("sameStationOrDontCare").asBoolean());
		// Each pair is the JSON sent and the text read back: alone and accompanied are kept, 1
		// reads as alone, and an unknown text or null falls back to ongoing. The rows run in order
		// on one visit, so the second alone checks that the value can leave ongoing again.
		String[][] sentAndRead = { { "\"alone\"", "alone" }, { "1", "alone" }, { "\"accompanied\"", "accompanied" },
				{ "\"sideways\"", "ongoing" }, { "\"alone\"", "alone" }, { "null", "ongoing" } };
		for (String[] takeback : sentAndRead) {
			post("/updateVisit", "{\"activity\":{\"visitorId\":714,\"visitId\":" + visitId + ",\"cardId\":219},"
					+ "\"changes\":{\"Visit\":{\"U\":[{\"takebackCheckout\":" + takeback[0] + "}]}}}");
			assertEquals(takeback[0], takeback[1],
					get("/visit?id=" + visitId).path("records").path(0).path("takebackCheckout").asText());
		}
	}

	@Test
	public void approvalExpiryAndChangeFlags() throws Exception {
		// privacy approvals last 30 days, film approvals (expiration 0) never expire
		long now = System.currentTimeMillis() / 1000 * 1000;
		// Privacy 10 days back is within the 30 days, and film 1000 days back still counts because
		// film never expires.
		post("/registerVisitor", visitorUpdate(716, "\"privacyApproval\":" + localTime(now - 10 * DAY)
				+ ",\"filmApproval\":" + localTime(now - 1000 * DAY)));
		assertTrue(visitor(716).path("privacyApprovalCheck").asBoolean());
		assertTrue(visitor(716).path("filmApprovalCheck").asBoolean());
		// Check without Change keeps the dates
		post("/registerVisitor", visitorUpdate(716, "\"privacyApprovalCheck\":false,\"filmApprovalCheck\":true"));
		// Check false without its Change flag leaves the privacy date in place.
		VisitorBean villa = bean(716, 33);
		assertEquals(now - 10 * DAY, villa.getPrivacyApproval().getTime());
		assertEquals(now - 1000 * DAY, villa.getFilmApproval().getTime());
		assertFalse("expiration 0: never expired", VisitorJsonDao.checkFilmExpired(villa));
		// Change with Check stamps now, Change without Check clears
		post("/registerVisitor", visitorUpdate(716, "\"privacyApprovalCheckChange\":true,\"privacyApprovalCheck\":true,"
				+ "\"filmApprovalCheckChange\":true"));
		villa = bean(716, 33);
		assertTrue(villa.getPrivacyApproval().getTime() >= now);
		// A Change flag without Check clears the film date even though it was checked before.
		assertNull(villa.getFilmApproval());
		assertFalse("no approval", visitor(716).path("filmApprovalCheck").asBoolean());
		post("/registerVisitor", visitorUpdate(716, "\"privacyApprovalCheckChange\":true,"
				+ "\"filmApprovalCheckChange\":true,\"filmApprovalCheck\":true"));
		villa = bean(716, 33);
		assertNull(villa.getPrivacyApproval());
		assertTrue(villa.getFilmApproval().getTime() >= now);
		// 40 days back is past the 30-day limit.
		post("/registerVisitor", visitorUpdate(716, "\"privacyApproval\":" + localTime(now - 40 * DAY)));
		assertFalse("older than 30 days", visitor(716).path("privacyApprovalCheck").asBoolean());
	}

	@Test
	public void authorizationRoundTrip() throws Exception {
		// [7,7,0] comes back as [7], so the duplicate and the 0 are dropped, while 302 stays as an
		// empty list.
		post("/registerVisitor", visitorUpdate(715, "\"authorizations\":{\"301\":[7,7,0],\"302\":[]}"));
		JsonNode authorizations = visitor(715).path("authorizations");
		assertEquals(Web.JSON.readTree("{\"301\":[7],\"302\":[]}"), authorizations);
		assertEquals(8, Web.<VisitorBean>bean(715, 33).getAuthorizations().getMaxAuthorizations());
		// no authorizations field: the stored ones stay
		post("/registerVisitor", visitorUpdate(715, "\"society\":\"Mancini Srl\""));
		assertEquals(authorizations, visitor(715).path("authorizations"));
	}

	@Test
	public void reservationsOfOtherContactsHiddenFromLimitedOperator() throws Exception {
		// operator 104 has a limited policy and showOnlyMyReservation is on: 802 is for contact 101
		JsonNode listed = get("/reservation?" + filter("visitorId", "702"));
		assertEquals(1, listed.path("records").size());
		assertEquals(801, listed.path("records").path(0).path("id").asInt());
		assertEquals(1, listed.path("total").asInt());
	}

	@Test
	public void cardSourcesOfOpenedVisit() throws Exception {
		// The card reaches openVisit in three ways: a card id together with a Card change, a bare
		// card id, or a reservedCard found by code and format.
		post("/openVisit", "{\"activity\":{\"visitorId\":712,\"cardId\":215},"
				+ "\"changes\":{\"Card\":{\"U\":[{\"validityEnd\":\"2100-01-01\"}]}}}");
		post("/openVisit", "{\"activity\":{\"visitorId\":712,\"cardId\":216}}");
		post("/openVisit", "{\"activity\":{\"visitorId\":712},\"reservedCard\":{\"cardCode\":\"C217\",\"cardFormatId\":3}}");
		Map<Integer, Integer> visitByCard = new HashMap<>();
		// The key is cardId, so Set.of checks that each source produced a visit with the expected
		// card.
		activitiesOf("Lombardo").forEach(a -> visitByCard.put(a.path("cardId").asInt(), a.path("visitId").asInt()));
		assertEquals(Set.of(215, 216, 217), visitByCard.keySet());
		for (int card : visitByCard.keySet()) {
			assertTrue("card " + card + " assigned", Web.<CardBean>bean(card, 47).isAssigned());
		}
		// The Card change sent with the first open is applied to card 215.
		assertEquals(Web.Y2100, Web.<CardBean>bean(215, 47).getValidityEnd());
		// copied from the reserved card
		assertEquals(4102444800000L, Web.<VisitBean>bean(visitByCard.get(217), 51).getCardEndValidity().getTime());
	}

	@Test
	public void activityPagingAndPlateSearch() throws Exception {
		// limit caps the records but not the total.
		JsonNode page = activities("{\"visitorText\":\"Pagani\"}", "&limit=2");
		assertEquals(2, page.path("records").size());
		assertEquals("counted by the second query", 3, page.path("total").asInt());
		// With surname search off and plate search on, the text matches plates only, and all three
		// activities belong to visitor 711.
		JsonNode plate = activities("{\"visitorText\":\"PG777\",\"surnameCheck\":false,\"plateCheck\":true}", "");
		assertEquals(3, plate.path("records").size());
		assertEquals(3, plate.path("total").asInt());
		plate.path("records").forEach(a -> assertEquals(711, a.path("visitorId").asInt()));
		// With plateCheck on, the lowercase fragment still matches a plate.
		assertEquals("plate or surname", 3, activities("{\"visitorText\":\"pg7\",\"plateCheck\":true}", "").path("records").size());
		assertEquals("neither", 0, activities("{\"visitorText\":\"Zq\",\"plateCheck\":true}", "").path("records").size());
	}

	@Test
	public void passSexLabels() {
		PrintActivityPass.Localization localization = new PrintActivityPass.Localization("dd/MM/yyyy", "dd/MM/yyyy HH:mm",
				TimeZone.getTimeZone("Europe/Rome"), "Uomo", "Donna");
		// Only exact, case-sensitive M or F map to a label, and anything else, null included,
		// gives an empty string.
		assertEquals("Uomo", localization.localSex("M"));
		assertEquals("Donna", localization.localSex("F"));
		assertEquals("", localization.localSex("m"));
		assertEquals("", localization.localSex(null));
		assertEquals("", localization.localSex("MF"));
	}

	@Test
	public void refusedInput() throws Exception {
		// An updateVisit body without an activity is refused with 500.
		assertEquals("no activity", 500, send("/updateVisit", "{\"changes\":{}}").statusCode());
		assertEquals("malformed address id", 500, send("/address?id=101-2", null).statusCode());
		assertEquals("activity 0", 500, send("/passImage?activityId=0", null).statusCode());
		// Here only the reply text is checked, not the status.
		String noCard = new String(send("/openVisit", "{\"activity\":{\"visitorId\":712},"
				+ "\"reservedCard\":{\"cardCode\":\"C999\",\"cardFormatId\":3}}").body());
		assertTrue("no card matches the reserved one", noCard.contains("No single card matches the reserved card C999"));
		assertEquals("unreadable image", 500, send("/registerVisitor",
				visitorUpdate(715, "\"documentImage2Src\":\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAA\"")).statusCode());
	}
}
