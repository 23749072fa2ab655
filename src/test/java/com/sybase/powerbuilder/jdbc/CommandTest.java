/*
 * Exercises PbjdbcCommand in three forms. The form created without arguments runs whatever SQL
 * Execute is given. The form created with SQL and 1 fixes its SQL at creation and takes parameters
 * set by position. The form created with 2 has output parameters registered before Execute and
 * read after it. Each test opens a session through TestDb and builds temporary tables or a
 * function. It then checks return codes (0 success, -1 failure) together with the text or SQL
 * state that GetLastError keeps.
 */
package com.sybase.powerbuilder.jdbc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.sql.Types;

import org.junit.jupiter.api.Test;

// Jobs 9, 10 and 11: immediate SQL, prepared SQL with parameters, procedures with output parameters
class CommandTest
{
	/**
	 * Advances the row set by one and returns every column of that row as a string, failing the
	 * test if no row is left. Columns are 1-based, hence i + 1.
	 */
	static String[] Row(PbjdbcRowSet rows) throws Exception
	{
		assertEquals(1, rows.FetchNext());
		String[] values = new String[rows.GetColumnCount()];
		for (int i = 0; i < values.length; i++)
			values[i] = rows.GetColumnString(i + 1);
		return values;
	}

	@Test
	void ImmediateSql() throws Exception
	{
		PbjdbcSession session = TestDb.Session();
		PbjdbcCommand command = session.CreateCommand();
		assertEquals(0, command.Execute("create temp table pb_cmd_now (a int)"));
		// DDL produces no result set, so there is no row set to return.
		assertNull(command.GetRowSet());
		assertEquals(0, command.Execute("insert into pb_cmd_now values (1), (2)"));
		assertEquals(2, command.GetAffectedRows());

		// Two statements in one string give two result sets, read in order with GetRowSet and then
		// GetNextRowSet; a third request gives null.
		assertEquals(0, command.Execute("select 1; select 2"));
		assertArrayEquals(new String[] { "1" }, Row(command.GetRowSet()));
		assertArrayEquals(new String[] { "2" }, Row(command.GetNextRowSet()));
		assertNull(command.GetNextRowSet());

		assertEquals(-1, command.Execute("select * from pb_cmd_nosuch"));
		// 42P01 is PostgreSQL's undefined-table state.
		assertEquals("42P01", command.GetLastError().GetSQLState());
		assertEquals(0, command.Reset());
		assertEquals(0, command.CloseStatement());

		PbjdbcCommand prepared = session.CreateCommand("select 1", 1);
		// A command created with fixed SQL refuses new SQL in Execute, and Reset fails on it too.
		assertEquals(-1, prepared.Execute("select 2"));
		assertEquals("Cannot reassign a prepared statement.", prepared.GetLastError().GetError());
		assertEquals(-1, prepared.Reset());
		session.EndSession();
	}

	@Test
	void PreparedSqlWithEveryKindOfParameter() throws Exception
	{
		PbjdbcSession session = TestDb.Session();
		TestDb.Execute(session, "create temp table pb_cmd_types (s varchar(20), i int, sh smallint, f real, d float8,"
			+ " n numeric(10,2), dt date, tm time, ts timestamp, b bytea, bs bytea, a text, z int)");
		PbjdbcCommand insert = session.CreateCommand("insert into pb_cmd_types values (?,?,?,?,?,?,?,?,?,?,?,?,?)", 1);
		// Two rows are inserted with every value derived from i, so the select below can check
		// each row separately.
		for (int i = 1; i <= 2; i++) {
			assertEquals(0, insert.SetString(1, "row" + i));
			assertEquals(0, insert.SetInt(2, i));
			assertEquals(0, insert.SetShort(3, (short) (i * 10)));
			assertEquals(0, insert.SetFloat(4, i + 0.5f));
			assertEquals(0, insert.SetDouble(5, i + 0.25));
			// The decimal is passed as text: i = 1 gives "12.34" and i = 2 gives "22.34".
			assertEquals(0, insert.SetDecimal(6, i + "2.34"));
			// Months are 0-based, so month i is February for i = 1 and March for i = 2, matching
			// the expected 2024-02-29 and 2024-03-29.
			assertEquals(0, insert.SetDate(7, 2024, i, 29));
			assertEquals(0, insert.SetTime(8, 13, 14, 10 + i));
			// Month 0 is January, and the fraction argument acts as microseconds: 123000 × i shows
			// up as .123 in row 1 and .246 in row 2.
			assertEquals(0, insert.SetTimestamp(9, 2024, 0, 31, 23, 59, 58, 123000 * i));
			assertEquals(0, insert.SetBinary(10, new byte[] { 1, 2, (byte) i }));
			// Each stream length matches its data: two bytes here, and five for "text1" or "text2"
			// in the next call.
			assertEquals(0, insert.SetBinaryStream(11, new ByteArrayInputStream(new byte[] { 4, (byte) i }), 2));
			assertEquals(0, insert.SetAsciiStream(12, new ByteArrayInputStream(("text" + i).getBytes()), 5));
			// Column z stays null, which the select below checks as "z is null" giving "t".
			assertEquals(0, insert.SetNull(13, Types.INTEGER));
			assertEquals(0, insert.Execute());
			assertEquals(1, insert.GetAffectedRows());
		}

		PbjdbcCommand select = session.CreateCommand();
		// The bytea columns are hex-encoded in SQL so the bytes compare as plain strings; for
		// example {1, 2, 1} becomes "010201".
		assertEquals(0, select.Execute("select s, i, sh, f, d, n, dt, tm, ts, encode(b, 'hex'), encode(bs, 'hex'), a,"
			+ " z is null from pb_cmd_types order by i"));
		PbjdbcRowSet rows = select.GetRowSet();
		assertArrayEquals(new String[] { "row1", "1", "10", "1.5", "1.25", "12.34", "2024-02-29", "13:14:11",
			"2024-01-31 23:59:58.123", "010201", "0401", "text1", "t" }, Row(rows));
		assertArrayEquals(new String[] { "row2", "2", "20", "2.5", "2.25", "22.34", "2024-03-29", "13:14:12",
			"2024-01-31 23:59:58.246", "010202", "0402", "text2", "t" }, Row(rows));
		session.EndSession();
	}

	@Test
	void ProcedureOutputParametersOfTwoExecutions() throws Exception
	{
		PbjdbcSession session = TestDb.Session();
		TestDb.Execute(session, "create or replace function pb_cmd_outs(d date, n int, out r_date date, out r_int int,"
			+ " out r_short smallint, out r_float real, out r_double float8, out r_text text, out r_dec numeric(10,2),"
			+ " out r_ts timestamp, out r_time time, out r_null int) as $$ begin"
			+ " r_date := d + n; r_int := n * 10; r_short := n; r_float := n / 4.0; r_double := n / 8.0;"
			+ " r_text := 'n=' || n; r_dec := round(n / 3.0, 2); r_ts := (d + n) + time '13:14:15.678';"
			+ " r_time := time '01:02:03' + n * interval '1 minute'; r_null := null; end $$ language plpgsql");
		// Parameters 1 and 2 are the inputs d and n; parameters 3 to 12 are the ten outputs in
		// declaration order.
		PbjdbcCommand call = session.CreateCommand("{call pb_cmd_outs(?,?,?,?,?,?,?,?,?,?,?,?)}", 2);
		// Outputs 3 to 8 are registered from this array. The rest need a scale or a time type, so
		// they are registered one by one.
		int[] types = { Types.DATE, Types.INTEGER, Types.SMALLINT, Types.REAL, Types.DOUBLE, Types.VARCHAR };
		for (int i = 0; i < types.length; i++)
			assertEquals(0, call.RegisterOutParameter(i + 3, types[i]));
		// Scale 2 matches numeric(10,2), so 1/3 comes back as "0.33" and 40/3 as "13.33".
		assertEquals(0, call.RegisterOutParameter(9, Types.NUMERIC, 2));
		assertEquals(0, call.RegisterOutParameter(10, Types.TIMESTAMP));
		assertEquals(0, call.RegisterOutParameter(11, Types.TIME));
		assertEquals(0, call.RegisterOutParameter(12, Types.INTEGER));
		// Month 0 means January, so the input date is 2024-01-10; it is set once and kept for both
		// runs.
		assertEquals(0, call.SetDate(1, 2024, 0, 10));

		for (int n : new int[] { 1, 40 }) {
			assertEquals(0, call.SetInt(2, n));
			assertEquals(0, call.Execute());
			// January 10 plus 1 day is January 11 (month 0), and plus 40 days is February 19
			// (month 1).
			int month = n == 1 ? 0 : 1, day = n == 1 ? 11 : 19;
			assertEquals(2024, call.GetYear(3, Types.DATE));
			assertEquals(month, call.GetMonth(3, Types.DATE));
			assertEquals(day, call.GetDay(3, Types.DATE));
			assertEquals(n * 10, call.GetParmInt(4));
			assertEquals(n, call.GetParmShort(5));
			// For n = 1 and 40, the values n/4 and n/8 are exact in binary, so exact equality
			// holds.
			assertEquals(n / 4.0f, call.GetParmFloat(6));
			assertEquals(n / 8.0, call.GetParmDouble(7));
			assertEquals("n=" + n, call.GetParmString(8));
			assertEquals(n == 1 ? "0.33" : "13.33", call.GetParmDecimal(9));
			assertEquals(day, call.GetDay(10, Types.TIMESTAMP));
			assertEquals(13, call.GetHour(10, Types.TIMESTAMP));
			assertEquals(14, call.GetMinute(10, Types.TIMESTAMP));
			assertEquals(15, call.GetSecond(10, Types.TIMESTAMP));
			// The .678 fraction reads as 678000, the same microsecond scale used for timestamp
			// parameters.
			assertEquals(678000, call.GetMillisecond(10, Types.TIMESTAMP));
			// 01:02:03 plus n minutes gives minute 3 for n = 1; for n = 40 it is 62 minutes later,
			// 02:42:03, hence minute 42.
			assertEquals(n == 1 ? 3 : 42, call.GetMinute(11, Types.TIME));
			assertEquals(13, call.GetHour(10, Types.TIMESTAMP));
			// A null INTEGER output reads as 0, and only WasNull tells it apart from a real zero.
			assertEquals(0, call.GetParmInt(12));
			assertTrue(call.WasNull());
		}

		PbjdbcCommand prepared = session.CreateCommand("select 1", 1);
		// Reading an output from a non-callable command throws NullPointerException, yet the error
		// text is still set, as the next assertion shows.
		assertThrows(NullPointerException.class, () -> prepared.GetParmInt(1));
		assertEquals("No Callable Statement.", prepared.GetLastError().GetError());
		assertThrows(NullPointerException.class, () -> prepared.GetYear(1, Types.DATE));
		assertEquals("No Callable Statement.", prepared.GetLastError().GetError());
		session.EndSession();
	}
}
