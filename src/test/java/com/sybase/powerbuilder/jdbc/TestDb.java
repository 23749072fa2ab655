package com.sybase.powerbuilder.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

// The PostgreSQL server the tests use: -Dpbjdbc.url, -Dpbjdbc.user, -Dpbjdbc.password
final class TestDb
{
	static final String DRIVER = "org.postgresql.Driver";
	/**
	 * Defaults when the properties are unset: a local server, user postgres and an empty password.
	 */
	static final String URL = System.getProperty("pbjdbc.url", "jdbc:postgresql://127.0.0.1:5432/test");
	static final String USER = System.getProperty("pbjdbc.user", "postgres");
	static final String PASSWORD = System.getProperty("pbjdbc.password", "");

	private TestDb()
	{
	}

	// A session opened as the native driver opens one
	static PbjdbcSession Session()
	{
		PbjdbcSession session = new PbjdbcSession();
		assertEquals(0, session.CreateSession(DRIVER, URL, USER, PASSWORD));
		return session;
	}

	// Runs immediate SQL through the session, for the tables a test reads
	static void Execute(PbjdbcSessionBase session, String sql)
	{
		// The SQL is the assertion message, so a failure shows the statement that failed.
		assertEquals(0, session.CreateCommand().Execute(sql), sql);
	}

	// The first row's first column of a query
	static String Query(PbjdbcSessionBase session, String sql) throws Exception
	{
		PbjdbcCommand command = session.CreateCommand();
		assertEquals(0, command.Execute(sql));
		PbjdbcRowSet rows = command.GetRowSet();
		// The query must return at least one row.
		assertEquals(1, rows.FetchNext());
		return rows.GetColumnString(1);
	}

	// One column of every row
	static List<String> Column(PbjdbcRowSet rows, String column) throws Exception
	{
		List<String> values = new ArrayList<>();
		// Stops at the first result other than 1: 0 at the end, or -1 on an error.
		while (rows.FetchNext() == 1)
			values.add(rows.GetColumnString(column));
		return values;
	}
}
