/*
 * Tests the network persister against a local IngestionServer that records every request. Each
 * test configures the persister, mostly through a JavaScript-style Hashtable given to the JS
 * facade, then logs, flushes and waits for recorded POSTs. Setup gives each test a fresh server on
 * a free port, a fixed Android ID and the claims token t1. The assertions read the method, URI,
 * headers and the newline-separated JSON body of each request.
 */
package com.wellato.logger;

import static com.wellato.logger.TestSupport.logged;
import static com.wellato.logger.TestSupport.table;
import static com.wellato.logger.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.konylabs.android.KonyMain;
import com.wellato.ingestion.IngestionServer;
import com.wellato.ingestion.IngestionServer.Received;
import com.wellato.logger.Core.KonyJSFacade;
import com.wellato.logger.Core.KonyNativeFacade;
import com.wellato.logger.NetworkPersistor.Archiver;
import com.wellato.logger.UserHelperClasses.NetworkPersistorConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/** The network persister: batches POSTed to the ingestion stand-in, resent after a failure. */
@RunWith(RobolectricTestRunner.class)
public class NetworkPersisterTest {
	private IngestionServer server;
	private KonyJSFacade logger;

	@Before
	public void startHost() throws Exception {
		// Port 0 lets the server take a free port, which url reads back; @After stops the server
		// after each test.
		server = new IngestionServer(0);
		// This ID comes back as deviceID in each posted line.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev-1");
		KonyMain.setAppContext(RuntimeEnvironment.getApplication());
		logger = new KonyJSFacade("net");
		// Sent as the X-Kony-Authorization header; emptyTokenAndSmallBufferAreRefused checks that
		// later empty or null tokens leave it in place.
		KonyJSFacade.setClaimsToken("t1");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getPort() + path;
	}

	/** A JavaScript config activating only the network persister with these properties. */
	private static Hashtable<Object, Object> networkConfig(Hashtable<Object, Object> properties) {
		Vector<Object> persistors = new Vector<Object>();
		persistors.add(table("type", 4, "properties", properties));
		// The appInfo values reappear in every posted JSON line, as
		// flushedBatchIsPostedWithTokenAndParams asserts.
		return table("logFilterConfig", table("logLevel", 1), "activatedPersistorList", 4, "persistors", persistors,
				"appInfo", table("appID", "netApp", "appVersion", "2.0", "sessionID", "s9"));
	}

	/**
	 * The count is cumulative over the test: send(3, ...) logs and flushes, waits until three
	 * requests in all have been recorded, and returns the third. The wait is asserted first, so a
	 * timeout fails as such rather than as an index error.
	 */
	private Received send(int requests, String... messages) throws Exception {
		for (String message : messages) {
			logger.logInfo(table("message", message));
		}
		KonyJSFacade.flush();
		assertTrue(waitFor(() -> server.getReceived().size() >= requests));
		return server.getReceived().get(requests - 1);
	}

	@Test
	public void flushedBatchIsPostedWithTokenAndParams() throws Exception {
		KonyJSFacade.setConfig(networkConfig(table("URL", url("/logs"), "maxBufferSize", 200)));
		// The third argument picks headers or queryparams. Query values are URL-encoded, so eu
		// west arrives as eu%20west.
		KonyJSFacade.setGlobalRequestParam("X-Tenant", "acme", "headers");
		KonyJSFacade.setGlobalRequestParam("region", "eu west", "queryparams");
		Received first = send(1, "one", "two", "three");
		assertEquals("POST", first.method);
		assertEquals("/logs?region=eu%20west", first.uri);
		assertEquals("t1", first.header("X-Kony-Authorization"));
		assertEquals("acme", first.header("X-Tenant"));
		assertTrue(first.header("Content-Type").startsWith("text/plain"));
		// Each logged message becomes one JSON line in the body, in logging order: three messages
		// give three lines, and index 1 holds two.
		String[] lines = first.body.split("\n");
		assertEquals(3, lines.length);
		JSONObject line = new JSONObject(lines[1]);
		assertEquals("two", line.getString("message"));
		assertEquals("INFO", line.getString("level"));
		assertEquals("net", line.getString("loggerName"));
		assertEquals("JSThread", line.getString("threadInfo"));
		assertEquals("netApp", line.getString("appID"));
		assertEquals("2.0", line.getString("appVersion"));
		assertEquals("s9", line.getString("sessionID"));
		assertTrue(line.getString("deviceModel").contains("robolectric"));
		assertEquals("dev-1", line.getString("deviceID"));
		// The time is an ISO-8601 timestamp with milliseconds and a numeric offset, with or
		// without a colon inside the offset.
		assertTrue(line.getString("time"), line.getString("time").matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d\\.\\d{3}[+-]\\d\\d:?\\d\\d"));

		// Removing the header leaves the query parameter. Resetting clears both, so the third URI
		// is a bare /logs.
		KonyJSFacade.removeGlobalRequestParam("X-Tenant", "headers");
		Received second = send(2, "four");
		assertNull(second.header("X-Tenant"));
		assertEquals("/logs?region=eu%20west", second.uri);
		KonyJSFacade.resetGlobalRequestParams();
		assertEquals("/logs", send(3, "five").uri);
	}

	@Test
	public void failedBatchIsResentAfterTheNextSuccess() throws Exception {
		KonyJSFacade.setConfig(networkConfig(table("URL", url("/logs"))));
		server.setAnswerStatus(500);
		// send still returns, because the server records the request before it answers 500.
		send(1, "lost-batch");
		assertTrue(waitFor(() -> logged("Network Logger: Response failure")));
		server.setAnswerStatus(200);
		// Three requests in all: the second carries the fresh batch, and the third resends the
		// failed one. After that the archive queue is empty.
		send(3, "fresh-batch");
		List<Received> received = server.getReceived();
		assertTrue(received.get(1).body.contains("fresh-batch"));
		assertTrue(received.get(2).body.contains("lost-batch"));
		assertNull(Archiver.getInstance().dequeue());
	}

	@Test
	public void mockedServiceSendsNothingAndArchivesNothing() throws Exception {
		KonyJSFacade.setConfig(networkConfig(table("URL", url("/logs"), "SHOULD_MOCK", true)));
		logger.logInfo(table("message", "mocked-line"));
		// No request ever arrives in mock mode, so the wait is on the Android log rather than
		// through send.
		KonyJSFacade.flush();
		assertTrue(waitFor(() -> logged("Network Logger (mocked)") && logged("mocked-line")));
		assertTrue(server.getReceived().isEmpty());
		assertNull(Archiver.getInstance().dequeue());
	}

	@Test
	public void secondConfigChangesTheUrl() throws Exception {
		KonyJSFacade.setConfig(networkConfig(table("URL", url("/first"))));
		assertEquals("/first", send(1, "to-first").uri);
		KonyJSFacade.setConfig(networkConfig(table("URL", url("/second"), "maxBufferSize", 300)));
		assertEquals("/second", send(2, "to-second").uri);
	}

	@Test
	public void nativeLevelNameActivatesTheNetworkPersister() throws Exception {
		NetworkPersistorConfig config = new NetworkPersistorConfig();
		config.setUrl(url("/native"));
		// There is no JavaScript config here: the URL comes only from this native persister
		// config, which is set before the facade is built.
		KonyNativeFacade.setPersisterConfig(config);
		KonyNativeFacade nativeLogger = new KonyNativeFacade("nativeNet", RuntimeEnvironment.getApplication());
		KonyNativeFacade.setLogLevelAndActivateNetworkPersistor("info");
		nativeLogger.logDebug("native-debug");
		nativeLogger.logInfo("native-info");
		nativeLogger.logError("native-error");
		KonyNativeFacade.flush();
		// Exactly one request arrives: the INFO level drops native-debug, and the other two lines
		// share one batch.
		assertTrue(waitFor(() -> server.getReceived().size() == 1));
		String body = server.getReceived().get(0).body;
		assertTrue(body.contains("native-info") && body.contains("native-error"));
		assertFalse(body.contains("native-debug"));

		// Turning the level off drops even FATAL, so after switching back to info the second
		// request lacks native-off.
		KonyNativeFacade.setLogLevelAndActivateNetworkPersistor("off");
		nativeLogger.logFatal("native-off");
		KonyNativeFacade.flush();
		KonyNativeFacade.setLogLevelAndActivateNetworkPersistor("info");
		nativeLogger.logInfo("native-back");
		KonyNativeFacade.flush();
		assertTrue(waitFor(() -> server.getReceived().size() == 2));
		assertFalse(server.getReceived().get(1).body.contains("native-off"));
	}

	@Test
	public void emptyTokenAndSmallBufferAreRefused() throws Exception {
		KonyJSFacade.setConfig(networkConfig(table("URL", url("/logs"))));
		// Neither the empty token nor the null token replaces t1, as the header below shows.
		KonyJSFacade.setClaimsToken("");
		KonyJSFacade.setClaimsToken(null);
		// A maxBufferSize of 99 is refused, with LoggerException 217 logged, and the URL stays
		// /logs; the values 200 and 300 used elsewhere are accepted.
		KonyJSFacade.setPersisterConfig(table("type", 4, "properties", table("URL", url("/small"), "maxBufferSize", 99)));
		assertTrue(logged("LoggerException 217"));
		Received received = send(1, "still-t1");
		assertEquals("t1", received.header("X-Kony-Authorization"));
		assertEquals("/logs", received.uri);
	}
}
