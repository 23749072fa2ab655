/*
 * Tests asynchronous execution on PbjdbcCommand. A command is started with ExecuteAsync and polled
 * with PeekExecuteAsync until that stops returning 1, and only then are its results read. One test
 * cancels a long server sleep and checks that a second command on the same session then finishes
 * within ten seconds. The other runs a callable with a registered date output twice and reads each
 * run's day.
 */
package com.sybase.powerbuilder.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Types;

import org.junit.jupiter.api.Test;

// Job 12: asynchronous execution, also of a procedure with output parameters
class AsyncTest
{
	@Test
	void CancelStopsARunningStatementAndAFinishedOneGivesItsRows() throws Exception
	{
		PbjdbcSession session = TestDb.Session();
		PbjdbcCommand sleep = session.CreateCommand("select pg_sleep(30)", 1);
		assertEquals(0, sleep.ExecuteAsync(60));
		// The half-second pause lets the sleep reach the server, so the peek that follows still
		// sees it running (1).
		Thread.sleep(500);
		assertEquals(1, sleep.PeekExecuteAsync());

		long start = System.nanoTime();
		assertEquals(0, sleep.Cancel());
		// the connection is free again only once the server has stopped the sleep
		PbjdbcCommand quick = session.CreateCommand("select 42 as answer", 1);
		assertEquals(0, quick.ExecuteAsync(10));
		int state;
		while ((state = quick.PeekExecuteAsync()) == 1)
			Thread.sleep(20);
		// Ten seconds in nanoseconds is a third of the thirty-second sleep, so a cancel that left
		// the sleep running would fail this bound.
		assertTrue(System.nanoTime() - start < 10_000_000_000L);

		assertEquals(0, state);
		PbjdbcRowSet rows = quick.GetRowSet();
		assertEquals(1, rows.FetchNext());
		assertEquals(42, rows.GetColumnInt("answer"));
		session.EndSession();
	}

	@Test
	void CallableRunAsynchronouslyTwiceGivesEachRunsDate() throws Exception
	{
		PbjdbcSession session = TestDb.Session();
		TestDb.Execute(session, "create or replace function pb_async_day(n int, out d date)"
			+ " as 'select date ''2024-01-01'' + n' language sql");
		PbjdbcCommand call = session.CreateCommand("{call pb_async_day(?,?)}", 2);
		assertEquals(0, call.RegisterOutParameter(2, Types.DATE));
		for (int n : new int[] { 1, 40 }) {
			assertEquals(0, call.SetInt(1, n));
			assertEquals(0, call.ExecuteAsync(10));
			while (call.PeekExecuteAsync() == 1)
				Thread.sleep(20);
			// The function adds n days to 2024-01-01. For n = 1 that gives January 2 (day 2), and
			// for n = 40 it gives February 10 (day 10).
			assertEquals(n == 1 ? 2 : 10, call.GetDay(2, Types.DATE));
		}
		session.EndSession();
	}
}
