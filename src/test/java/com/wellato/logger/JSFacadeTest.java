/*
 * Calls the JavaScript facade the way app script would, passing nested tables for config and
 * statements. It then checks the Android log, the log files, the shared globals and the listeners.
 * Each test starts by setting the Robolectric application as host context and building a logger
 * named jsLogger. Lines are checked through logged and logText once waitFor has seen the last
 * expected one. withProperties builds contexts whose class loader serves a chosen
 * tab/application.properties or none, so configure can be fed different text in each test.
 */
package com.wellato.logger;

import static com.wellato.logger.TestSupport.filesText;
import static com.wellato.logger.TestSupport.logText;
import static com.wellato.logger.TestSupport.logged;
import static com.wellato.logger.TestSupport.table;
import static com.wellato.logger.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import com.konylabs.android.KonyMain;
import com.wellato.logger.Core.KonyJSFacade;
import com.wellato.logger.Core.KonyLoggerCore;
import com.wellato.logger.LogUtils.LoggerGlobals;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The JavaScript facade's jobs, as an app's JavaScript calls them. */
@RunWith(RobolectricTestRunner.class)
public class JSFacadeTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private KonyJSFacade logger;

	@Before
	public void startHost() {
		KonyMain.setAppContext(RuntimeEnvironment.getApplication());
		logger = new KonyJSFacade("jsLogger");
	}

	@Test
	public void configuredLoggerPutsEachLevelInTheAndroidLog() throws Exception {
		// Console only (activatedPersistorList 2) at level 1, so every level through fatal reaches
		// the Android log with an HH:mm:ss UTC timestamp.
		KonyJSFacade.setConfig(table(
				"appInfo", table("appID", "app1", "appVersion", "1.0"),
				"accumulatorConfig", table("bytesLimit", 5000, "statementsLimit", 50),
				"logFilterConfig", table("logLevel", 1),
				"formatterConfig", table("timeFormat", "HH:mm:ss", "timeZone", "UTC"),
				"activatedPersistorList", 2,
				"overrideConfig", true));
		logger.logTrace(table("message", "m-trace"));
		logger.logDebug(table("message", "m-debug"));
		logger.logInfo(table("message", "m-info"));
		logger.logPerf(table("message", "m-perf"));
		logger.logWarning(table("message", "m-warn"));
		logger.logError(table("message", "m-error"));
		logger.logFatal(table("message", "m-fatal"));
		// Fatal is written last, so once it shows, the test treats all seven lines as present.
		assertTrue(waitFor(() -> logged("m-fatal")));
		for (String level : new String[] { "TRACE", "DEBUG", "INFO", "PERF", "WARN", "ERROR", "FATAL" }) {
			// Each level's line must end in its own lower-case message followed by a newline.
			assertTrue(level, logText().matches("(?s).*\\d\\d:\\d\\d:\\d\\d \\[" + level + "\\] \\[jsLogger\\] \\[JSThread\\][^\\n]*m-"
					+ level.toLowerCase() + "\\n.*"));
		}
		// The appInfo table fills the shared globals.
		assertEquals("app1", LoggerGlobals.getAppID());

		// At level 16 an error passes and a warning does not.
		KonyJSFacade.setLogLevel(16);
		logger.logWarning(table("message", "hidden-warn"));
		logger.logError(table("message", "shown-error"));
		assertTrue(waitFor(() -> logged("shown-error")));
		assertFalse(logged("hidden-warn"));
		assertEquals(16, KonyJSFacade.getLogLevel());

		// 3 is not a level value, so it is refused with 105 and level 16 stays.
		KonyJSFacade.setLogLevel(3);
		assertEquals(16, KonyJSFacade.getLogLevel());
		assertTrue(logged("LoggerException 105"));

		// Tables without a message key only have to go through without an exception escaping.
		logger.logError(table("text", "no message key"));
		logger.logInfo(table("text", "no message key"));
	}

	@Test
	public void configureReadsTheAppsProperties() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		KonyJSFacade.setLogLevel(127);
		// There is no properties file here, so configure reports that there is nothing to
		// configure.
		KonyJSFacade.setContext(withProperties(app, null));
		KonyJSFacade.configure();
		assertTrue(logged("No logging properties to configure logger"));

		// DEBUG sets level 2, and the comma list, even with its space, activates console and file,
		// so the line shows in both.
		KonyJSFacade.setContext(withProperties(app, "logLevel=DEBUG\nactivatePersistors=CONSOLE, FILE\n"));
		KonyJSFacade.configure();
		assertEquals(2, KonyJSFacade.getLogLevel());
		logger.logDebug(table("message", "configured-line"));
		KonyJSFacade.flush();
		File folder = new File(app.getExternalFilesDir(null), "KonyLogger");
		assertTrue(waitFor(() -> logged("configured-line") && filesText(folder).contains("configured-line")));

		// Registered persister count before the two bad files, used below to show that neither
		// NETWORK entry adds a persister.
		int persisters = KonyLoggerCore.getInstance().getLoggerEngine().getRegisteredPersisters().size();
		KonyJSFacade.setContext(withProperties(app, "logLevel=LOUD\nactivatePersistors=NETWORK\n"));
		// LOUD is refused with 105, and the level stays at 2.
		KonyJSFacade.configure();
		assertTrue(logged("LoggerException 105"));
		assertEquals(2, KonyJSFacade.getLogLevel());
		KonyJSFacade.setContext(withProperties(app, "activatePersistors=BOGUS, NETWORK\n"));
		// BOGUS is refused with 201.
		KonyJSFacade.configure();
		assertTrue(logged("LoggerException 201"));
		assertEquals(persisters, KonyLoggerCore.getInstance().getLoggerEngine().getRegisteredPersisters().size());
	}

	/** The app context, its class loader serving tab/application.properties with this text, or none. */
	private Context withProperties(Context base, String properties) throws Exception {
		File root = temp.newFolder();
		if (properties != null) {
			new File(root, "tab").mkdir();
			Files.write(new File(root, "tab/application.properties").toPath(), properties.getBytes("UTF-8"));
		}
		// A null parent means only the temp root is searched, so no properties file elsewhere on
		// the test classpath can be found.
		final ClassLoader loader = new URLClassLoader(new URL[] { root.toURI().toURL() }, null);
		return new ContextWrapper(base) {
			@Override
			public ClassLoader getClassLoader() {
				return loader;
			}
		};
	}

	@Test
	public void logListenerHearsStatementsThatPassTheFilter() {
		final List<Object> heard = new ArrayList<Object>();
		// Level 4 lets info through and holds debug back.
		KonyJSFacade.setLogLevel(4);
		KonyJSFacade.subscribeLogListener(args -> {
			// args[0] is the formatted line, checked below for level, logger and thread.
			heard.add(args[0]);
			return null;
		});
		logger.logInfo(table("message", "heard-info"));
		logger.logDebug(table("message", "filtered-debug"));
		KonyJSFacade.unsubscribeLogListener();
		logger.logError(table("message", "after-unsubscribe"));
		// There is one entry: the debug line was filtered out, and the error came after
		// unsubscribing.
		assertEquals(1, heard.size());
		assertTrue(heard.get(0).toString().contains("[INFO] [jsLogger] [JSThread]"));
		assertTrue(heard.get(0).toString().endsWith("heard-info"));
	}

	@Test
	public void globalRequestParamsAreKeptPerType() {
		KonyJSFacade.setGlobalRequestParam("X-App", "a1", "headers");
		KonyJSFacade.setGlobalRequestParam("channel", "web", "queryparams");
		assertEquals("a1", KonyJSFacade.getGlobalRequestParams("headers").get("X-App"));
		assertEquals(1, KonyJSFacade.getGlobalRequestParams("queryparams").size());
		KonyJSFacade.removeGlobalRequestParam("X-App", "headers");
		assertTrue(KonyJSFacade.getGlobalRequestParams("headers").isEmpty());
		// A map fetched before the reset still holds channel=web afterwards, so the reset does not
		// empty maps already handed out.
		Map<String, String> query = KonyJSFacade.getGlobalRequestParams("queryparams");
		KonyJSFacade.resetGlobalRequestParams();
		assertEquals("web", query.get("channel"));
		assertTrue(KonyJSFacade.getGlobalRequestParams("queryparams").isEmpty());
		// cookies is not a supported type, so reading it gives null and logs an error.
		KonyJSFacade.setGlobalRequestParam("k", "v", "cookies");
		assertNull(KonyJSFacade.getGlobalRequestParams("cookies"));
		assertTrue(logged("Error in getGlobalRequestParams"));
	}

	@Test
	public void setContextMovesTheLogFiles() throws Exception {
		final File external = temp.newFolder();
		// Only getExternalFilesDir is redirected, to a temp folder.
		Context moved = new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public File getExternalFilesDir(String type) {
				return external;
			}
		};
		KonyJSFacade.setContext(moved);
		assertSame(moved, LoggerGlobals.getAppContext());
		KonyJSFacade.setLogLevel(1);
		KonyJSFacade.activatePersistors(1);
		logger.logTrace(table("message", "moved-line"));
		KonyJSFacade.flush();
		// Files now go to the logger folder under the redirected directory.
		assertTrue(waitFor(() -> filesText(new File(external, "KonyLogger")).contains("moved-line")));
	}
}
