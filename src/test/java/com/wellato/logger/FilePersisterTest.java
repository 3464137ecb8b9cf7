/*
 * Drives the file persister through the JavaScript facade, the native facade and LogRotator
 * directly, then reads back the log files to check their count, sizes and text. Before each test
 * the host and facade get the Robolectric application as context, and a fresh JavaScript logger
 * named files is built. The folder field points at the logger folder inside the app's external
 * files folder. Writes are followed by a flush, and checks wait through waitFor until the last
 * expected line shows up before files are counted.
 */
package com.wellato.logger;

import static com.wellato.logger.TestSupport.filesText;
import static com.wellato.logger.TestSupport.logFiles;
import static com.wellato.logger.TestSupport.logged;
import static com.wellato.logger.TestSupport.table;
import static com.wellato.logger.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.konylabs.android.KonyMain;
import com.wellato.logger.Core.KonyJSFacade;
import com.wellato.logger.Core.KonyNativeFacade;
import com.wellato.logger.LogUtils.LogRotator;
import com.wellato.logger.LoggerException.LoggerException;
import com.wellato.logger.UserHelperClasses.FilePersistorConfig;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The file persister: rotating log files under the app's external files folder. */
@RunWith(RobolectricTestRunner.class)
public class FilePersisterTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private KonyJSFacade logger;
	private File folder;

	@Before
	public void startHost() {
		KonyMain.setAppContext(RuntimeEnvironment.getApplication());
		KonyJSFacade.setContext(RuntimeEnvironment.getApplication());
		logger = new KonyJSFacade("files");
		folder = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "KonyLogger");
	}

	@Test
	public void javaScriptConfigRotatesTheFiles() throws Exception {
		List<Object> persistors = new ArrayList<Object>();
		// Type 1, capped at 1024 bytes and two files; activatedPersistorList uses the same code 1
		// to turn this persister on.
		persistors.add(table("type", 1, "properties", table("maxFileSize", 1024, "maxNumberOfLogFiles", 2)));
		KonyJSFacade.setConfig(table("logFilterConfig", table("logLevel", 1), "activatedPersistorList", 1,
				"persistors", persistors));
		writeLines("js", 60);
		// The trailing space keeps js-5 from matching inside js-59, and the same holds for js-0
		// below.
		assertTrue(waitFor(() -> filesText(folder).contains("js-59 ")));
		assertFiles(2, 1024);
		// Sixty lines overflow two 1024-byte files, so the earliest lines must have been rotated
		// away.
		assertFalse(filesText(folder).contains("js-0 "));
		// With no formatterConfig, a line starts with a millisecond timestamp, followed by the
		// level, the logger name and the thread in brackets.
		assertTrue(filesText(folder).matches("(?s)\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} \\[INFO\\] \\[files\\] \\[JSThread\\].*"));
	}

	@Test
	public void nativeConfigWritesTheFile() throws Exception {
		KonyNativeFacade.setPersisterConfig(fileConfig(2048, 3));
		KonyNativeFacade.setLogLevel(com.wellato.logger.Constants.LogLevel.DEBUG);
		KonyNativeFacade.activatePersistors(1);
		new KonyNativeFacade("nativeFiles", RuntimeEnvironment.getApplication()).logDebug("native-file-line");
		KonyNativeFacade.flush();
		assertTrue(waitFor(() -> filesText(folder).contains("[DEBUG] [nativeFiles]")
				&& filesText(folder).contains("native-file-line")));
	}

	@Test
	public void invalidConfigIsRefusedAndSecondConfigTakesEffect() throws Exception {
		KonyJSFacade.setLogLevel(1);
		KonyJSFacade.activatePersistors(1);
		KonyNativeFacade.setPersisterConfig(fileConfig(1024, 2));
		// 10 bytes is under the 1024-byte minimum and 999999 is over the 10240 maximum, both code
		// 207, and zero files gives 208. Refused configs are only logged, and the 1024/2 config
		// stays in force.
		KonyNativeFacade.setPersisterConfig(fileConfig(10, 2));
		assertTrue(logged("LoggerException 207"));
		KonyNativeFacade.setPersisterConfig(fileConfig(999999, 2));
		KonyNativeFacade.setPersisterConfig(fileConfig(2048, 0));
		assertTrue(logged("LoggerException 208"));
		writeLines("kept", 60);
		assertTrue(waitFor(() -> filesText(folder).contains("kept-59 ")));
		assertFiles(2, 1024);

		// A valid second config replaces the first, so later lines fill up to three files of about
		// 2048 bytes.
		KonyNativeFacade.setPersisterConfig(fileConfig(2048, 3));
		writeLines("second", 80);
		assertTrue(waitFor(() -> filesText(folder).contains("second-79 ")));
		assertFiles(3, 2048);
	}

	@Test
	public void rotatorKeepsSizeAndCount() throws Exception {
		try {
			// A null folder is refused with code 304.
			new LogRotator(null, 2, 100);
			fail();
		} catch (LoggerException e) {
			assertEquals(304, e.getErrorCode());
		}
		File dir = temp.newFolder();
		LogRotator rotator = new LogRotator(dir.getPath(), 2, 100);
		writeRotated(rotator, 0, 12);
		// 40 bytes a line: three lines reach 100 bytes, so lines 0-11 filled files 1-4, and 1-2 are gone
		assertEquals("[KonyLogger_3.log, KonyLogger_4.log]", names(dir));
		assertEquals(120, logFiles(dir).get(0).length());
		assertTrue(filesText(dir).startsWith("line 6 ") && filesText(dir).trim().endsWith("line 11"));

		rotator.updateLogRotator(dir.getPath(), 3, 200);
		writeRotated(rotator, 12, 20);
		assertEquals("[KonyLogger_4.log, KonyLogger_5.log, KonyLogger_6.log]", names(dir));
		assertEquals(200, logFiles(dir).get(0).length());
	}

	private static void writeRotated(LogRotator rotator, int from, int to) throws Exception {
		for (int i = from; i < to; i++) {
			// Pads each line to 39 characters plus the line separator, giving the 40 bytes the
			// counts above assume.
			rotator.getFileWriter().write(String.format("%-39s%n", "line " + i));
			// Flushes first, so the written bytes are in the file when rotateLogFile runs.
			rotator.getFileWriter().flush();
			rotator.rotateLogFile();
		}
	}

	private static String names(File dir) {
		List<String> names = new ArrayList<String>();
		for (File file : logFiles(dir)) {
			names.add(file.getName());
		}
		return names.toString();
	}

	private static FilePersistorConfig fileConfig(int maxFileSize, int maxNumberOfLogFiles) {
		FilePersistorConfig config = new FilePersistorConfig();
		config.setMaxFileSize(maxFileSize);
		config.setMaxNumberOfLogFiles(maxNumberOfLogFiles);
		return config;
	}

	private void writeLines(String prefix, int count) {
		for (int i = 0; i < count; i++) {
			logger.logInfo(table("message", prefix + "-" + i + " of a statement long enough to fill the files"));
		}
		KonyJSFacade.flush();
	}

	/** count files, none past maxFileSize by more than one line */
	private void assertFiles(int count, int maxFileSize) {
		assertEquals(count, logFiles(folder).size());
		for (File file : logFiles(folder)) {
			assertTrue(file.length() + " bytes", file.length() < maxFileSize + 150);
		}
	}
}
