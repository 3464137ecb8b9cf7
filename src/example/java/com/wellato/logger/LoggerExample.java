package com.wellato.logger;

import static com.wellato.logger.TestSupport.table;
import static com.wellato.logger.TestSupport.waitFor;

import android.app.Application;

import com.konylabs.android.KonyMain;
import com.wellato.ingestion.IngestionServer;
import com.wellato.logger.Core.KonyJSFacade;
import com.wellato.logger.Core.KonyNativeFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

/**
 * The example: Robolectric plays the Android runtime and the stand-ins of stubs/ the rest of the
 * host; then it logs as an app would, through both facades and all three persisters.
 * Run: mvn -q test -Dtest=LoggerExample
 */
@RunWith(RobolectricTestRunner.class)
public class LoggerExample {

	@Test
	public void run() throws Exception {
		// The host's part: the app context, and a log-ingestion server on a free loopback port.
		Application app = RuntimeEnvironment.getApplication();
		KonyMain.setAppContext(app);
		IngestionServer server = new IngestionServer(0);

		// The app's part.
		Vector<Object> persistors = new Vector<Object>();
		persistors.add(table("type", 1, "properties", table("maxFileSize", 4096, "maxNumberOfLogFiles", 3)));
		persistors.add(table("type", 4, "properties", table("URL", "http://127.0.0.1:" + server.getPort() + "/logs")));
		KonyJSFacade jsLogger = new KonyJSFacade("exampleJS", table(
				"appInfo", table("appID", "exampleApp", "appVersion", "1.0"),
				"logFilterConfig", table("logLevel", 2),
				"activatedPersistorList", 7,
				"persistors", persistors));
		KonyJSFacade.setClaimsToken("example-token");
		KonyJSFacade.subscribeLogListener(args -> {
			System.out.println("[listener] " + args[0]);
			return null;
		});
		KonyNativeFacade nativeLogger = new KonyNativeFacade("exampleNative", app);

		jsLogger.logTrace(table("message", "trace: below DEBUG, filtered out"));
		jsLogger.logDebug(table("message", "debug from JavaScript"));
		jsLogger.logWarning(table("message", "warning from JavaScript"));
		nativeLogger.logInfo("info from native code");
		nativeLogger.logError("error from native code");
		KonyJSFacade.flush();

		File folder = new File(app.getExternalFilesDir(null), "KonyLogger");
		waitFor(() -> !server.getReceived().isEmpty() && TestSupport.filesText(folder).contains("error from native"));
		for (File file : TestSupport.logFiles(folder)) {
			System.out.println("[file] " + file + ":\n" + new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		}
		for (IngestionServer.Received request : server.getReceived()) {
			System.out.println("[server got] " + request.method + " " + request.uri + " token "
					+ request.header("X-Kony-Authorization") + ":\n" + request.body);
		}
		server.stop();
	}
}
