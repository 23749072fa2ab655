/*
 * Hands a statement's outcome from the execute thread to the caller. Every accessor is
 * synchronized, and each setter stores its value and the new state under one lock, so once
 * GetExecState reports a non-pending state the matching getter sees the stored value.
 */
package com.sybase.powerbuilder.jdbc;

import java.sql.ResultSet;

public class PbjdbcExecuteThreadResult
{
	/**
	 * Starts at sm_Pending, and nothing in this class resets it.
	 */
	int m_ExecState;
	ResultSet m_ResultSet;
    Integer   m_UpdateCount;
	PbjdbcError m_Error;

	static final public int sm_Pending   = 0;
	static final public int sm_ResultSet = 1;
	static final public int sm_Updated   = 2;
	static final public int sm_Errored   = 3;

	public PbjdbcExecuteThreadResult()
	{
		m_ExecState = sm_Pending;
		m_ResultSet = null;
        m_UpdateCount = null;
		m_Error = null;
	}

	synchronized public PbjdbcError GetError()
	{
		return m_Error;
	}

	synchronized public int GetExecState()
	{
		return m_ExecState;
	}

	synchronized public ResultSet GetResultSet()
	{
		return m_ResultSet;
	}

	synchronized public Integer GetUpdateCount()
	{
		return m_UpdateCount;
	}

	synchronized public void SetError(PbjdbcError Error)
	{
		m_Error = Error;
		m_ExecState = sm_Errored;
	}

	synchronized public void SetResultSet(ResultSet ResultSet)
	{
		m_ResultSet = ResultSet;
		m_ExecState = sm_ResultSet;
	}

	synchronized public void SetUpdateCount(Integer UpdateCount)
	{
		m_UpdateCount = UpdateCount;
		m_ExecState = sm_Updated;
	}

}
