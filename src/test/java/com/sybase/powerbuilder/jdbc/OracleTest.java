/*
 * Tests REF CURSOR outputs through the Oracle driver class and the OracleTypes.CURSOR type. The
 * URL is rewritten from jdbc:postgresql: to jdbc:oracle:postgresql: so the calls still reach the
 * PostgreSQL server. Session creates both procedures and starts a transaction, which each test
 * rolls back before ending the session. The tests check that each registered cursor yields one row
 * set, in order. They check that PbjdbcOracleCallableCommand adds the cursor a call leaves out,
 * and closes the first result set it gets from the connection's metadata. They also check that a
 * plain PostgreSQL session reports an error for registered cursors.
 */
package com.sybase.powerbuilder.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import oracle.jdbc.driver.OracleTypes;

// Jobs 13 and 14: Oracle REF CURSOR outputs, on the stand-in for Oracle's driver in stubs/
class OracleTest
{
	static PbjdbcSession Session()
	{
		PbjdbcSession session = new PbjdbcSession();
		assertEquals(0, session.CreateSession("oracle.jdbc.driver.OracleDriver",
			TestDb.URL.replace("jdbc:postgresql:", "jdbc:oracle:postgresql:"), TestDb.USER, TestDb.PASSWORD));
		// two_cursors opens rc1 on d*10 and d*10+1, and rc2 on one text row; for d = 1 that is 10,
		// 11 and "second 1".
		TestDb.Execute(session, "create or replace procedure two_cursors(d int, inout rc1 refcursor, inout rc2 refcursor)"
			+ " language plpgsql as $$ begin open rc1 for select d * 10 union all select d * 10 + 1;"
			+ " open rc2 for select 'second ' || d; end $$");
		TestDb.Execute(session, "create or replace procedure emps_of(d int, inout rc refcursor)"
			+ " language plpgsql as $$ begin open rc for select 'emp ' || d union all select 'boss ' || d; end $$");
		// PostgreSQL keeps a cursor only inside a transaction
		assertEquals(0, session.StartTransaction());
		return session;
	}

	@Test
	void RegisteredCursorsComeOneRowSetEach() throws Exception
	{
		PbjdbcSession session = Session();
		// The literal 1 is d; the two ? placeholders are the inout cursors, numbered 1 and 2.
		PbjdbcCommand call = session.CreateCommand("{call two_cursors(1, ?, ?)}", 2);
		assertEquals(0, call.RegisterOutCursor(1, OracleTypes.CURSOR));
		assertEquals(0, call.RegisterOutCursor(2, OracleTypes.CURSOR));
		assertEquals(0, call.Execute());
		// PostgreSQL labels unnamed select columns ?column?.
		assertEquals(List.of("10", "11"), TestDb.Column(call.GetRowSet(), "?column?"));
		assertEquals(List.of("second 1"), TestDb.Column(call.GetNextRowSet(), "?column?"));
		// Two cursors give exactly two row sets, so a third request returns null.
		assertNull(call.GetNextRowSet());
		session.Rollback();
		session.EndSession();
	}

	@Test
	void OracleCallableCommandAddsTheLeftOutCursor() throws Exception
	{
		PbjdbcSession session = Session();
		// The call text names only d, and the command supplies the cursor parameter itself.
		PbjdbcOracleCallableCommand call = new PbjdbcOracleCallableCommand("{call emps_of(1)}", session.GetConnection());
		assertEquals(0, call.Execute());
		assertEquals(List.of("emp 1", "boss 1"), TestDb.Column(call.GetRowSet(), "?column?"));
		assertNull(call.GetNextRowSet());

		// Without the braces of the call escape, the constructor throws at once.
		SQLException error = assertThrows(SQLException.class,
			() -> new PbjdbcOracleCallableCommand("call emps_of(1)", session.GetConnection()));
		assertTrue(error.getMessage().startsWith("Internal syntax error"));
		session.Rollback();
		session.EndSession();
	}

	@Test
	void OracleCallableCommandClosesTheProcedureColumns() throws Exception
	{
		PbjdbcSession session = Session();
		Connection connection = session.GetConnection();
		List<ResultSet> columns = new ArrayList<>();
		// This proxy forwards every call to the real metadata and records each ResultSet it
		// returns, so the test can afterwards check whether the command closed it.
		DatabaseMetaData metaData = (DatabaseMetaData) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { DatabaseMetaData.class }, (proxy, method, args) -> {
				Object result = method.invoke(connection.getMetaData(), args);
				if (result instanceof ResultSet)
					columns.add((ResultSet) result);
				return result;
			});
		// This connection proxy hands out the metadata proxy and passes every other method to the
		// session's connection.
		Connection watched = (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Connection.class },
			(proxy, method, args) -> method.getName().equals("getMetaData") ? metaData : method.invoke(connection, args));
		// Constructing the command is enough; the check needs no Execute.
		new PbjdbcOracleCallableCommand("{call emps_of(1)}", watched);
		assertTrue(columns.get(0).isClosed());
		session.Rollback();
		session.EndSession();
	}

	@Test
	void RegisteredCursorsOnADriverWithoutGetCursorReportTheError() throws Exception
	{
		Session().EndSession(); // creates the procedure
		PbjdbcSession session = new PbjdbcSession();
		// escapeSyntaxCallMode=call makes the PostgreSQL driver send the call escape as a CALL
		// statement, which procedures require.
		assertEquals(0, session.CreateSession(TestDb.DRIVER, TestDb.URL + "?escapeSyntaxCallMode=call", TestDb.USER, TestDb.PASSWORD));
		assertEquals(0, session.StartTransaction());
		PbjdbcCommand call = session.CreateCommand("{call two_cursors(1, ?, ?)}", 2);
		assertEquals(0, call.RegisterOutCursor(1, OracleTypes.CURSOR));
		assertEquals(0, call.RegisterOutCursor(2, OracleTypes.CURSOR));
		// Execute fails with -1 and an "Exception: " message, and the same text is still there
		// after GetNextRowSet returns null.
		assertEquals(-1, call.Execute());
		assertTrue(call.GetLastError().GetError().startsWith("Exception: "));
		assertNull(call.GetNextRowSet());
		assertTrue(call.GetLastError().GetError().startsWith("Exception: "));
		session.Rollback();
		session.EndSession();
	}
}
