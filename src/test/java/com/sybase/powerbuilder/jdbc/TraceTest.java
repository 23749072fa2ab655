/*
 * Tests a session's trace log and the login timeout. SetLogStream with a path sends trace lines to
 * that file, and an empty string stops them, so only the first failing CreateSession is logged. A
 * path in a missing directory fails with an IOException message. The static SetLoginTimeOut bounds
 * CreateSession against a socket that accepts connections but never replies, and it is set back to
 * 0 in a finally block.
 */
package com.sybase.powerbuilder.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Job 8: trace log and login timeout
class TraceTest
{
	@Test
	void TraceGoesToTheLogFileUntilItIsStopped(@TempDir Path dir) throws Exception
	{
		Path log = dir.resolve("pbjdbc.log");
		PbjdbcSession session = new PbjdbcSession();
		assertEquals(0, session.SetLogStream(log.toString()));
		// The missing driver class makes CreateSession fail, which writes a ClassNotFoundException
		// line to the log.
		assertEquals(-1, session.CreateSession("no.such.Driver", TestDb.URL));
		assertEquals(0, session.SetLogStream(""));
		assertEquals(-1, session.CreateSession("other.missing.Driver", TestDb.URL));

		String trace = Files.readString(log);
		assertTrue(trace.contains("Java PbjdbcSession::CreateSession ClassNotFoundException thrown for no.such.Driver"));
		// The second failure happened after logging stopped, so its driver name is absent.
		assertFalse(trace.contains("other.missing.Driver"));

		assertEquals(-1, session.SetLogStream(dir.resolve("no/such/dir/x.log").toString()));
		assertTrue(session.GetLastError().GetError().startsWith("IOException thrown for "));
	}

	@Test
	void LoginTimeoutBoundsCreateSessionOnAServerThatNeverAnswers() throws Exception
	{
		// accepts connections (the kernel's backlog) but never answers
		try (ServerSocket silent = new ServerSocket(0)) {
			// Port 0 asks the system for a free port, which is read back here to build the URL.
			String url = "jdbc:mariadb://127.0.0.1:" + silent.getLocalPort() + "/test";
			PbjdbcSession session = new PbjdbcSession();
			// Two seconds, so the ten-second bound below leaves room for the driver's own setup.
			assertTrue(PbjdbcSessionBase.SetLoginTimeOut(2));
			long start = System.nanoTime();
			try {
				assertEquals(-1, session.CreateSession("org.mariadb.jdbc.Driver", url, "root", ""));
			} finally {
				// Reset even when the assertion fails, since the timeout is static.
				PbjdbcSessionBase.SetLoginTimeOut(0);
			}
			// Integer division truncates to whole seconds, so anything under 10 s passes.
			long seconds = (System.nanoTime() - start) / 1_000_000_000L;
			assertTrue(seconds < 10, seconds + " s");
			assertTrue(session.GetLastError().GetSQLError().length() > 0);
		}
	}
}
