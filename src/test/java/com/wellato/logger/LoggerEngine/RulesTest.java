/*
 * Unit checks of the rules beneath the facades: level filtering, accumulator batching, level and
 * persister validation with their error codes, and conversion of table values. Statements come
 * from one helper that wraps a message in a table under the logger name rules. Refusals go through
 * assertRefused, which expects a LoggerException with an exact code. LogAccumulator is observed
 * through a listener that records the size of each flushed batch.
 */
package com.wellato.logger.LoggerEngine;

import static com.wellato.logger.TestSupport.table;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.wellato.logger.Constants.LogLevel;
import com.wellato.logger.Constants.PersisterType;
import com.wellato.logger.LogPersisters.ILogAccumulatorListener;
import com.wellato.logger.LogUtils.CustomClassTypeConvertor;
import com.wellato.logger.LogUtils.LogLevelUtils;
import com.wellato.logger.LogUtils.PersisterUtils;
import com.wellato.logger.LoggerException.LoggerException;
import com.wellato.logger.UserHelperClasses.FilePersistorConfig;
import com.wellato.logger.UserHelperClasses.IPersistor;
import com.wellato.logger.UserHelperClasses.LoggerConfig;
import com.wellato.logger.UserHelperClasses.NetworkPersistorConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/** The rules that the logging jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	private static LogStatement statement(LogLevel level, String message) throws LoggerException {
		return new LogStatement("rules", level, table("message", message));
	}

	@Test
	public void filterPassesTheLevelSetAndAbove() throws Exception {
		LogFilter filter = new LogFilter();
		// A fresh filter has no level set and passes nothing, not even PERF.
		assertFalse(filter.logLevelsCheck(statement(LogLevel.PERF, "none passes")));
		filter.setLogLevel(LogLevel.INFO);
		assertFalse(filter.logLevelsCheck(statement(LogLevel.DEBUG, "below")));
		assertTrue(filter.logLevelsCheck(statement(LogLevel.INFO, "at")));
		assertTrue(filter.logLevelsCheck(statement(LogLevel.PERF, "above")));
		// ALL, value 0, passes even TRACE.
		filter.setLogLevel(LogLevel.ALL);
		assertTrue(filter.logLevelsCheck(statement(LogLevel.TRACE, "all")));
	}

	@Test
	public void accumulatorFlushesAtEitherLimit() throws Exception {
		LoggerConfig config = new LoggerConfig();
		config.setBytesLimit(100);
		// Either limit closes a batch: 100 bytes or 3 statements.
		config.setStatementsLimit(3);
		LogAccumulator accumulator = new LogAccumulator(config);
		final List<Integer> batches = new ArrayList<Integer>();
		ArrayList<ILogAccumulatorListener> listeners = new ArrayList<ILogAccumulatorListener>();
		listeners.add(new ILogAccumulatorListener() {
			@Override
			public void flushEventReceived(Hashtable<Object, Object> context) {
				batches.add(((List<?>) context.get("logStatements")).size());
			}

			@Override
			public void recievedStatement(LogStatement statement) {
			}
		});
		accumulator.subscribeListener(listeners);
		// Flushing an empty accumulator sends no batch, as the empty check below confirms.
		accumulator.flush();
		accumulator.unfilteredStatement(statement(LogLevel.INFO, "a"));
		accumulator.unfilteredStatement(statement(LogLevel.INFO, "b"));
		assertTrue(batches.isEmpty());
		// The third statement meets statementsLimit and closes a batch of 3.
		accumulator.unfilteredStatement(statement(LogLevel.INFO, "c"));
		accumulator.unfilteredStatement(statement(LogLevel.INFO, "60 chars ..................................................."));
		// The test relies on these two messages reaching bytesLimit 100 together, which closes a
		// batch of 2 before the statement limit.
		accumulator.unfilteredStatement(statement(LogLevel.INFO, "40 chars ..............................."));
		assertEquals("[3, 2]", batches.toString());
	}

	@Test
	public void levelValuesAndNamesAreValidated() throws Exception {
		// 0 is ALL, 64 is PERF and 127 is NONE, and the lower-case name debug maps to DEBUG.
		assertEquals(LogLevel.ALL, LogLevelUtils.validateAndGet(0));
		assertEquals(LogLevel.PERF, LogLevelUtils.validateAndGet(64));
		assertEquals(LogLevel.NONE, LogLevelUtils.validateAndGet(127));
		assertEquals(LogLevel.DEBUG, LogLevelUtils.validateAndGet("debug"));
		// 3 falls between level values, while -1 and 128 lie outside them; each of these, along
		// with null and an unknown name, gives 105. Null takes the Integer branch because
		// instanceof String is false for null.
		for (Object invalid : new Object[] { 3, -1, 128, null, "LOUD" }) {
			try {
				if (invalid instanceof String) {
					LogLevelUtils.validateAndGet((String) invalid);
				} else {
					LogLevelUtils.validateAndGet((Integer) invalid);
				}
				fail(String.valueOf(invalid));
			} catch (LoggerException e) {
				assertEquals(105, e.getErrorCode());
			}
		}
	}

	@Test
	public void persisterCodesLabelsAndConfigsAreValidated() throws Exception {
		assertTrue(PersisterUtils.isValidActivationDeactivationCode(1));
		assertTrue(PersisterUtils.isValidActivationDeactivationCode(7));
		assertFalse(PersisterUtils.isValidActivationDeactivationCode(0));
		// 8 sets a bit outside the persister mask, and -1 fails the positive check.
		assertFalse(PersisterUtils.isValidActivationDeactivationCode(8));
		assertFalse(PersisterUtils.isValidActivationDeactivationCode(-1));
		// The lower-case label network maps to NETWORKPERSISTER, and an unknown label gives 201.
		assertEquals(PersisterType.NETWORKPERSISTER, PersisterUtils.validateAndGet("network"));
		assertRefused(201, () -> PersisterUtils.validateAndGet("disk"));

		FilePersistorConfig file = new FilePersistorConfig();
		// Configs with no values set are valid.
		assertTrue(PersisterUtils.isValidPersisterConfig(file));
		assertTrue(PersisterUtils.isValidPersisterConfig(new NetworkPersistorConfig()));
		assertRefused(200, () -> PersisterUtils.isValidPersisterConfig(null));
		// Type 8 is not among the available persisters, so it gives 205.
		assertRefused(205, () -> PersisterUtils.isValidPersisterConfig(new IPersistor() {
			public int getType() {
				return 8;
			}

			public void updateConfig(IPersistor newConfig) {
			}
		}));
		// 1023 and 10241 fall just outside the 1024-10240 range and give 207, while 10240 itself
		// is accepted.
		file.setMaxFileSize(1023);
		assertRefused(207, () -> PersisterUtils.isValidPersisterConfig(file));
		file.setMaxFileSize(10241);
		assertRefused(207, () -> PersisterUtils.isValidPersisterConfig(file));
		file.setMaxFileSize(10240);
		// Zero files gives 208, and one file passes.
		file.setMaxNumberOfLogFiles(0);
		assertRefused(208, () -> PersisterUtils.isValidPersisterConfig(file));
		file.setMaxNumberOfLogFiles(1);
		assertTrue(PersisterUtils.isValidPersisterConfig(file));
		NetworkPersistorConfig network = new NetworkPersistorConfig();
		// 99 is below the minimum buffer size, so it gives 217.
		network.setBufferSize(99);
		assertRefused(217, () -> PersisterUtils.isValidPersisterConfig(network));
	}

	/**
	 * Unlike Runnable, this lets a lambda throw the checked LoggerException.
	 */
	private interface Check {
		void run() throws LoggerException;
	}

	private static void assertRefused(int code, Check check) {
		try {
			check.run();
			// fail throws an AssertionError, which the catch below does not take, so a check that
			// passes fails the test.
			fail("no " + code);
		} catch (LoggerException e) {
			assertEquals(code, e.getErrorCode());
		}
	}

	@Test
	public void tableValuesAreConverted() {
		assertEquals(Integer.valueOf(5), CustomClassTypeConvertor.getInteger(5));
		// A double is truncated rather than rounded, 1024.7 to 1024, and strings are trimmed.
		// Other text, null and booleans give null.
		assertEquals(Integer.valueOf(1024), CustomClassTypeConvertor.getInteger(1024.7));
		assertEquals(Integer.valueOf(12), CustomClassTypeConvertor.getInteger(" 12 "));
		assertNull(CustomClassTypeConvertor.getInteger("twelve"));
		assertNull(CustomClassTypeConvertor.getInteger(null));
		assertNull(CustomClassTypeConvertor.getInteger(true));
		assertTrue(CustomClassTypeConvertor.isBool(false));
		// isBool takes a Boolean or true/false text such as TRUE, but not other words or numbers.
		assertTrue(CustomClassTypeConvertor.isBool("TRUE"));
		assertFalse(CustomClassTypeConvertor.isBool("yes"));
		assertFalse(CustomClassTypeConvertor.isBool(1));
		assertTrue(CustomClassTypeConvertor.getBool("True"));
		assertFalse(CustomClassTypeConvertor.getBool(Boolean.FALSE));
	}
}
