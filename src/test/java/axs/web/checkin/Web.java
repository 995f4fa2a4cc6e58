package axs.web.checkin;

import static org.junit.Assert.assertEquals;

import axs.web.shiro.AxsSubject;
import axs.wsm.beans.ExtCoreBean;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The webapp in an embedded Jetty, started once per JVM over the tests' seed, and its HTTP calls.
 */
final class Web {
	static final ObjectMapper JSON = new ObjectMapper();
	/** 2100-01-01 at local midnight, sent as "2100-01-01". */
	static final long Y2100 = LocalDate.of(2100, 1, 1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
	private static final DateTimeFormatter LOCAL = DateTimeFormatter.ofPattern("\"yyyy-MM-dd'T'HH:mm:ss\"");
	private static final HttpClient HTTP = HttpClient.newHttpClient();
	private static WebAppContext context;
	private static String base;

	private Web() {
	}

	static synchronized WebAppContext start() throws Exception {
		if (context == null) {
			System.setProperty("axs.seed", new File("src/test/resources/test-seed.json").getAbsolutePath());
			Server server = new Server(0);
			WebAppContext webapp = new WebAppContext("src/main/webapp", "/checkin");
			webapp.setParentLoaderPriority(true);
			webapp.setThrowUnavailableOnStartupException(true);
			server.setHandler(webapp);
			server.start();
			base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/checkin";
			context = webapp;
		}
		return context;
	}

	/** GET when body is null, else POST of the JSON body. */
	static HttpResponse<byte[]> send(String path, String body) throws Exception {
		HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(base + path));
		if (body != null) {
			request.header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(body));
		}
		return HTTP.send(request.build(), HttpResponse.BodyHandlers.ofByteArray());
	}

	static JsonNode get(String path) throws Exception {
		HttpResponse<byte[]> response = send(path, null);
		assertEquals(200, response.statusCode());
		return JSON.readTree(response.body());
	}

	static void post(String path, String body) throws Exception {
		assertEquals(200, send(path, body).statusCode());
	}

	/** A query parameter holding an Ext JS store parameter (JSON text). */
	static String param(String name, String json) {
		return name + "=" + URLEncoder.encode(json, StandardCharsets.UTF_8);
	}

	/** The filter parameter of one property. */
	static String filter(String property, String jsonValue) {
		return param("filter", "[{\"property\":\"" + property + "\",\"value\":" + jsonValue + "}]");
	}

	/** The reply of /visitorActivity for a FilterOnActivity and more parameters. */
	static JsonNode activities(String filterOnActivity, String more) throws Exception {
		return get("/visitorActivity?" + filter("activity", filterOnActivity) + more);
	}

	/** The records of the activities of the visitors whose last name starts with the text. */
	static JsonNode activitiesOf(String lastName) throws Exception {
		return activities("{\"visitorText\":\"" + lastName + "\"}", "").path("records");
	}

	static JsonNode visitor(int id) throws Exception {
		return get("/visitor?id=" + id).path("records").path(0);
	}

	/** A body updating visitor id (changes.Visitor.U[0]) with the JSON fields. */
	static String visitorUpdate(int id, String fields) {
		return "{\"changes\":{\"Visitor\":{\"U\":[{\"id\":" + id + "," + fields + "}]}}}";
	}

	/** A moment in whole seconds as Ext JS sends dates: local date-time text, in quotes. */
	static String localTime(long millis) {
		return LOCAL.format(Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()));
	}

	static <T extends ExtCoreBean> T bean(int id, int type) throws Exception {
		return AxsSubject.getClientManager().readBean(id, (short) type);
	}

	/** A w x h PNG as a data URI. */
	static String png(int w, int h) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", bytes);
		return "data:image/png;base64," + Base64.getEncoder().encodeToString(bytes.toByteArray());
	}
}
