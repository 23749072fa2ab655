/*
 * Wraps a JDBC ResultSet so a caller can step through rows and read column values, column metadata
 * and date or time parts through flat methods that return primitives, strings or integer status
 * codes. FetchNext advances the cursor and empties a per-row cache. The typed getters then read
 * from the current row. The date-part getters share one Calendar, so several parts of the same
 * column cost a single JDBC read. Every public method except CloseResultSet and GetLastError first
 * clears m_Error; on failure it stores a PbjdbcError there and writes SQLState, error code and
 * message to PbjdbcTrace. Status methods report failure as -1, while value getters rethrow the
 * SQLException or throw NullPointerException, so callers read details through GetLastError.
 */
package com.sybase.powerbuilder.jdbc;

import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Calendar;
import java.util.Hashtable;

/**
 * One instance serves one ResultSet for its whole life; nothing in this class replaces m_ResultSet
 * after construction, so a new query needs a new PbjdbcRowSet.
 */
public class PbjdbcRowSet
{
    /**
     * The wrapped cursor; each value getter reads the row it currently points at, so value calls
     * are only meaningful after FetchNext has returned 1.
     */
    ResultSet			m_ResultSet;
    /**
     * Metadata fetched once in the constructor; it stays null if that fetch failed, and the null
     * checks in the getters turn that case into an internal error plus NullPointerException.
     */
    ResultSetMetaData	m_RSMetaData;
	/**
	 * Shared scratch calendar, in the JVM default time zone and locale as Calendar.getInstance
	 * gives it, holding the last non-null temporal column loaded by a date-part getter; it is only
	 * valid while m_Hashtable holds that column's index as a non-null entry.
	 */
	Calendar			m_Calendar;
	// Column index loaded into m_Calendar for the current row; "null" marks a SQL NULL value
	Hashtable			m_Hashtable;
    /**
     * Error from the most recent call, or null when that call succeeded; GetLastError hands out
     * this same object.
     */
    PbjdbcError			m_Error;

    /**
     * Captures the result set, then loads metadata, calendar and cache table in that order inside
     * one try. A failing getMetaData therefore leaves all three null and records the failure in
     * m_Error instead of throwing to the caller.
     */
    public PbjdbcRowSet(ResultSet resultSet)
    {
        m_Error = null;
        m_ResultSet = resultSet;
        try
        {
			m_RSMetaData = m_ResultSet.getMetaData();
			m_Calendar = Calendar.getInstance();
			m_Hashtable = new Hashtable();
        }
        catch(SQLException sqlEx)
        {
            PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::PbjdbcRowSet SQLException thrown");
            PbjdbcTrace.TraceMessage("------->SQLState = "+sqlEx.getSQLState() );
            PbjdbcTrace.TraceMessage("------->ErrorCode = "+sqlEx.getErrorCode());
            PbjdbcTrace.TraceMessage("------->Message = "+sqlEx.getMessage());
            // The construction error stays readable through GetLastError until the next call
            // resets it; FetchNext then sees the null metadata and returns -1 before it can reach
            // the null cache table.
            m_Error = new PbjdbcError(sqlEx);
        }
    }

    /**
     * Closes the wrapped cursor and returns 0, or -1 with m_Error set when the driver reports an
     * SQLException. m_Error is not cleared first, so after a successful close GetLastError still
     * returns whatever the previous call left there.
     */
    public
    int CloseResultSet()
    {
        try
        {
            m_ResultSet.close();
        }
        catch(SQLException e)
        {
            PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::CloseResultSet SQLException thrown");
            PbjdbcTrace.TraceMessage("------->SQLState = "+ e.getSQLState() );
            PbjdbcTrace.TraceMessage("------->ErrorCode = "+ e.getErrorCode());
            PbjdbcTrace.TraceMessage("------->Message = " +e.getMessage());
            m_Error = new PbjdbcError(e);
            return -1;
        }
        return 0;
    }

    /**
     * Advances to the next row and reports 1 when a row is now current, 0 once the cursor has
     * moved past the last row, and -1 on missing metadata, missing result set or a driver error,
     * with details in m_Error. Unlike the getters it never throws for these cases.
     */
    public
    int FetchNext()
    {
        int fetchNext = 0;
        m_Error = null;

        // Checked before the cache is touched: when the constructor failed, m_Hashtable is null as
        // well, and this early return keeps the clear below from being reached.
        if(m_RSMetaData == null)
        {
            PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::FetchNext No ResultSetMetaData");
            m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"No ResultSetMetaData.");
            return -1;
        }

        if(m_ResultSet == null)
        {
            PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::FetchNext No ResultSet");
            m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"No ResultSet.");
            return -1;
        }

		// Dropping the cached column here keeps the date-part getters from returning the previous
		// row's calendar values; it runs before next(), so even a failed move leaves no stale
		// entry behind.
		m_Hashtable.clear();

        try
        {
            // next() returns false past the last row, which maps to 0; for an empty result set the
            // very first call already returns 0.
            fetchNext = (m_ResultSet.next() ? 1 : 0);
        }
        catch(SQLException e)
        {
            PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::FetchNext SQLException thrown");
            PbjdbcTrace.TraceMessage("------->SQLState = "+ e.getSQLState() );
            PbjdbcTrace.TraceMessage("------->ErrorCode = "+ e.getErrorCode());
            PbjdbcTrace.TraceMessage("------->Message = " +e.getMessage());
            m_Error = new PbjdbcError(e);
            return -1;
        }
        return fetchNext;
    }

    /**
     * Returns the column of the current row as an ASCII stream. The result set is checked before
     * the metadata, and either missing object records an internal error and then throws
     * NullPointerException; a driver failure is traced, stored and rethrown unchanged. The stream
     * comes straight from the driver, and JDBC defines a SQL NULL value as a null stream.
     */
    public
    InputStream GetAsciiStream(int columnIndex)
        throws NullPointerException, SQLException
    {
        m_Error = null;
        InputStream asciiStream = null;

        if(m_ResultSet == null)
        {
            PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetAsciiStream No ResultSet");
            m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"No ResultSet.");
            // The NullPointerException carries no message; the reason lives only in m_Error and
            // the trace, so a caller that catches it should consult GetLastError.
            throw new NullPointerException();
        }

        if(m_RSMetaData == null)
        {
            PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetAsciiStream No ResultSetMetaData");
            m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"No ResultSetMetaData.");
            throw new NullPointerException();
        }

        try
        {
            asciiStream = m_ResultSet.getAsciiStream(columnIndex);
        }
        catch(SQLException e)
        {
            PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetAsciiStream SQLException thrown");
            PbjdbcTrace.TraceMessage("------->SQLState = "+ e.getSQLState() );
            PbjdbcTrace.TraceMessage("------->ErrorCode = "+ e.getErrorCode());
            PbjdbcTrace.TraceMessage("------->Message = " +e.getMessage());
            m_Error = new PbjdbcError(e);
            // The driver's own exception is rethrown, so the caller sees the same SQLState and
            // code that m_Error now holds.
            throw e;
        }
        return asciiStream;
    }

    /**
     * Resolves the name with findColumn and delegates to the index overload, which clears m_Error
     * again and performs its own checks. A failed lookup is stored and rethrown but, unlike
     * failures on the index path, it is not written to the trace.
     */
    public
    InputStream GetAsciiStream(String columnName)
        throws NullPointerException, SQLException
    {
        m_Error = null;
        int columnIndex = 0;

        try
        {
            columnIndex = m_ResultSet.findColumn(columnName);
        }
        catch(SQLException sqlEx)
        {
            m_Error = new PbjdbcError(sqlEx);
			throw sqlEx;
        }
        // Because the index overload resets m_Error, a successful lookup followed by a failed read
        // reports only the read failure.
        return GetAsciiStream(columnIndex);
    }

    /**
     * Same guard order and error path as GetAsciiStream, but yields the column's raw bytes. JDBC
     * lets a driver invalidate such a stream when another getter or next() runs, so the caller
     * should consume it before reading further.
     */
    public
    InputStream GetBinaryStream(int columnIndex)
        throws NullPointerException, SQLException
    {
        m_Error = null;
        InputStream binaryStream = null;

        if(m_ResultSet == null)
        {
            PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetBinaryStream No ResultSet");
            m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"No ResultSet.");
            throw new NullPointerException();
        }

        if(m_RSMetaData == null)
        {
            PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetBinaryStream No ResultSetMetaData");
            m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"No ResultSetMetaData.");
            throw new NullPointerException();
        }

        try
        {
            binaryStream = m_ResultSet.getBinaryStream(columnIndex);
        }
        catch(SQLException e)
        {
            PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetBinaryStream SQLException thrown");
            PbjdbcTrace.TraceMessage("------->SQLState = "+ e.getSQLState() );
            PbjdbcTrace.TraceMessage("------->ErrorCode = "+ e.getErrorCode());
            PbjdbcTrace.TraceMessage("------->Message = " +e.getMessage());
            m_Error = new PbjdbcError(e);
            throw e;
        }
        return binaryStream;
    }

    /**
     * Name-based form of GetBinaryStream; lookup failures are recorded and rethrown untraced,
     * everything else is done by the index overload.
     */
    public
    InputStream GetBinaryStream(String columnName)
        throws NullPointerException, SQLException
    {
        m_Error = null;
        int columnIndex = 0;

        try
        {
            columnIndex = m_ResultSet.findColumn(columnName);
        }
        catch(SQLException sqlEx)
        {
            m_Error = new PbjdbcError(sqlEx);
			throw sqlEx;
        }
        return GetBinaryStream(columnIndex);
    }

    /**
     * Reads the column through the driver's getBoolean conversion. A SQL NULL comes back as false,
     * so a caller that must tell NULL from false has to call WasNull right after this.
     */
    public
    boolean GetColumnBoolean(int columnIndex)
        throws NullPointerException, SQLException
    {
        m_Error = null;
        boolean columnBoolean = false;

        if(m_ResultSet == null)
        {
            PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetColumnBoolean No ResultSet");
            m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"No ResultSet.");
            throw new NullPointerException();
        }

        if(m_RSMetaData == null)
        {
            PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetColumnBoolean No ResultSetMetaData");
            m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"No ResultSetMetaData.");
            throw new NullPointerException();
        }

        try
        {
            columnBoolean = m_ResultSet.getBoolean(columnIndex);
        }
        catch(SQLException e)
        {
            PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetColumnBoolean SQLException thrown");
            PbjdbcTrace.TraceMessage("------->SQLState = "+ e.getSQLState() );
            PbjdbcTrace.TraceMessage("------->ErrorCode = "+ e.getErrorCode());
            PbjdbcTrace.TraceMessage("------->Message = " +e.getMessage());
            m_Error = new PbjdbcError(e);
            throw e;
        }
        return columnBoolean;
    }

    /**
     * Looks the column up by name and delegates to the index overload, except for one column name
     * that is answered without a lookup error.
     */
    public
    boolean GetColumnBoolean(String columnName)
        throws NullPointerException, SQLException
    {
        m_Error = null;
        int columnIndex = 0;

        try
        {
            columnIndex = m_ResultSet.findColumn(columnName);
        }
		catch(SQLException sqlEx)
		{
			// When the name, after trimming surrounding spaces, is FIXED_PREC_SCALE and the result
			// set has no such column, the method answers false instead of failing and m_Error
			// stays null; " FIXED_PREC_SCALE " takes the same path. Any other unknown name is
			// recorded and rethrown.
			if(columnName != null && columnName.trim().equals("FIXED_PREC_SCALE"))
				return false;
			else
			{
				m_Error = new PbjdbcError(sqlEx);
				throw sqlEx;
			}
		}
        // Reached only when findColumn succeeded, so a present FIXED_PREC_SCALE column is read
        // normally like any other.
        return GetColumnBoolean(columnIndex);
    }

    /**
     * Reads the column as a byte, with 0 for SQL NULL; conversion failures reported by the driver
     * are traced, stored and rethrown. No name-based overload exists for this type.
     */
    public
    byte GetColumnByte(int columnIndex)
        throws NullPointerException, SQLException
    {
        m_Error = null;
        byte columnByte = 0;

        if(m_ResultSet == null)
        {
            PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetColumnByte No ResultSet");
            m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"No ResultSet.");
            throw new NullPointerException();
        }

        if(m_RSMetaData == null)
        {
            PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetColumnByte No ResultSetMetaData");
            m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"No ResultSetMetaData.");
            throw new NullPointerException();
        }

        try
        {
            columnByte = m_ResultSet.getByte(columnIndex);
        }
        catch(SQLException e)
        {
            PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetColumnByte SQLException thrown");
            PbjdbcTrace.TraceMessage("------->SQLState = "+ e.getSQLState() );
            PbjdbcTrace.TraceMessage("------->ErrorCode = "+ e.getErrorCode());
            PbjdbcTrace.TraceMessage("------->Message = " +e.getMessage());
            m_Error = new PbjdbcError(e);
            throw e;
        }
        return columnByte;
    }

    /**
     * Returns the column count from the metadata captured at construction. Only the metadata is
     * checked, so this works without a current row, for example before the first FetchNext.
     */
    public
    int GetColumnCount()
        throws NullPointerException, SQLException
    {
        int columnCount = 0;
        m_Error = null;

        if(m_RSMetaData == null)
        {
            PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetColumnCount No ResultSetMetaData");
            m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"No ResultSetMetaData.");
            throw new NullPointerException();
        }

        try
        {
            columnCount = m_RSMetaData.getColumnCount();
        }
        catch(SQLException e)
        {
            PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetColumnCount SQLException thrown");
            PbjdbcTrace.TraceMessage("------->SQLState = "+ e.getSQLState() );
            PbjdbcTrace.TraceMessage("------->ErrorCode = "+ e.getErrorCode());
            PbjdbcTrace.TraceMessage("------->Message = " +e.getMessage());
            m_Error = new PbjdbcError(e);
            throw e;
        }
        return columnCount;
    }

    /**
     * Reads the column as a double, 0 for SQL NULL, with the same result-set-then-metadata guard
     * as the other value getters.
     */
    public
    double GetColumnDouble(int columnIndex)
        throws NullPointerException, SQLException
    {
        m_Error = null;
        double columnDouble = 0;

        if(m_ResultSet == null)
        {
            PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetColumnDouble No ResultSet");
            m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"No ResultSet.");
            throw new NullPointerException();
        }

        if(m_RSMetaData == null)
        {
            PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetColumnDouble No ResultSetMetaData");
            m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"No ResultSetMetaData.");
            throw new NullPointerException();
        }

        try
        {
            columnDouble = m_ResultSet.getDouble(columnIndex);
        }
        catch(SQLException e)
        {
            PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetColumnDouble SQLException thrown");
            PbjdbcTrace.TraceMessage("------->SQLState = "+ e.getSQLState() );
            PbjdbcTrace.TraceMessage("------->ErrorCode = "+ e.getErrorCode());
            PbjdbcTrace.TraceMessage("------->Message = " +e.getMessage());
            m_Error = new PbjdbcError(e);
            throw e;
        }
        return columnDouble;
    }

    /**
     * Name-based form of GetColumnDouble; the index overload performs the null checks and the
     * traced error handling.
     */
    public
    double GetColumnDouble(String columnName)
        throws NullPointerException, SQLException
    {
        m_Error = null;
        int columnIndex = 0;

        try
        {
            columnIndex = m_ResultSet.findColumn(columnName);
        }
        catch(SQLException sqlEx)
        {
            m_Error = new PbjdbcError(sqlEx);
			throw sqlEx;
        }
        return GetColumnDouble(columnIndex);
    }

    /**
     * Reads the column as a float, 0 for SQL NULL; use WasNull to separate a stored zero from
     * NULL.
     */
    public
    float GetColumnFloat(int columnIndex)
        throws NullPointerException, SQLException
    {
        m_Error = null;
        float columnFloat = 0;

        if(m_ResultSet == null)
        {
            PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetColumnFloat No ResultSet");
            m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"No ResultSet.");
            throw new NullPointerException();
        }

        if(m_RSMetaData == null)
        {
            PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetColumnFloat No ResultSetMetaData");
            m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"No ResultSetMetaData.");
            throw new NullPointerException();
        }

        try
        {
            columnFloat = m_ResultSet.getFloat(columnIndex);
        }
        catch(SQLException e)
        {
            PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetColumnFloat SQLException thrown");
            PbjdbcTrace.TraceMessage("------->SQLState = "+ e.getSQLState() );
            PbjdbcTrace.TraceMessage("------->ErrorCode = "+ e.getErrorCode());
            PbjdbcTrace.TraceMessage("------->Message = " +e.getMessage());
            m_Error = new PbjdbcError(e);
            throw e;
        }
        return columnFloat;
    }

    /**
     * Name-based form of GetColumnFloat, delegating after findColumn succeeds.
     */
    public
    float GetColumnFloat(String columnName)
        throws NullPointerException, SQLException
    {
        m_Error = null;
        int columnIndex = 0;

        try
        {
            columnIndex = m_ResultSet.findColumn(columnName);
        }
        catch(SQLException sqlEx)
        {
            m_Error = new PbjdbcError(sqlEx);
			throw sqlEx;
        }
        return GetColumnFloat(columnIndex);
    }

    /**
     * Reads the column as an int, 0 for SQL NULL, with driver conversion errors traced, stored and
     * rethrown.
     */
    public
    int GetColumnInt(int columnIndex)
        throws NullPointerException, SQLException
    {
        m_Error = null;
        int columnInt = 0;

        if(m_ResultSet == null)
        {
            PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetColumnInt No ResultSet");
            m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"No ResultSet.");
            throw new NullPointerException();
        }

        if(m_RSMetaData == null)
        {
            PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetColumnInt No ResultSetMetaData");
            m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"No ResultSetMetaData.");
            throw new NullPointerException();
        }

        try
        {
            columnInt = m_ResultSet.getInt(columnIndex);
        }
        catch(SQLException e)
        {
            PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetColumnInt SQLException thrown");
            PbjdbcTrace.TraceMessage("------->SQLState = "+ e.getSQLState() );
            PbjdbcTrace.TraceMessage("------->ErrorCode = "+ e.getErrorCode());
            PbjdbcTrace.TraceMessage("------->Message = " +e.getMessage());
            m_Error = new PbjdbcError(e);
            throw e;
        }
        return columnInt;
    }

    /**
     * Name-based form of GetColumnInt; an unknown name is recorded in m_Error and rethrown without
     * a trace entry.
     */
    public
    int GetColumnInt(String columnName)
        throws NullPointerException, SQLException
    {
        m_Error = null;
        int columnIndex = 0;

        try
        {
            columnIndex = m_ResultSet.findColumn(columnName);
        }
        catch(SQLException sqlEx)
        {
            m_Error = new PbjdbcError(sqlEx);
			throw sqlEx;
        }
        return GetColumnInt(columnIndex);
    }

    /**
     * Reports the column's display size from the metadata rather than the length of the current
     * value, so it needs no current row and gives the same number on every row.
     */
    public
    int GetColumnLength(int columnIndex)
        throws NullPointerException, SQLException
    {
        m_Error = null;
        int columnLength = 0;

        if(m_RSMetaData == null)
        {
            PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetColumnLength No ResultSetMetaData");
            m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"No ResultSetMetaData.");
            throw new NullPointerException();
        }

        try
        {
            columnLength = m_RSMetaData.getColumnDisplaySize(columnIndex);
        }
        catch(SQLException e)
        {
            PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetColumnLength SQLException thrown");
            PbjdbcTrace.TraceMessage("------->SQLState = "+ e.getSQLState() );
            PbjdbcTrace.TraceMessage("------->ErrorCode = "+ e.getErrorCode());
            PbjdbcTrace.TraceMessage("------->Message = " +e.getMessage());
            m_Error = new PbjdbcError(e);
            throw e;
        }
        return columnLength;
    }

    /**
     * The name lookup uses m_ResultSet.findColumn, so this form depends on the result set even
     * though the index form reads only metadata.
     */
    public
    int GetColumnLength(String columnName)
        throws NullPointerException, SQLException
    {
        m_Error = null;
        int columnIndex = 0;

        try
        {
            columnIndex = m_ResultSet.findColumn(columnName);
        }
        catch(SQLException sqlEx)
        {
            m_Error = new PbjdbcError(sqlEx);
			throw sqlEx;
        }
        return GetColumnLength(columnIndex);
    }

    /**
     * Reads the column as a long, 0 for SQL NULL, through the same guard and error path as the
     * other numeric getters.
     */
    public
    long GetColumnLong(int columnIndex)
        throws NullPointerException, SQLException
    {
        m_Error = null;
        long columnLong = 0l;

        if(m_ResultSet == null)
        {
            PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetColumnLong No ResultSet");
            m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"No ResultSet.");
            throw new NullPointerException();
        }

        if(m_RSMetaData == null)
        {
            PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetColumnLong No ResultSetMetaData");
            m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"No ResultSetMetaData.");
            throw new NullPointerException();
        }

        try
        {
            columnLong = m_ResultSet.getLong(columnIndex);
        }
        catch(SQLException e)
        {
            PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetColumnLong SQLException thrown");
            PbjdbcTrace.TraceMessage("------->SQLState = "+ e.getSQLState() );
            PbjdbcTrace.TraceMessage("------->ErrorCode = "+ e.getErrorCode());
            PbjdbcTrace.TraceMessage("------->Message = " +e.getMessage());
            m_Error = new PbjdbcError(e);
            throw e;
        }
        return columnLong;
    }

    /**
     * Name-based form of GetColumnLong, delegating to the index overload once the column is found.
     */
    public
    long GetColumnLong(String columnName)
        throws NullPointerException, SQLException
    {
        m_Error = null;
        int columnIndex = 0;

        try
        {
            columnIndex = m_ResultSet.findColumn(columnName);
        }
        catch(SQLException sqlEx)
        {
            m_Error = new PbjdbcError(sqlEx);
			throw sqlEx;
        }
        return GetColumnLong(columnIndex);
    }

    /**
     * Returns the column's name from the metadata and needs no current row.
     */
    public
    String GetColumnName(int columnIndex)
        throws NullPointerException, SQLException
    {
        m_Error = null;
        String columnName;

        if(m_RSMetaData == null)
        {
            PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetColumnName No ResultSetMetaData");
            m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"No ResultSetMetaData.");
            throw new NullPointerException();
        }

        try
        {
            columnName = m_RSMetaData.getColumnName(columnIndex);
        }
        catch(SQLException e)
        {
            PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetColumnName SQLException thrown");
            PbjdbcTrace.TraceMessage("------->SQLState = "+ e.getSQLState() );
            PbjdbcTrace.TraceMessage("------->ErrorCode = "+ e.getErrorCode());
            PbjdbcTrace.TraceMessage("------->Message = " +e.getMessage());
            m_Error = new PbjdbcError(e);
            throw e;
        }
        // A null from the driver becomes "", so callers never receive null; an empty result
        // therefore means either a blank name or none reported.
        if(columnName == null)
            columnName = "";

        return columnName;
    }

    /**
     * Reads the column as a short, 0 for SQL NULL; driver conversion failures follow the usual
     * trace, store and rethrow path.
     */
    public
    short GetColumnShort(int columnIndex)
        throws NullPointerException, SQLException
    {
        m_Error = null;
        short columnShort = 0;

        if(m_ResultSet == null)
        {
            PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetColumnShort No ResultSet");
            m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"No ResultSet.");
            throw new NullPointerException();
        }

        if(m_RSMetaData == null)
        {
            PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetColumnShort No ResultSetMetaData");
            m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"No ResultSetMetaData.");
            throw new NullPointerException();
        }

        try
        {
            columnShort = m_ResultSet.getShort(columnIndex);
        }
        catch(SQLException e)
        {
            PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetColumnShort SQLException thrown");
            PbjdbcTrace.TraceMessage("------->SQLState = "+ e.getSQLState() );
            PbjdbcTrace.TraceMessage("------->ErrorCode = "+ e.getErrorCode());
            PbjdbcTrace.TraceMessage("------->Message = " +e.getMessage());
            m_Error = new PbjdbcError(e);
            throw e;
        }
        return columnShort;
    }

    /**
     * Name-based form of GetColumnShort, delegating after the lookup.
     */
    public
    short GetColumnShort(String columnName)
        throws NullPointerException, SQLException
    {
        m_Error = null;
        int columnIndex = 0;

        try
        {
            columnIndex = m_ResultSet.findColumn(columnName);
        }
        catch(SQLException sqlEx)
        {
            m_Error = new PbjdbcError(sqlEx);
			throw sqlEx;
        }
        return GetColumnShort(columnIndex);
    }

    /**
     * Reads the column as text through getString.
     */
    public
    String GetColumnString(int columnIndex)
        throws NullPointerException, SQLException
    {
        m_Error = null;
        String columnString = null;

        if(m_ResultSet == null)
        {
            PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetColumnString No ResultSet");
            m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"No ResultSet.");
            throw new NullPointerException();
        }

        if(m_RSMetaData == null)
        {
            PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetColumnString No ResultSetMetaData");
            m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"No ResultSetMetaData.");
            throw new NullPointerException();
        }

        try
        {
            columnString = m_ResultSet.getString(columnIndex);
        }
        catch(SQLException e)
        {
            PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetColumnString SQLException thrown");
            PbjdbcTrace.TraceMessage("------->SQLState = "+ e.getSQLState() );
            PbjdbcTrace.TraceMessage("------->ErrorCode = "+ e.getErrorCode());
            PbjdbcTrace.TraceMessage("------->Message = " +e.getMessage());
            m_Error = new PbjdbcError(e);
            throw e;
        }
        // SQL NULL and a null from the driver both become "", so an empty string and NULL look the
        // same here; WasNull right after this call still separates them because getString was the
        // last read.
        if(columnString == null)
            columnString = "";

        return columnString;
    }

    /**
     * Name-based form of GetColumnString; the index overload performs the conversion of NULL to an
     * empty string.
     */
    public
    String GetColumnString(String columnName)
        throws NullPointerException, SQLException
    {
        m_Error = null;
        int columnIndex = 0;

        try
        {
            columnIndex = m_ResultSet.findColumn(columnName);
        }
        catch(SQLException sqlEx)
        {
            m_Error = new PbjdbcError(sqlEx);
			throw sqlEx;
        }
        return GetColumnString(columnIndex);
    }

    /**
     * Returns the java.sql.Types code for the column; the date-part getters switch on the same
     * code and accept only DATE, TIME and TIMESTAMP.
     */
    public
    int GetColumnType(int columnIndex)
        throws NullPointerException, SQLException
    {
        m_Error = null;
        int columnType = 0;

        if(m_RSMetaData == null)
        {
            PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetColumnType No ResultSetMetaData");
            m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"No ResultSetMetaData.");
            throw new NullPointerException();
        }

        try
        {
            columnType = m_RSMetaData.getColumnType(columnIndex);
        }
        catch(SQLException e)
        {
            PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetColumnType SQLException thrown");
            PbjdbcTrace.TraceMessage("------->SQLState = "+ e.getSQLState() );
            PbjdbcTrace.TraceMessage("------->ErrorCode = "+ e.getErrorCode());
            PbjdbcTrace.TraceMessage("------->Message = " +e.getMessage());
            m_Error = new PbjdbcError(e);
            throw e;
        }
        return columnType;
    }

    /**
     * Returns the database-specific type name reported by the metadata.
     */
    public
    String GetColumnTypeName(int columnIndex)
        throws NullPointerException, SQLException
    {
        m_Error = null;
        String columnTypeName = null;

        if(m_RSMetaData == null)
        {
            PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetColumnTypeName No ResultSetMetaData");
            m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"No ResultSetMetaData.");
            throw new NullPointerException();
        }

        try
        {
            columnTypeName = m_RSMetaData.getColumnTypeName(columnIndex);
        }
        catch(SQLException e)
        {
            PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetColumnTypeName SQLException thrown");
            PbjdbcTrace.TraceMessage("------->SQLState = "+ e.getSQLState() );
            PbjdbcTrace.TraceMessage("------->ErrorCode = "+ e.getErrorCode());
            PbjdbcTrace.TraceMessage("------->Message = " +e.getMessage());
            m_Error = new PbjdbcError(e);
            throw e;
        }
        // Mapped to "" for the same reason as in GetColumnName, so callers never receive null.
        if(columnTypeName == null)
            columnTypeName = "";

        return columnTypeName;
    }

    /**
     * Returns the day of the month, 1 to 31, of a DATE, TIME or TIMESTAMP column, or 0 when the
     * value is SQL NULL. The first date-part call for a column on the current row reads the value
     * once into m_Calendar; later calls for that column, from any date-part getter, read the
     * calendar without going back to the driver.
     */
    public
    byte GetDay(int columnIndex)
        throws NullPointerException, SQLException
    {
		m_Error = null;
		byte day = 0;

		if(m_ResultSet == null)
		{
			PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetDay No ResultSet");
			m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"No ResultSet.");
			throw new NullPointerException();
		}

		if(m_RSMetaData == null)
		{
			PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetDay No ResultSetMetaData");
			m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"No ResultSetMetaData.");
			throw new NullPointerException();
		}

		try
		{
			// Cache miss: since the last FetchNext the column has neither been loaded into
			// m_Calendar nor marked as NULL, or another column's load has since replaced it.
			if(!m_Hashtable.containsKey(String.valueOf(columnIndex)))
			{
				// The reader is chosen by the declared type, so a DATE column is read with getDate
				// and a TIMESTAMP column with getTimestamp; any other type falls to default.
				switch(m_RSMetaData.getColumnType(columnIndex))
				{
				case Types.DATE:
					java.sql.Date date = m_ResultSet.getDate(columnIndex);
					if(date == null)
					{
						// A NULL value is remembered under the column's key with the marker "null"
						// without clearing the table or the calendar, so a column loaded earlier
						// stays valid beside it.
						m_Hashtable.put(String.valueOf(columnIndex),"null");
						return day;
					}
					m_Calendar.clear();
					m_Calendar.setTime(date);
					break;
				case Types.TIME:
					java.sql.Time time = m_ResultSet.getTime(columnIndex);
					if(time == null)
					{
						m_Hashtable.put(String.valueOf(columnIndex),"null");
						return day;
					}
					m_Calendar.clear();
					m_Calendar.setTime(time);
					break;
				case Types.TIMESTAMP:
					java.sql.Timestamp timestamp = m_ResultSet.getTimestamp(columnIndex);
					if(timestamp == null)
					{
						m_Hashtable.put(String.valueOf(columnIndex),"null");
						return day;
					}
					m_Calendar.clear();
					m_Calendar.setTime(timestamp);
					break;
				default:
					// Non-temporal columns are refused with an SQLException; the catch below
					// replaces the internal error recorded here with one built from that
					// exception, so GetLastError reports the SQLException.
					PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetDay Not a time column");
					m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"Not a time column.");
					throw new SQLException("Not a time column.");
				}
				// Clearing first leaves at most one loaded column, matching the single shared
				// calendar: loading column 3 after column 2 drops key "2", so a later GetDay(2)
				// reads the driver again instead of using column 3's values.
				m_Hashtable.clear();
				m_Hashtable.put(String.valueOf(columnIndex),String.valueOf(columnIndex));
			}

			// After a load or a cache hit the key exists, so this reduces to the marker test: a
			// column cached as "null" returns 0 on repeat calls, and any other entry reads from
			// the calendar.
			if(!m_Hashtable.containsKey(String.valueOf(columnIndex)) || 
				!((String)m_Hashtable.get(String.valueOf(columnIndex))).equals("null"))
				day = (byte)m_Calendar.get(Calendar.DAY_OF_MONTH);
		}
		catch(SQLException e)
		{
			PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetDay SQLException thrown");
			PbjdbcTrace.TraceMessage("------->SQLState = "+ e.getSQLState() );
			PbjdbcTrace.TraceMessage("------->ErrorCode = "+ e.getErrorCode());
			PbjdbcTrace.TraceMessage("------->Message = " +e.getMessage());
			m_Error = new PbjdbcError(e);
			throw e;
		}
		return day;
    }

    /**
     * Returns the hour of day, 0 to 23, through the same per-row cache as GetDay. For TIMESTAMP
     * columns GetHour, GetYear and GetYear1 carry the fractional second into the calendar, while
     * GetDay, GetMillisecond, GetMinute, GetMonth and GetSecond do not; since the cache is shared,
     * the getter that loads a column first decides its millisecond field.
     */
    public
    byte GetHour(int columnIndex)
        throws NullPointerException, SQLException
    {
		m_Error = null;
		byte hour = 0;
		int nanos = 0;

		if(m_ResultSet == null)
		{
			PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetHour No ResultSet");
			m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"No ResultSet.");
			throw new NullPointerException();
		}

		if(m_RSMetaData == null)
		{
			PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetHour No ResultSetMetaData");
			m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"No ResultSetMetaData.");
			throw new NullPointerException();
		}

		try
		{
			if(!m_Hashtable.containsKey(String.valueOf(columnIndex)))
			{
				switch(m_RSMetaData.getColumnType(columnIndex))
				{
				case Types.DATE:
					java.sql.Date date = m_ResultSet.getDate(columnIndex);
					if(date == null)
					{
						m_Hashtable.put(String.valueOf(columnIndex),"null");
						return hour;
					}
					m_Calendar.clear();
					m_Calendar.setTime(date);
					break;
				case Types.TIME:
					java.sql.Time time = m_ResultSet.getTime(columnIndex);
					if(time == null)
					{
						m_Hashtable.put(String.valueOf(columnIndex),"null");
						return hour;
					}
					m_Calendar.clear();
					m_Calendar.setTime(time);
					break;
				case Types.TIMESTAMP:
					java.sql.Timestamp timestamp = m_ResultSet.getTimestamp(columnIndex);
					if(timestamp == null)
					{
						m_Hashtable.put(String.valueOf(columnIndex),"null");
						return hour;
					}
					// Nanoseconds are cut to whole milliseconds by integer division: 123456789 ns
					// gives 123, and anything under 1000000 ns gives 0.
					nanos = timestamp.getNanos()/1000000;
					m_Calendar.clear();
					m_Calendar.setTime(timestamp);
					// The millisecond field is written only when setTime left it at 0 and the
					// fraction amounts to at least 1 ms, so a non-zero value already in the
					// calendar is never overwritten.
					if(m_Calendar.get(Calendar.MILLISECOND) == 0 && nanos > 0)
						m_Calendar.set(Calendar.MILLISECOND,nanos);
					break;
				default:
					PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetHour Not a time column");
					m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"Not a time column.");
					throw new SQLException("Not a time column.");
				}
				m_Hashtable.clear();
				m_Hashtable.put(String.valueOf(columnIndex),String.valueOf(columnIndex));
			}

			if(!m_Hashtable.containsKey(String.valueOf(columnIndex)) || 
				!((String)m_Hashtable.get(String.valueOf(columnIndex))).equals("null"))
				hour = (byte)m_Calendar.get(Calendar.HOUR_OF_DAY);
		}
		catch(SQLException e)
		{
			PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetHour SQLException thrown");
			PbjdbcTrace.TraceMessage("------->SQLState = "+ e.getSQLState() );
			PbjdbcTrace.TraceMessage("------->ErrorCode = "+ e.getErrorCode());
			PbjdbcTrace.TraceMessage("------->Message = " +e.getMessage());
			m_Error = new PbjdbcError(e);
			throw e;
		}
		return hour;
    }

    /**
     * Returns the error stored by the latest call that touched m_Error, or null after a successful
     * one; it does not clear the field, so repeated calls return the same object.
     */
    public
    PbjdbcError GetLastError() 
    {
        return m_Error;
    }

    /**
     * Returns the fraction of a second of a temporal column scaled by 1000, so 250 ms comes back
     * as 250000; 0 covers both SQL NULL and a whole-second value.
     */
    public
    int GetMillisecond(int columnIndex)
        throws NullPointerException, SQLException
    {
		m_Error = null;
		int millisecond = 0;

		if(m_ResultSet == null)
		{
			PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetMillisecond No ResultSet");
			m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"No ResultSet.");
			throw new NullPointerException();
		}

		if(m_RSMetaData == null){
			PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetMillisecond No ResultSetMetaData");
			m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"No ResultSetMetaData.");
			throw new NullPointerException();
		}

		try
		{
			if(!m_Hashtable.containsKey(String.valueOf(columnIndex)))
			{
				switch(m_RSMetaData.getColumnType(columnIndex))
				{
				case Types.DATE:
					java.sql.Date date = m_ResultSet.getDate(columnIndex);
					if(date == null)
					{
						m_Hashtable.put(String.valueOf(columnIndex),"null");
						return millisecond;
					}
					m_Calendar.clear();
					m_Calendar.setTime(date);
					break;
				case Types.TIME:
					java.sql.Time time = m_ResultSet.getTime(columnIndex);
					if(time == null)
					{
						m_Hashtable.put(String.valueOf(columnIndex),"null");
						return millisecond;
					}
					m_Calendar.clear();
					m_Calendar.setTime(time);
					break;
				case Types.TIMESTAMP:
					java.sql.Timestamp timestamp = m_ResultSet.getTimestamp(columnIndex);
					if(timestamp == null)
					{
						m_Hashtable.put(String.valueOf(columnIndex),"null");
						return millisecond;
					}
					// This loader does not copy the timestamp's nanoseconds into the calendar; the
					// millisecond read below is whatever setTime produced, or what an earlier
					// loader left when the column was already cached.
					m_Calendar.clear();
					m_Calendar.setTime(timestamp);
					break;
				default:
					PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetMillisecond Not a time column");
					m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"Not a time column.");
					throw new SQLException("Not a time column.");
				}
				m_Hashtable.clear();
				m_Hashtable.put(String.valueOf(columnIndex),String.valueOf(columnIndex));
			}

			if(!m_Hashtable.containsKey(String.valueOf(columnIndex)) || 
				!((String)m_Hashtable.get(String.valueOf(columnIndex))).equals("null"))
				millisecond = m_Calendar.get(Calendar.MILLISECOND)*1000;
		}
		catch(SQLException e)
		{
			PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetMillisecond SQLException thrown");
			PbjdbcTrace.TraceMessage("------->SQLState = "+ e.getSQLState() );
			PbjdbcTrace.TraceMessage("------->ErrorCode = "+ e.getErrorCode());
			PbjdbcTrace.TraceMessage("------->Message = " +e.getMessage());
			m_Error = new PbjdbcError(e);
			throw e;
		}
		return millisecond;
    }

    /**
     * Returns the minute, 0 to 59, of a temporal column, or 0 for SQL NULL, sharing the calendar
     * cache with the other date-part getters.
     */
    public
    byte GetMinute(int columnIndex)
        throws NullPointerException, SQLException
    {
		m_Error = null;
		byte minute = 0;

		if(m_ResultSet == null)
		{
			PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetMinute No ResultSet");
			m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"No ResultSet.");
			throw new NullPointerException();
		}

		if(m_RSMetaData == null)
		{
			PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetMinute No ResultSetMetaData");
			m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"No ResultSetMetaData.");
			throw new NullPointerException();
		}

		try
		{
			// The cache key is the decimal column index as a string, the same format every
			// date-part getter uses, so GetDay(4) followed by GetMinute(4) reuses the loaded
			// calendar.
			if(!m_Hashtable.containsKey(String.valueOf(columnIndex)))
			{
				switch(m_RSMetaData.getColumnType(columnIndex))
				{
				case Types.DATE:
					java.sql.Date date = m_ResultSet.getDate(columnIndex);
					if(date == null)
					{
						m_Hashtable.put(String.valueOf(columnIndex),"null");
						return minute;
					}
					m_Calendar.clear();
					m_Calendar.setTime(date);
					break;
				case Types.TIME:
					java.sql.Time time = m_ResultSet.getTime(columnIndex);
					if(time == null)
					{
						m_Hashtable.put(String.valueOf(columnIndex),"null");
						return minute;
					}
					m_Calendar.clear();
					m_Calendar.setTime(time);
					break;
				case Types.TIMESTAMP:
					java.sql.Timestamp timestamp = m_ResultSet.getTimestamp(columnIndex);
					if(timestamp == null)
					{
						m_Hashtable.put(String.valueOf(columnIndex),"null");
						return minute;
					}
					m_Calendar.clear();
					m_Calendar.setTime(timestamp);
					break;
				default:
					PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetMinute Not a time column");
					m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"Not a time column.");
					throw new SQLException("Not a time column.");
				}
				m_Hashtable.clear();
				m_Hashtable.put(String.valueOf(columnIndex),String.valueOf(columnIndex));
			}

			if(!m_Hashtable.containsKey(String.valueOf(columnIndex)) || 
				!((String)m_Hashtable.get(String.valueOf(columnIndex))).equals("null"))
				minute = (byte)m_Calendar.get(Calendar.MINUTE);
		}
		catch(SQLException e)
		{
			PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetMinute SQLException thrown");
			PbjdbcTrace.TraceMessage("------->SQLState = "+ e.getSQLState() );
			PbjdbcTrace.TraceMessage("------->ErrorCode = "+ e.getErrorCode());
			PbjdbcTrace.TraceMessage("------->Message = " +e.getMessage());
			m_Error = new PbjdbcError(e);
			throw e;
		}
		return minute;
    }

    /**
     * Returns Calendar.MONTH, which is zero-based, so January comes back as 0 and December as 11.
     * SQL NULL also gives 0, so from the return value alone a NULL cannot be told apart from
     * January.
     */
    public
    byte GetMonth(int columnIndex)
        throws NullPointerException, SQLException
    {
		m_Error = null;
		byte month = 0;

		if(m_ResultSet == null)
		{
			PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetMonth No ResultSet");
			m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"No ResultSet.");
			throw new NullPointerException();
		}

		if(m_RSMetaData == null)
		{
			PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetMonth No ResultSetMetaData");
			m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"No ResultSetMetaData.");
			throw new NullPointerException();
		}

		try
		{
			// A cache hit here may come from a calendar loaded by any other date-part getter on
			// the same column and row, including one that applied the millisecond carry.
			if(!m_Hashtable.containsKey(String.valueOf(columnIndex)))
			{
				switch(m_RSMetaData.getColumnType(columnIndex))
				{
				case Types.DATE:
					java.sql.Date date = m_ResultSet.getDate(columnIndex);
					if(date == null)
					{
						m_Hashtable.put(String.valueOf(columnIndex),"null");
						return month;
					}
					m_Calendar.clear();
					m_Calendar.setTime(date);
					break;
				case Types.TIME:
					java.sql.Time time = m_ResultSet.getTime(columnIndex);
					if(time == null)
					{
						m_Hashtable.put(String.valueOf(columnIndex),"null");
						return month;
					}
					m_Calendar.clear();
					m_Calendar.setTime(time);
					break;
				case Types.TIMESTAMP:
					java.sql.Timestamp timestamp = m_ResultSet.getTimestamp(columnIndex);
					if(timestamp == null)
					{
						m_Hashtable.put(String.valueOf(columnIndex),"null");
						return month;
					}
					m_Calendar.clear();
					m_Calendar.setTime(timestamp);
					break;
				default:
					PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetMonth Not a time column");
					m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"Not a time column.");
					throw new SQLException("Not a time column.");
				}
				m_Hashtable.clear();
				m_Hashtable.put(String.valueOf(columnIndex),String.valueOf(columnIndex));
			}

			if(!m_Hashtable.containsKey(String.valueOf(columnIndex)) || 
				!((String)m_Hashtable.get(String.valueOf(columnIndex))).equals("null"))
				month = (byte)m_Calendar.get(Calendar.MONTH);
		}
		catch(SQLException e)
		{
			PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetMonth SQLException thrown");
			PbjdbcTrace.TraceMessage("------->SQLState = "+ e.getSQLState() );
			PbjdbcTrace.TraceMessage("------->ErrorCode = "+ e.getErrorCode());
			PbjdbcTrace.TraceMessage("------->Message = " +e.getMessage());
			m_Error = new PbjdbcError(e);
			throw e;
		}
		return month;
    }

    /**
     * Returns the metadata precision as the driver reports it, for example the maximum digit count
     * of a numeric column or the length in characters of a text column.
     */
    public
    int GetPrecision(int columnIndex)
        throws NullPointerException, SQLException
    {
        m_Error = null;
        int precision = 0;

        if(m_RSMetaData == null)
        {
            PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetPrecision No ResultSetMetaData");
            m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"No ResultSetMetaData.");
            throw new NullPointerException();
        }

        try
        {
            precision = m_RSMetaData.getPrecision(columnIndex);
        }
        catch(SQLException e)
        {
            PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetPrecision SQLException thrown");
            PbjdbcTrace.TraceMessage("------->SQLState = "+ e.getSQLState() );
            PbjdbcTrace.TraceMessage("------->ErrorCode = "+ e.getErrorCode());
            PbjdbcTrace.TraceMessage("------->Message = " +e.getMessage());
            m_Error = new PbjdbcError(e);
            throw e;
        }
        return precision;
    }

    /**
     * Returns the number of digits to the right of the decimal point reported by the metadata; a
     * NUMERIC(10,2) column gives 2.
     */
    public
    int GetScale(int columnIndex)
        throws NullPointerException, SQLException
    {
        m_Error = null;
        int scale = 0;

        if(m_RSMetaData == null)
        {
            PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetScale No ResultSetMetaData");
            m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"No ResultSetMetaData.");
            throw new NullPointerException();
        }

        try
        {
            scale = m_RSMetaData.getScale(columnIndex);
        }
        catch(SQLException e)
        {
            PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetScale SQLException thrown");
            PbjdbcTrace.TraceMessage("------->SQLState = "+ e.getSQLState() );
            PbjdbcTrace.TraceMessage("------->ErrorCode = "+ e.getErrorCode());
            PbjdbcTrace.TraceMessage("------->Message = " +e.getMessage());
            m_Error = new PbjdbcError(e);
            throw e;
        }
        return scale;
    }

    /**
     * Returns the second, 0 to 59, of a temporal column, or 0 for SQL NULL, using the shared
     * per-row calendar.
     */
    public
    byte GetSecond(int columnIndex)
        throws NullPointerException, SQLException
    {
		m_Error = null;
		byte second = 0;

		if(m_ResultSet == null)
		{
			PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetSecond No ResultSet");
			m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"No ResultSet.");
			throw new NullPointerException();
		}

		if(m_RSMetaData == null)
		{
			PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetSecond No ResultSetMetaData");
			m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"No ResultSetMetaData.");
			throw new NullPointerException();
		}

		try
		{
			if(!m_Hashtable.containsKey(String.valueOf(columnIndex)))
			{
				switch(m_RSMetaData.getColumnType(columnIndex))
				{
				case Types.DATE:
					java.sql.Date date = m_ResultSet.getDate(columnIndex);
					if(date == null)
					{
						m_Hashtable.put(String.valueOf(columnIndex),"null");
						return second;
					}
					m_Calendar.clear();
					m_Calendar.setTime(date);
					break;
				case Types.TIME:
					java.sql.Time time = m_ResultSet.getTime(columnIndex);
					if(time == null)
					{
						m_Hashtable.put(String.valueOf(columnIndex),"null");
						return second;
					}
					m_Calendar.clear();
					m_Calendar.setTime(time);
					break;
				case Types.TIMESTAMP:
					java.sql.Timestamp timestamp = m_ResultSet.getTimestamp(columnIndex);
					if(timestamp == null)
					{
						m_Hashtable.put(String.valueOf(columnIndex),"null");
						return second;
					}
					m_Calendar.clear();
					m_Calendar.setTime(timestamp);
					break;
				default:
					PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetSecond Not a time column");
					m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"Not a time column.");
					throw new SQLException("Not a time column.");
				}
				m_Hashtable.clear();
				m_Hashtable.put(String.valueOf(columnIndex),String.valueOf(columnIndex));
			}

			// A column cached with the "null" marker skips the calendar and returns 0, the same
			// number as a value that falls on second zero.
			if(!m_Hashtable.containsKey(String.valueOf(columnIndex)) || 
				!((String)m_Hashtable.get(String.valueOf(columnIndex))).equals("null"))
				second = (byte)m_Calendar.get(Calendar.SECOND);
		}
		catch(SQLException e)
		{
			PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetSecond SQLException thrown");
			PbjdbcTrace.TraceMessage("------->SQLState = "+ e.getSQLState() );
			PbjdbcTrace.TraceMessage("------->ErrorCode = "+ e.getErrorCode());
			PbjdbcTrace.TraceMessage("------->Message = " +e.getMessage());
			m_Error = new PbjdbcError(e);
			throw e;
		}
		return second;
    }

	/**
	 * Returns the calendar year of a temporal column as a short, or 0 for SQL NULL. Its TIMESTAMP
	 * loader matches GetHour's, including the millisecond carry; the year does not depend on it,
	 * but a later GetMillisecond on the cached column does.
	 */
	public short GetYear(int columnIndex)
			throws NullPointerException, SQLException
	{
		m_Error = null;
		short year = 0;
		int nanos = 0;

		if(m_ResultSet == null)
		{
			PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetYear No ResultSet");
			m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"No ResultSet.");
			throw new NullPointerException();
		}

		if(m_RSMetaData == null)
		{
			PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetYear No ResultSetMetaData");
			m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"No ResultSetMetaData.");
			throw new NullPointerException();
		}

		try
		{
			if(!m_Hashtable.containsKey(String.valueOf(columnIndex)))
			{
				switch(m_RSMetaData.getColumnType(columnIndex))
				{
				case Types.DATE:
					java.sql.Date date = m_ResultSet.getDate(columnIndex);
					if(date == null)
					{
						m_Hashtable.put(String.valueOf(columnIndex),"null");
						return year;
					}
					m_Calendar.clear();
					m_Calendar.setTime(date);
					break;
				case Types.TIME:
					java.sql.Time time = m_ResultSet.getTime(columnIndex);
					if(time == null)
					{
						m_Hashtable.put(String.valueOf(columnIndex),"null");
						return year;
					}
					m_Calendar.clear();
					m_Calendar.setTime(time);
					break;
				case Types.TIMESTAMP:
					java.sql.Timestamp timestamp = m_ResultSet.getTimestamp(columnIndex);
					if(timestamp == null)
					{
						m_Hashtable.put(String.valueOf(columnIndex),"null");
						return year;
					}
					// Same carry as in GetHour: 5000000 ns gives 5 ms, and it is applied only if
					// setTime left the millisecond at 0.
					nanos = timestamp.getNanos()/1000000;
					m_Calendar.clear();
					m_Calendar.setTime(timestamp);
					if(m_Calendar.get(Calendar.MILLISECOND) == 0 && nanos > 0)
						m_Calendar.set(Calendar.MILLISECOND,nanos);
					break;
				default:
					PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetYear Not a time column");
					m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"Not a time column.");
					throw new SQLException("Not a time column.");
				}
				m_Hashtable.clear();
				m_Hashtable.put(String.valueOf(columnIndex),String.valueOf(columnIndex));
			}

			if(!m_Hashtable.containsKey(String.valueOf(columnIndex)) || 
				!((String)m_Hashtable.get(String.valueOf(columnIndex))).equals("null"))
				year = (short)m_Calendar.get(Calendar.YEAR);
		}
		catch(SQLException e)
		{
			PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetYear SQLException thrown");
			PbjdbcTrace.TraceMessage("------->SQLState = "+ e.getSQLState() );
			PbjdbcTrace.TraceMessage("------->ErrorCode = "+ e.getErrorCode());
			PbjdbcTrace.TraceMessage("------->Message = " +e.getMessage());
			m_Error = new PbjdbcError(e);
			throw e;
		}
		return year;
	}

	/**
	 * Same contract as GetYear, except that a DATE column is read with getTimestamp rather than
	 * getDate, so the calendar receives whatever time of day the driver supplies for that date.
	 * Because both methods share the cache, whichever loads the column first decides the calendar
	 * the other one reads.
	 */
	public short GetYear1(int columnIndex)
			throws NullPointerException, SQLException
	{
		m_Error = null;
		short year = 0;
		int nanos = 0;

		if(m_ResultSet == null)
		{
			PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetYear1 No ResultSet");
			m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"No ResultSet.");
			throw new NullPointerException();
		}

		if(m_RSMetaData == null)
		{
			PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetYear1 No ResultSetMetaData");
			m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"No ResultSetMetaData.");
			throw new NullPointerException();
		}

		try
		{
			if(!m_Hashtable.containsKey(String.valueOf(columnIndex)))
			{
				switch(m_RSMetaData.getColumnType(columnIndex))
				{
				case Types.DATE:
					// The timestamp read for a DATE column here does not get the nanosecond carry
					// that the TIMESTAMP branch below applies.
					java.sql.Timestamp timestamp = m_ResultSet.getTimestamp(columnIndex);
					if(timestamp == null)
					{
						m_Hashtable.put(String.valueOf(columnIndex),"null");
						return year;
					}
					m_Calendar.clear();
					m_Calendar.setTime(timestamp);
					break;
				case Types.TIME:
					java.sql.Time time = m_ResultSet.getTime(columnIndex);
					if(time == null)
					{
						m_Hashtable.put(String.valueOf(columnIndex),"null");
						return year;
					}
					m_Calendar.clear();
					m_Calendar.setTime(time);
					break;
				case Types.TIMESTAMP:
					java.sql.Timestamp timestamp1 = m_ResultSet.getTimestamp(columnIndex);
					if(timestamp1 == null)
					{
						m_Hashtable.put(String.valueOf(columnIndex),"null");
						return year;
					}
					nanos = timestamp1.getNanos()/1000000;
					m_Calendar.clear();
					m_Calendar.setTime(timestamp1);
					if(m_Calendar.get(Calendar.MILLISECOND) == 0 && nanos > 0)
						m_Calendar.set(Calendar.MILLISECOND,nanos);
					break;
				default:
					PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetYear1 Not a time column");
					m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"Not a time column.");
					throw new SQLException("Not a time column.");
				}
				m_Hashtable.clear();
				m_Hashtable.put(String.valueOf(columnIndex),String.valueOf(columnIndex));
			}

			if(!m_Hashtable.containsKey(String.valueOf(columnIndex)) || 
				!((String)m_Hashtable.get(String.valueOf(columnIndex))).equals("null"))
				year = (short)m_Calendar.get(Calendar.YEAR);
		}
		catch(SQLException e)
		{
			PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::GetYear1 SQLException thrown");
			PbjdbcTrace.TraceMessage("------->SQLState = "+ e.getSQLState() );
			PbjdbcTrace.TraceMessage("------->ErrorCode = "+ e.getErrorCode());
			PbjdbcTrace.TraceMessage("------->Message = " +e.getMessage());
			m_Error = new PbjdbcError(e);
			throw e;
		}
		return year;
	}

    /**
     * Reports from the metadata whether the column is auto-numbered, as the integer flag 1 for
     * true and 0 for false rather than a boolean; it needs no current row.
     */
    public
    int IsAutoIncrement(int columnIndex )
        throws NullPointerException, SQLException
    {
        m_Error = null;
        boolean isAutoIncrement = false;

        if(m_RSMetaData == null)
        {
            PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::IsAutoIncrement No ResultSetMetaData");
            m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"No ResultSetMetaData.");
            throw new NullPointerException();
        }

        try
        {
            isAutoIncrement = m_RSMetaData.isAutoIncrement(columnIndex);
        }
        catch(SQLException e)
        {
            PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::IsAutoIncrement SQLException thrown");
            PbjdbcTrace.TraceMessage("------->SQLState = "+ e.getSQLState() );
            PbjdbcTrace.TraceMessage("------->ErrorCode = "+ e.getErrorCode());
            PbjdbcTrace.TraceMessage("------->Message = " +e.getMessage());
            m_Error = new PbjdbcError(e);
            throw e;
        }
        return (isAutoIncrement ? 1 : 0);
    }

    /**
     * Reads the column's nullability from the metadata and returns it as a 1 or 0 flag; it needs
     * no current row.
     */
    public
    int IsNullable(int columnIndex )
        throws NullPointerException, SQLException
    {
        m_Error = null;
        int isNullable = 0;

        if(m_RSMetaData == null)
        {
            PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::IsNullable No ResultSetMetaData");
            m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"No ResultSetMetaData.");
            throw new NullPointerException();
        }

        try
        {
            isNullable = m_RSMetaData.isNullable(columnIndex);
        }
        catch(SQLException e)
        {
            PbjdbcTrace.TraceMessage("Java PbjdbcRowSet::IsNullable SQLException thrown");
            PbjdbcTrace.TraceMessage("------->SQLState = "+ e.getSQLState() );
            PbjdbcTrace.TraceMessage("------->ErrorCode = "+ e.getErrorCode());
            PbjdbcTrace.TraceMessage("------->Message = " +e.getMessage());
            m_Error = new PbjdbcError(e);
            throw e;
        }
        // columnNullable and columnNullableUnknown both give 1 and only columnNoNulls gives 0, so
        // a column whose nullability the driver cannot determine is treated as nullable.
        return (isNullable == ResultSetMetaData.columnNullable
                || isNullable == ResultSetMetaData.columnNullableUnknown ? 1 : 0);
    }

    /**
     * Asks the driver whether the last value read from m_ResultSet was SQL NULL, which is how
     * callers separate NULL from the 0, false or empty string the value getters return. Only
     * getters that actually called the driver count: a date-part getter answered from the cache
     * makes no read, so WasNull then reflects an earlier one.
     */
    public
    boolean WasNull()
        throws SQLException
    {
        boolean wasNull = false;
        m_Error = null;

        try
        {
            // Must follow the getter of interest directly; reading any other column in between
            // changes the answer.
            wasNull = m_ResultSet.wasNull();
        }
        catch(SQLException sqlEx)
        {
            m_Error = new PbjdbcError(sqlEx);
			throw sqlEx;
        }

        return wasNull;
    }
}
