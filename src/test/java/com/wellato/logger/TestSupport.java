package com.wellato.logger;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Waits for the persister threads and reads what they wrote. */
public final class TestSupport {

	/** A JavaScript table: keys and values in turn. */
	public static Hashtable<Object, Object> table(Object... keysAndValues) {
		Hashtable<Object, Object> table = new Hashtable<Object, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			table.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return table;
	}

	/** Idles the main looper (Volley's callbacks) until the condition holds, at most 10 s. */
	public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return true;
	}

	/** Every message of the Android log so far, a line each. */
	public static String logText() {
		StringBuilder text = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			text.append(item.msg).append('\n');
		}
		return text.toString();
	}

	public static boolean logged(String text) {
		return logText().contains(text);
	}

	/** The .log files of a folder, oldest first. */
	public static List<File> logFiles(File dir) {
		List<File> files = new ArrayList<File>();
		File[] all = dir.listFiles((folder, name) -> name.endsWith(".log"));
		if (all != null) {
			files.addAll(Arrays.asList(all));
		}
		files.sort((a, b) -> Long.compare(index(a), index(b)));
		return files;
	}

	private static long index(File file) {
		return Long.parseLong(file.getName().replaceAll("\\D", ""));
	}

	/** The text of all log files of a folder, oldest first. */
	public static String filesText(File dir) {
		StringBuilder text = new StringBuilder();
		for (File file : logFiles(dir)) {
			try {
				text.append(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
			} catch (Exception e) {
				// the rotator may have just deleted it
			}
		}
		return text.toString();
	}
}
