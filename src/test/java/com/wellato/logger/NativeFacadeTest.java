/*
 * Drives the native facade as app code would and checks the results in the Android log and the log
 * files, polling with waitFor because persister threads write asynchronously. The level, persister
 * and flush calls are static, so each one changes the output of every facade at once.
 */
package com.wellato.logger;

import static com.wellato.logger.TestSupport.filesText;
import static com.wellato.logger.TestSupport.logText;
import static com.wellato.logger.TestSupport.logged;
import static com.wellato.logger.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.wellato.logger.Constants.LogLevel;
import com.wellato.logger.Core.KonyNativeFacade;
import com.wellato.logger.UserHelperClasses.LoggerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The native facade's jobs, as an app's native code calls them. */
@RunWith(RobolectricTestRunner.class)
public class NativeFacadeTest {

	@Test
	public void nativeLoggerLogsWithItsCallersPlace() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		new KonyNativeFacade("first", app);
		LoggerConfig config = new LoggerConfig();
		config.setLogLevel(LogLevel.TRACE);
		config.setActivatedPersistorList(2);
		KonyNativeFacade logger = new KonyNativeFacade("native", config, app);
		logFrom(logger, "native-text");
		assertTrue(waitFor(() -> logged("native-text")));
		// Keeps only the last log line that ends in native-text, because the greedy (?s).* skips
		// to the last match: "a\nX native-text\nb\n" gives "X native-text". With no match the
		// whole log is kept, and it then shows up as the assertion message.
		String line = logText().replaceAll("(?s).*\\n([^\\n]*native-text)\\n.*", "$1");
		assertTrue(line, line.contains("[INFO] [native] [Thread[") && line.contains("NativeFacadeTest.java "
				+ NativeFacadeTest.class.getName() + " nativeLoggerLogsWithItsCallersPlace "));

		// Persisters go off before while-off and back on before while-on. The absence check runs
		// only after while-on has arrived, so it is not just racing the persister thread.
		KonyNativeFacade.deactivatePersistors(2);
		logger.logError("while-off");
		KonyNativeFacade.activatePersistors(3);
		logger.logError("while-on");
		assertTrue(waitFor(() -> logged("while-on")));
		assertFalse(logged("while-off"));

		KonyNativeFacade.setLogLevel(LogLevel.WARN);
		assertEquals(8, KonyNativeFacade.getLogLevel());
		logger.logInfo("below-warn");
		logger.logWarning("at-warn");
		KonyNativeFacade.flush();
		File folder = new File(app.getExternalFilesDir(null), "KonyLogger");
		// flush pushes the buffered lines out, but the files still fill on a persister thread,
		// hence the polling.
		assertTrue(waitFor(() -> filesText(folder).contains("at-warn")));
		assertTrue(filesText(folder).contains("while-on"));
		assertFalse(filesText(folder).contains("below-warn"));
	}

	/** One frame between the test and logInfo, for the stack index that Android's runtime needs. */
	private static void logFrom(KonyNativeFacade logger, String text) {
		logger.logInfo(text);
	}

	@Test
	public void levelNameSetsTheLevelAndTheNetworkPersister() {
		new KonyNativeFacade("levels", RuntimeEnvironment.getApplication());
		KonyNativeFacade.setLogLevelAndActivateNetworkPersistor("debug");
		assertEquals(LogLevel.DEBUG.getLogLevelValue(), KonyNativeFacade.getLogLevel());
		// An unknown name leaves DEBUG in place. The logged error quotes LOUD, which shows that
		// the name is upper-cased before the lookup; that is also why the lower-case debug worked.
		KonyNativeFacade.setLogLevelAndActivateNetworkPersistor("loud");
		assertEquals(LogLevel.DEBUG.getLogLevelValue(), KonyNativeFacade.getLogLevel());
		assertTrue(logged("LOUD passed as an argument is an invalid log level"));
		KonyNativeFacade.setLogLevelAndActivateNetworkPersistor("off");
		assertEquals(LogLevel.NONE.getLogLevelValue(), KonyNativeFacade.getLogLevel());
	}
}
