/*
 * Checks that KonyLoggerCore.shutdown stops the persister threads before it returns. Building a JS
 * facade starts three threads named under the LogPersisters package, and right after shutdown none
 * of them is alive.
 */
package com.wellato.logger;

import static org.junit.Assert.assertEquals;

import com.konylabs.android.KonyMain;
import com.wellato.logger.Core.KonyJSFacade;
import com.wellato.logger.Core.KonyLoggerCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Shutdown ends the persister threads; alone in its class, as nothing logs after it. */
@RunWith(RobolectricTestRunner.class)
public class ShutdownTest {

	/**
	 * Counts only live threads with that name prefix, so threads belonging to other code are left
	 * out.
	 */
	private static int livePersisterThreads() {
		int count = 0;
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.isAlive() && thread.getName().startsWith("com.wellato.logger.LogPersisters.")) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void shutdownEndsThePersisterThreads() throws Exception {
		KonyMain.setAppContext(RuntimeEnvironment.getApplication());
		new KonyJSFacade("shutdown");
		assertEquals(3, livePersisterThreads());
		KonyLoggerCore.shutdown();
		assertEquals(0, livePersisterThreads());
	}
}
