/*
 * Tests reading a PbjdbcRowSet. Rows builds a temporary table with one fully filled row and one
 * row that sets only s, selects both ordered by id, and returns the row set. One test checks
 * column metadata, each typed getter by position and by name, and the date and time parts. It also
 * checks null handling and the results of fetching past the end and after closing. The other test
 * checks the errors for unknown names and for a time getter on a non-time column.
 */
package com.sybase.powerbuilder.jdbc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.SQLException;
import java.sql.Types;

import org.junit.jupiter.api.Test;

// Job 15: reading a row set
class RowSetTest
{
	static PbjdbcRowSet Rows(PbjdbcSession session) throws Exception
	{
		// Column order fixes the positions used below: for example dt is 12, tm 13, ts 14 and n
		// 15.
		TestDb.Execute(session, "create temp table pb_rows (id serial primary key, s varchar(10) not null, i int,"
			+ " sh smallint, l bigint, d float8, f real, b boolean, by smallint, a text, bin bytea, dt date, tm time,"
			+ " ts timestamp, n numeric(8,3))");
		TestDb.Execute(session, "insert into pb_rows (s, i, sh, l, d, f, b, by, a, bin, dt, tm, ts, n) values"
			+ " ('abc', 7, 8, 9000000000, 1.25, 2.5, true, 65, 'ascii', '\\x0102', '2023-12-31', '10:11:12',"
			+ " '2024-02-29 01:02:03.456', 12.345)");
		// The second row sets only s, so every column other than s and the serial id is null.
		TestDb.Execute(session, "insert into pb_rows (s) values ('nulls')");
		PbjdbcCommand command = session.CreateCommand();
		assertEquals(0, command.Execute("select * from pb_rows order by id"));
		return command.GetRowSet();
	}

	@Test
	void ReadsColumnsAndValues() throws Exception
	{
		PbjdbcSession session = TestDb.Session();
		PbjdbcRowSet rows = Rows(session);
		assertEquals(15, rows.GetColumnCount());
		assertEquals("s", rows.GetColumnName(2));
		assertEquals(Types.VARCHAR, rows.GetColumnType(2));
		assertEquals("varchar", rows.GetColumnTypeName(2));
		assertEquals(10, rows.GetColumnLength(2));
		// numeric(8,3) gives precision 8 and scale 3.
		assertEquals(8, rows.GetPrecision(15));
		assertEquals(3, rows.GetScale(15));
		// IsNullable is 0 for the not-null s and 1 for i; IsAutoIncrement is 1 for the serial id
		// and 0 for i.
		assertEquals(0, rows.IsNullable(2));
		assertEquals(1, rows.IsNullable(3));
		assertEquals(1, rows.IsAutoIncrement(1));
		assertEquals(0, rows.IsAutoIncrement(3));

		assertEquals(1, rows.FetchNext());
		assertEquals("abc", rows.GetColumnString(2));
		assertEquals("abc", rows.GetColumnString("s"));
		assertEquals(7, rows.GetColumnInt(3));
		assertEquals(7, rows.GetColumnInt("i"));
		assertEquals(8, rows.GetColumnShort(4));
		assertEquals(8, rows.GetColumnShort("sh"));
		assertEquals(9000000000L, rows.GetColumnLong(5));
		assertEquals(9000000000L, rows.GetColumnLong("l"));
		assertEquals(1.25, rows.GetColumnDouble(6));
		assertEquals(1.25, rows.GetColumnDouble("d"));
		assertEquals(2.5f, rows.GetColumnFloat(7));
		assertEquals(2.5f, rows.GetColumnFloat("f"));
		assertTrue(rows.GetColumnBoolean(8));
		assertTrue(rows.GetColumnBoolean("b"));
		// Column by is a smallint holding 65, read here as a byte.
		assertEquals(65, rows.GetColumnByte(9));
		assertArrayEquals("ascii".getBytes(), rows.GetAsciiStream(10).readAllBytes());
		assertArrayEquals("ascii".getBytes(), rows.GetAsciiStream("a").readAllBytes());
		assertArrayEquals(new byte[] { 1, 2 }, rows.GetBinaryStream(11).readAllBytes());
		assertArrayEquals(new byte[] { 1, 2 }, rows.GetBinaryStream("bin").readAllBytes());
		assertFalse(rows.WasNull());

		// GetYear1 reads the date column dt. Months come back 0-based, so December is 11.
		assertEquals(2023, rows.GetYear1(12));
		assertEquals(11, rows.GetMonth(12));
		assertEquals(31, rows.GetDay(12));
		assertEquals(10, rows.GetHour(13));
		assertEquals(11, rows.GetMinute(13));
		assertEquals(12, rows.GetSecond(13));
		assertEquals(2024, rows.GetYear(14));
		// February is month 1 in the same 0-based scheme, and the .456 fraction reads as 456000.
		assertEquals(1, rows.GetMonth(14));
		assertEquals(29, rows.GetDay(14));
		assertEquals(1, rows.GetHour(14));
		assertEquals(2, rows.GetMinute(14));
		assertEquals(3, rows.GetSecond(14));
		assertEquals(456000, rows.GetMillisecond(14));
		assertEquals(31, rows.GetDay(12));

		assertEquals(1, rows.FetchNext());
		// On the second row, null columns read as 0 and WasNull becomes true.
		assertEquals(0, rows.GetColumnInt(3));
		assertTrue(rows.WasNull());
		assertEquals(0, rows.GetYear(12));
		assertEquals(0, rows.GetDay(12));
		// A return of 0 marks the end of the rows; after CloseResultSet a fetch returns -1.
		assertEquals(0, rows.FetchNext());
		assertEquals(0, rows.CloseResultSet());
		assertEquals(-1, rows.FetchNext());
		session.EndSession();
	}

	@Test
	void RowSetErrors() throws Exception
	{
		PbjdbcSession session = TestDb.Session();
		PbjdbcRowSet rows = Rows(session);
		assertEquals(1, rows.FetchNext());
		// An unknown name throws, and the row set keeps SQL state 42703, PostgreSQL's
		// undefined-column code.
		assertThrows(SQLException.class, () -> rows.GetColumnInt("nosuch"));
		assertEquals("42703", rows.GetLastError().GetSQLState());
		SQLException notTime = assertThrows(SQLException.class, () -> rows.GetYear(2));
		assertEquals("Not a time column.", notTime.getMessage());
		// FIXED_PREC_SCALE is not a column of this row set, yet GetColumnBoolean returns false for
		// it, while "nosuch" throws.
		assertFalse(rows.GetColumnBoolean("FIXED_PREC_SCALE"));
		assertThrows(SQLException.class, () -> rows.GetColumnBoolean("nosuch"));
		session.EndSession();
	}
}
