/*
 * Tests transaction control on PbjdbcSession against the database TestDb connects to. A
 * rolled-back insert leaves the table empty, and a committed insert becomes visible to a second
 * session only after Commit. Once the transaction ends, Commit fails with a fixed message.
 * Isolation codes map onto the JDBC levels regardless of case, and a code the server refuses or
 * does not know returns -1 and keeps the level already set.
 */
package com.sybase.powerbuilder.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;

import org.junit.jupiter.api.Test;

// Job 7: transactions
class TransactionTest
{
	@Test
	void RollbackDropsAndCommitKeepsTheWork() throws Exception
	{
		PbjdbcSession session = TestDb.Session();
		// The second session sees the table from outside the transaction, so its row count shows
		// whether the insert has been committed.
		PbjdbcSession other = TestDb.Session();
		TestDb.Execute(session, "drop table if exists pb_tx");
		TestDb.Execute(session, "create table pb_tx (a int)");

		// Session calls here return 0 on success and -1 on failure, with the cause read back
		// through GetLastError.
		assertEquals(0, session.StartTransaction());
		assertTrue(session.CanCommit());
		TestDb.Execute(session, "insert into pb_tx values (1)");
		assertEquals(0, session.Rollback());
		assertEquals("0", TestDb.Query(session, "select count(*) from pb_tx"));

		assertEquals(0, session.StartTransaction());
		TestDb.Execute(session, "insert into pb_tx values (2)");
		// The other session still counts 0 because the insert of 2 is not yet committed.
		assertEquals("0", TestDb.Query(other, "select count(*) from pb_tx"));
		assertEquals(0, session.Commit());
		assertEquals("1", TestDb.Query(other, "select count(*) from pb_tx"));

		// Commit has ended the transaction, so CanCommit is false and a second Commit returns -1
		// with the message checked below.
		assertFalse(session.CanCommit());
		assertEquals(-1, session.Commit());
		assertEquals("Commit impossible--not supported or AutoCommit turned on.", session.GetLastError().GetError());
		session.EndSession();
		other.EndSession();
	}

	@Test
	void SetTransactionIsolation() throws Exception
	{
		PbjdbcSession session = TestDb.Session();
		assertEquals(0, session.SetTransactionIsolation("RU"));
		assertEquals(Connection.TRANSACTION_READ_UNCOMMITTED, session.GetConnection().getTransactionIsolation());
		// The lower-case "rc" is accepted, so codes are matched without regard to case.
		assertEquals(0, session.SetTransactionIsolation("rc"));
		assertEquals(Connection.TRANSACTION_READ_COMMITTED, session.GetConnection().getTransactionIsolation());
		assertEquals(0, session.SetTransactionIsolation("RR"));
		assertEquals(Connection.TRANSACTION_REPEATABLE_READ, session.GetConnection().getTransactionIsolation());
		assertEquals(0, session.SetTransactionIsolation("TS"));
		assertEquals(Connection.TRANSACTION_SERIALIZABLE, session.GetConnection().getTransactionIsolation());
		// PostgreSQL has no transactions without isolation: its refusal comes back
		assertEquals(-1, session.SetTransactionIsolation("TN"));
		assertTrue(session.GetLastError().GetSQLError().length() > 0);
		// Neither the refused "TN" nor the unknown "XX" changes the level, which stays
		// SERIALIZABLE from the "TS" call.
		assertEquals(-1, session.SetTransactionIsolation("XX"));
		assertEquals(Connection.TRANSACTION_SERIALIZABLE, session.GetConnection().getTransactionIsolation());
		session.EndSession();
	}
}
