/*
 * Checks the session's catalog calls against tables, an index and a procedure that the setup
 * creates in the public schema. Each returned list is reduced to one column through TestDb.Column
 * and compared with the expected names. Another test counts server backends by application name to
 * show that imported keys are read over a second connection opened with the session's connection
 * properties. The last test checks the error text left by catalog calls on a session with no
 * connection or with a null table name.
 */
package com.sybase.powerbuilder.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// Job 6: catalog lists
class CatalogTest
{
	@BeforeAll
	static void Tables()
	{
		PbjdbcSession session = TestDb.Session();
		// Dropping both tables in one statement lets a rerun start over without the foreign key
		// blocking the drop of the parent.
		TestDb.Execute(session, "drop table if exists pb_cat_child, pb_cat_parent");
		TestDb.Execute(session, "create table pb_cat_parent (id int primary key, name varchar(20))");
		TestDb.Execute(session, "create table pb_cat_child (id int primary key, parent_id int references pb_cat_parent(id))");
		TestDb.Execute(session, "create index pb_cat_child_parent on pb_cat_child(parent_id)");
		// The inout parameter b means the procedure has two parameter columns, a and b, which
		// ListsTheCatalog expects in that order.
		TestDb.Execute(session, "create or replace procedure pb_cat_proc(a int, inout b int) language plpgsql as 'begin b := a + b; end'");
		session.EndSession();
	}

	@Test
	void ListsTheCatalog() throws Exception
	{
		PbjdbcSession session = TestDb.Session();
		assertEquals(List.of("pb_cat_parent"), TestDb.Column(session.GetTableList(null, "public", "pb_cat_parent", null), "TABLE_NAME"));
		assertEquals(List.of("id", "name"), TestDb.Column(session.GetColumnList("public", "pb_cat_parent", null), "COLUMN_NAME"));
		// This uses contains rather than equality because the primary key of pb_cat_child also has
		// an index of its own in the list.
		assertTrue(TestDb.Column(session.GetIndexList("public", "pb_cat_child"), "INDEX_NAME").contains("pb_cat_child_parent"));
		assertEquals(List.of("id"), TestDb.Column(session.GetPrimaryKeys("public", "pb_cat_parent"), "COLUMN_NAME"));
		assertEquals(List.of("pb_cat_parent"), TestDb.Column(session.GetImportedKeys("public", "pb_cat_child"), "PKTABLE_NAME"));
		assertEquals(List.of("pb_cat_proc"), TestDb.Column(session.GetProcedureList("public", "pb_cat_proc"), "PROCEDURE_NAME"));
		assertEquals(List.of("a", "b"), TestDb.Column(session.GetProcedureColumns("public", "pb_cat_proc"), "COLUMN_NAME"));
		assertEquals(TestDb.USER, session.GetUserName());
		session.EndSession();
	}

	@Test
	void ImportedKeysAreReadWithTheSessionsConnectionProperties() throws Exception
	{
		PbjdbcSession session = new PbjdbcSession();
		assertEquals(0, session.CreateSession(TestDb.DRIVER, TestDb.URL,
			"user=" + TestDb.USER + ";password=" + TestDb.PASSWORD + ";ApplicationName=pbjdbc keys;"));
		// The keys are read only after the backend count, so the extra connection is still alive
		// when pg_stat_activity is queried.
		PbjdbcRowSet keys = session.GetImportedKeys("public", "pb_cat_child");
		// the session's connection and the second one that the keys are read on
		assertEquals("2", TestDb.Query(session, "select count(*) from pg_stat_activity where application_name = 'pbjdbc keys'"));
		assertEquals(List.of("pb_cat_parent"), TestDb.Column(keys, "PKTABLE_NAME"));
		session.EndSession();
	}

	@Test
	void CatalogErrors()
	{
		// CreateSession is never called on this session, so it has no metadata; each catalog call
		// returns null and leaves the same error text.
		PbjdbcSession closed = new PbjdbcSession();
		assertNull(closed.GetTableList(null, "public", "%", null));
		assertEquals("Database Metadata is not available", closed.GetLastError().GetError());
		assertNull(closed.GetUserName());
		assertEquals("Database Metadata is not available", closed.GetLastError().GetError());

		PbjdbcSession session = TestDb.Session();
		// A null table name is refused before any query, for both primary keys and imported keys.
		assertNull(session.GetPrimaryKeys("public", null));
		assertEquals("Table Name cannot be null", session.GetLastError().GetError());
		assertNull(session.GetImportedKeys("public", null));
		assertEquals("Table Name cannot be null", session.GetLastError().GetError());
		session.EndSession();
	}
}
