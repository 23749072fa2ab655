/*
 * Carries one error back to the caller: either a category from the four constants with a message,
 * or a SQLException's SQLState, message and vendor code. Fields that a constructor doesn't take
 * start as 0 or an empty string.
 */
package com.sybase.powerbuilder.jdbc;

import java.sql.SQLException;

public class PbjdbcError
{
	public static final int sm_SqlError = 0;
	public static final int sm_NonSqlError = 1;
	public static final int sm_InternalError = 2;
	public static final int sm_InternalWarning = 3;

	int m_iErrorCode;

	int m_iSQLErrorCode;

	String m_strSQLState;
	String m_strError;
	String m_strSQLError;

	public PbjdbcError(int iErrorCode, String strError)
	{
		m_iErrorCode = iErrorCode;

		m_iSQLErrorCode = 0;
		m_strSQLState = "";
		m_strError = strError;
		m_strSQLError = "";
	}

	/**
	 * A null exception leaves every field at 0 or empty. Otherwise the category stays 0, which is
	 * sm_SqlError.
	 */
	public PbjdbcError(SQLException e)
	{
		m_iErrorCode = 0;
		m_iSQLErrorCode = 0;
		m_strSQLState = "";
		m_strError = "";
		m_strSQLError = "";

		if (e != null) {
			m_strSQLState = e.getSQLState();
			m_strSQLError = e.getMessage();
			m_iSQLErrorCode = e.getErrorCode();
		}
	}

// Inquiry Methods
	public String GetError()
	{
		return m_strError;
	}

	public int GetErrorCode()
	{
		return m_iErrorCode;
	}

	public String GetSQLError()
	{
		return m_strSQLError;
	}

	public int GetSQLErrorCode()
	{
		return m_iSQLErrorCode;
	}

	public String GetSQLState()
	{
		return m_strSQLState;
	}

	public void SetError(int iErrorCode, String strError)
	{
		m_iErrorCode = iErrorCode;
		m_strError = strError;
	}

}
