package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The replacement server's own rules that the app's sync loops rely on: catalogue pages that add
 * up to totalCount, and annotation rows matched by the ids each side keeps.
 */
public class StubServerTest {

	private StubServer server;

	@Before
	public void start() throws Exception {
		server = new StubServer();
		server.start(0);
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void catalogueComesInFullPagesUpToItsTotalAndNothingNewAfterItsAnchor() throws Exception {
		Set<Object> ids = new HashSet<Object>();
		int total;
		Map<String, Object> reply;
		do {
			reply = post("grs/api/v1/synccatalogue", "{\"startIndex\":" + ids.size() + ",\"count\":20}");
			Map<String, Object> data = map(reply.get("data"));
			total = ((Number) data.get("totalCount")).intValue();
			List<?> page = (List<?>) data.get("catalogue");
			assertEquals(Math.min(20, total - ids.size()), page.size());
			for (Object book : page) {
				assertTrue(ids.add(map(book).get("bid")));
			}
		} while (ids.size() < total);
		assertTrue("the seed catalogue takes more than one page", total > 20);

		reply = post("grs/api/v1/synccatalogue", "{\"lastUpdated\":\"" + reply.get("timeStamp") + "\",\"startIndex\":0,\"count\":20}");
		assertEquals(0L, map(reply.get("data")).get("totalCount"));
	}

	@Test
	public void annotationSyncAcknowledgesBothIdsAndAnswersChangesSinceTheStamp() throws Exception {
		String sync = "grs//api/v2.0/epub/sync";
		Map<String, Object> ack = post(sync + "OfflineHighlights", "{\"userId\":\"u1\",\"lastSyncTime\":\"0\",\"highlights\":{\"insertRecord\":["
				+ "{\"damsId\":\"1001\",\"serverId\":0,\"offlineId\":\"5\",\"highlightText\":\"cornea\",\"type\":\"H\"},"
				+ "{\"damsId\":\"1001\",\"serverId\":0,\"offlineId\":\"6\",\"highlightText\":\"retina\",\"type\":\"H\"}]}}");
		List<?> inserted = (List<?>) map(ack.get("data")).get("insertRecord");
		assertEquals("5", map(inserted.get(0)).get("offlineId"));
		Object kept = map(inserted.get(0)).get("serverId");
		Object dropped = map(inserted.get(1)).get("serverId");
		String stamp = (String) ack.get("timeStamp");

		Map<String, Object> otherDevice = map(post(sync + "OnlineHighlights", "{\"userId\":\"u1\",\"lastSyncTime\":\"0\"}").get("data"));
		assertEquals(2, ((List<?>) otherDevice.get("insertRecord")).size());
		assertEquals(0, ((List<?>) map(post(sync + "OnlineHighlights", "{\"userId\":\"u1\",\"lastSyncTime\":\"" + stamp + "\"}")
				.get("data")).get("insertRecord")).size());
		assertEquals(0, ((List<?>) map(post(sync + "OnlineHighlights", "{\"userId\":\"u2\"}").get("data")).get("insertRecord")).size());

		post(sync + "OfflineHighlights", "{\"userId\":\"u1\",\"highlights\":{\"updateRecord\":[{\"serverId\":" + kept
				+ ",\"offlineId\":\"5\",\"highlightText\":\"cornea, posterior\"}],\"deleteRecord\":[{\"serverId\":\"" + dropped + "\"}]}}");
		Map<String, Object> changes = map(post(sync + "OnlineHighlights", "{\"userId\":\"u1\",\"lastSyncTime\":\"" + stamp + "\"}").get("data"));
		assertEquals("cornea, posterior", map(((List<?>) changes.get("updateRecord")).get(0)).get("highlightText"));
		assertEquals(dropped, map(((List<?>) changes.get("deleteRecord")).get(0)).get("serverId"));
		assertEquals(0, ((List<?>) changes.get("insertRecord")).size());
	}

	private Map<String, Object> post(String path, String json) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/" + path).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/json");
		OutputStream out = connection.getOutputStream();
		out.write(json.getBytes(StandardCharsets.UTF_8));
		out.close();
		assertEquals(200, connection.getResponseCode());
		return map(Json.parse(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8)));
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> map(Object value) {
		return (Map<String, Object>) value;
	}
}
