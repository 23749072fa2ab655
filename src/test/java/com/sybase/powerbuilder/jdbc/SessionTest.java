/*
 * Tests opening and ending sessions. CreateSession is tried with a URL that carries the
 * credentials, with separate user and password, and with a semicolon-separated property string.
 * PbjdbcSessionEx is tried over a connection the caller owns. The last test checks the guard that
 * keeps transaction-server sessions and plain sessions apart. Calls return 0 or -1, and
 * GetLastError holds the details.
 */
package com.sybase.powerbuilder.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.jupiter.api.Test;

// Jobs 1, 2 and 3: sessions, a session over a caller's connection, the transaction-server guard
class SessionTest
{
	@Test
	void OpenAndEndSessionsInEachForm() throws Exception
	{
		PbjdbcSession session = new PbjdbcSession();
		// User and password travel in the URL query, so the two-argument form needs nothing else.
		assertEquals(0, session.CreateSession(TestDb.DRIVER,
			TestDb.URL + "?user=" + TestDb.USER + "&password=" + TestDb.PASSWORD));
		assertEquals(TestDb.USER, TestDb.Query(session, "select current_user"));
		Connection connection = session.GetConnection();
		assertEquals(0, session.EndSession());
		// Ending a session closes the connection it opened, and a second end fails with "Not
		// Connected.".
		assertTrue(connection.isClosed());
		assertEquals(-1, session.EndSession());
		assertEquals("Not Connected.", session.GetLastError().GetError());

		session = TestDb.Session();
		assertEquals("1", TestDb.Query(session, "select 1"));
		assertEquals(0, session.EndSession());

		session = new PbjdbcSession();
		// Each name=value pair ends in a semicolon, and ApplicationName reaches the server as
		// application_name.
		assertEquals(0, session.CreateSession(TestDb.DRIVER, TestDb.URL,
			"user=" + TestDb.USER + ";password=" + TestDb.PASSWORD + ";ApplicationName=pbjdbc test;"));
		assertEquals("pbjdbc test", TestDb.Query(session, "select current_setting('application_name')"));
		assertEquals(0, session.EndSession());
	}

	@Test
	void CreateSessionFailures()
	{
		PbjdbcSession session = new PbjdbcSession();
		assertEquals(-1, session.CreateSession("no.such.Driver", TestDb.URL, TestDb.USER, TestDb.PASSWORD));
		assertEquals("Could not load class no.such.Driver", session.GetLastError().GetError());

		// 28000 is the invalid-authorization state, and the SQL error text names the rejected
		// role.
		assertEquals(-1, session.CreateSession(TestDb.DRIVER, TestDb.URL, "pbjdbc_no_such_role", ""));
		assertEquals("28000", session.GetLastError().GetSQLState());
		assertTrue(session.GetLastError().GetSQLError().contains("pbjdbc_no_such_role"));
	}

	@Test
	void SessionOverACallersConnectionLeavesItOpen() throws Exception
	{
		try (Connection connection = DriverManager.getConnection(TestDb.URL, TestDb.USER, TestDb.PASSWORD)) {
			PbjdbcSessionEx session = new PbjdbcSessionEx();
			assertEquals(0, session.CreateSession(connection));
			assertEquals("2", TestDb.Query(session, "select 2"));
			// Ending a session built on the caller's connection leaves that connection open for
			// the try-with-resources to close.
			assertEquals(0, session.EndSession());
			assertFalse(connection.isClosed());
		}
		// A fresh PbjdbcSessionEx with no connection cannot be ended.
		assertEquals(-1, new PbjdbcSessionEx().EndSession());
	}

	@Test
	void TransactionServerSessionsRefuseThePlainCallsAndPlainOnesTheJaguarCalls()
	{
		// Both transaction-server kinds refuse CreateSession with error code 2, and refuse
		// EndSession with a fixed message.
		for (int server : new int[] { PbjdbcSession.sm_iJaguarCTS, PbjdbcSession.sm_iMTS }) {
			PbjdbcSession session = new PbjdbcSession(server);
			assertEquals(-1, session.CreateSession(TestDb.DRIVER, TestDb.URL, TestDb.USER, TestDb.PASSWORD));
			assertEquals(2, session.GetLastError().GetErrorCode());
			assertEquals(-1, session.EndSession());
			assertEquals("Cannot end session in a Transaction Server", session.GetLastError().GetError());
		}

		PbjdbcSession plain = new PbjdbcSession();
		// A plain session refuses the Jaguar calls in turn, again with code 2 from
		// EndJaguarSession.
		assertEquals(-1, plain.CreateJaguarSession(TestDb.USER, TestDb.PASSWORD, TestDb.URL, "cache", ""));
		assertEquals("Not in Jaguar Transaction Server", plain.GetLastError().GetError());
		assertEquals(-1, plain.EndJaguarSession(""));
		assertEquals(2, plain.GetLastError().GetErrorCode());
	}
}
