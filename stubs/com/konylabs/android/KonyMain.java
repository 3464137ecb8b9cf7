package com.konylabs.android;

import android.content.Context;

/**
 * Stand-in for the host runtime's main class, which is not part of this library: it only holds
 * the app context that the host sets when the app starts.
 */
public class KonyMain {
	private static Context appContext;

	public static Context getAppContext() {
		return appContext;
	}

	/** Called by the host (here: the example or a test) once the app context exists. */
	public static void setAppContext(Context context) {
		appContext = context;
	}
}
