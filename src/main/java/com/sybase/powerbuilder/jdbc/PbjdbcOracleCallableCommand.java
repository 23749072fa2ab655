/*
 * Rewrites an Oracle procedure call so that a cursor parameter gets an explicit ? placeholder,
 * prepares it, and registers the cursor outputs by index as OracleTypes.CURSOR. Oracle classes are
 * reached only by reflection, by name at run time. Execute runs the call and opens cursor 1 into
 * m_ResultSet, and GetNextRowSet then hands out later cursors through the getCursor method that
 * Execute looked up, with m_iCurrentCursor carrying the position between calls.
 */
package com.sybase.powerbuilder.jdbc;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

//This handles an Oracle procedure call.
//We take the SQL command string and look at the procedure parameters to see if there
//are cursor parameters. We then create a statement that has an explicit parameter
//for each cursor, then add these to the list returned by GetNextRowSet().
public class PbjdbcOracleCallableCommand
	extends PbjdbcCommand
{
	/**
	 * At most 1, since only the first OTHER-typed parameter is counted.
	 */
	int m_iTotalCursors;
	/**
	 * 1-based index of the next cursor to fetch; it stays 0 until Execute finds a cursor.
	 */
	int m_iCurrentCursor;
	Method m_mthdCursor;

	public PbjdbcOracleCallableCommand(
		String SQL,
		Connection connection)
		throws SQLException, Exception
	{
		m_StatementType = sm_Callable;
		m_iTotalCursors = 0;
		m_iCurrentCursor = 0;
		m_mthdCursor = null;

		String CallablePrefix1 = "{call ";
		String CallablePrefix2 = "{?=call ";
		int iStartPos, iEndPos;

		int parameterType, dataType;

		int OracleCursorType;
		int iPos;

		if (SQL.startsWith(CallablePrefix1)) {
			iStartPos = CallablePrefix1.length();
		} else if (SQL.startsWith(CallablePrefix2)) {
			iStartPos = CallablePrefix2.length();
		} else {
			throw new SQLException(
				"Internal syntax error: \"{call \" or \"{?=call \" expected");
		}

		// With no argument list, "()}" is appended or replaces the closing brace, so iEndPos
		// always points at a '('. For example, "{call pkg_proc}" becomes "{call pkg_proc()}" with
		// iEndPos 14 and the name "pkg_proc".
		iEndPos = SQL.indexOf('(', iStartPos);
		if (iEndPos == -1) {
			iEndPos = SQL.indexOf('}', iStartPos);
			if (iEndPos == -1) {
				iEndPos = SQL.length();
				SQL = SQL.concat("()}");
			} else {
				SQL = SQL.substring(0, iEndPos).concat("()}");
			}
		}

		String ProcedureName = SQL.substring(iStartPos, iEndPos).trim();
		if (ProcedureName.length() == 0) {
			throw new SQLException(
				"Internal syntax error: procedure name expected");
		}

		// A missing Oracle driver class surfaces here as an exception from the constructor.
		Class cType = Class.forName("oracle.jdbc.driver.OracleTypes");
		Field fldCURSORDataType = cType.getField("CURSOR");
		OracleCursorType = fldCURSORDataType.getInt(null);

		DatabaseMetaData dbmeta = connection.getMetaData();
		ResultSet rs =
			dbmeta.getProcedureColumns(null, "%", ProcedureName, "%");

		// iPos starts just after '(' and, after each argument, moves to the ',' or ')' that ends
		// it.
		iPos = iEndPos + 1;
		boolean fCursorFound = true;
		while (rs.next()) {
			parameterType = rs.getShort("COLUMN_TYPE");
			dataType = rs.getShort("DATA_TYPE");

			// only the first parameter of type OTHER is treated as a cursor
			if (dataType == Types.OTHER && fCursorFound) {
				fCursorFound = false;

				m_iTotalCursors++;

				// insert a '?' if necessary
				if (iPos == iEndPos + 1) {
					// For example, "{call p(1, 2)}" becomes "{call p(?, 1, 2)}" and "()" becomes
					// "(?)"; a cursor found after other arguments is appended after the previous
					// argument as ", ?".
					if (SQL.substring(iPos).trim().startsWith(")")) {
						SQL = SQL.substring(0, iPos).concat("?").concat(SQL.substring(iPos));
					} else {
						SQL = SQL.substring(0, iPos).concat("?, ").concat(SQL.substring(iPos));
					}
				} else {
					SQL = SQL.substring(0, iPos).concat(", ?").concat(SQL.substring(iPos));
				}

			} else if (parameterType == DatabaseMetaData.procedureColumnReturn
				|| parameterType == DatabaseMetaData.procedureColumnResult) {
				// A return or result column that is not the cursor has no argument inside the
				// parentheses, so iPos stays put.
				continue;
			}

			if (SQL.charAt(iPos) == ',') {
				++iPos;
			}

			int iCommaPos = SQL.indexOf(',', iPos);
			if (iCommaPos == -1) {
				iCommaPos = SQL.indexOf(')', iPos);
			}

			// strip a "name=" prefix from the argument
			int iEqualPos= SQL.substring(iPos,iCommaPos).indexOf('=');
			// For "{call p(a=1)}" with iPos 8, the terminator is ')' at 11 and '=' is at offset 1.
			// The text becomes "{call p(1)}" and iPos becomes 9, the new ')'.
			if( iEqualPos >= 0 )
			{
				SQL = SQL.substring(0,iPos).concat(SQL.substring(iPos+iEqualPos+1));
				iPos = iCommaPos-(iEqualPos+1);
			}
			else
			{
				iPos = iCommaPos;
			}
		}
		rs.close();

		PbjdbcTrace.TraceMessage(SQL);

		m_szCommand = SQL;

		m_Statement = connection.prepareCall(SQL);

		for (int ii = 1; ii <= m_iTotalCursors; ii++) {
			((CallableStatement) m_Statement).registerOutParameter(
				ii,
				OracleCursorType);
		}
	}

	/**
	 * Clears the previous outcome, runs the call, and, when a cursor exists, fetches cursor 1 into
	 * m_ResultSet. It returns 0 on success, or -1 with m_Error set.
	 */
	public int Execute()
	{

		m_Hashtable.clear();
		m_ResultSet = null;
		m_UpdateCount = null;
		m_Error = null;

		if (m_Statement == null) {
			PbjdbcTrace.TraceMessage(
				"Java PbjdbcOracleCallableCommand::Execute No statement");
			m_Error = new PbjdbcError(PbjdbcError.sm_InternalError, "No statement.");
			return -1;
		}

		try {
			((CallableStatement) m_Statement).execute();

			// The getCursor method is kept in m_mthdCursor for GetNextRowSet. m_iCurrentCursor
			// ends at 2, so with one cursor the next GetNextRowSet returns null.
			if (m_iTotalCursors > 0) {
				m_iCurrentCursor = 1;

				Class cClass =
					Class.forName("oracle.jdbc.driver.OracleCallableStatement");
				Class classes[] = new Class[1];
				classes[0] = Integer.TYPE;
				m_mthdCursor = cClass.getMethod("getCursor", classes);

				Object objects[] = new Object[1];
				objects[0] = new Integer(m_iCurrentCursor);

				m_ResultSet =
					(ResultSet) m_mthdCursor.invoke(m_Statement, objects);

				m_iCurrentCursor++;
			}

			return 0;
		} catch (SQLException ex) {
			PbjdbcTrace.TraceMessage(
				"Java PbjdbcOracleCallableCommand::Execute SQLException thrown");
			PbjdbcTrace.TraceMessage("------->SQLState = " + ex.getSQLState());
			PbjdbcTrace.TraceMessage(
				"------->ErrorCode = " + ex.getErrorCode());
			PbjdbcTrace.TraceMessage("------->Message = " + ex.getMessage());

			m_Error = new PbjdbcError(ex);

			return -1;
		} catch (Exception ex) {
			PbjdbcTrace.TraceMessage(
				"Java PbjdbcOracleCallableCommand::Execute Exception thrown");
			m_Error = ReflectionError(ex);
			return -1;
		}
	}

	/**
	 * Returns the next cursor as a PbjdbcRowSet, or null when none is left (m_Error stays null) or
	 * when the fetch fails (m_Error is set). With no statement, or no cursor method looked up by
	 * Execute, it sets m_Error and throws NullPointerException.
	 */
	public PbjdbcRowSet GetNextRowSet()
		throws NullPointerException, SQLException
	{
		m_ResultSet = null;
		m_UpdateCount = null;
		m_Error = null;

		if (m_Statement == null) {
			PbjdbcTrace.TraceMessage(
				"Java PbjdbcOracleCallableCommand::GetNextRowSet No statement");
			m_Error = new PbjdbcError(PbjdbcError.sm_InternalError, "No statement.");
			throw new java.lang.NullPointerException();
		}

		if (m_mthdCursor == null) {
			PbjdbcTrace.TraceMessage(
				"Java PbjdbcOracleCallableCommand::GetNextRowSet No cursors");
			m_Error = new PbjdbcError(PbjdbcError.sm_InternalError, "No cursors.");
			throw new java.lang.NullPointerException();
		}

		if (m_iCurrentCursor <= 0 || m_iCurrentCursor > m_iTotalCursors) {
			return null;
		}

		try {
			Object objects[] = new Object[1];
			objects[0] = new Integer(m_iCurrentCursor);

			m_ResultSet =
				(ResultSet) m_mthdCursor.invoke(m_Statement, objects);
			m_iCurrentCursor++;
		} catch (Exception ex) {
			// catches exceptions from Method.invoke()
			m_Error = ReflectionError(ex);
			return null;
		}

		// The field is cleared after wrapping, so the command keeps no reference to the result
		// set.
		if (m_ResultSet != null) {
			PbjdbcRowSet RowSet = new PbjdbcRowSet(m_ResultSet);

			m_ResultSet = null;
			return RowSet;
		} else {
			return null;
		}
	}
}
