/*
 * Runs one prepared statement on its own thread and reports the outcome through a shared
 * PbjdbcExecuteThreadResult, which the starting thread can poll. On success it stores either the
 * first result set or the update count; a SQLException is traced and stored as an error.
 */
package com.sybase.powerbuilder.jdbc;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class PbjdbcExecuteThread
	extends Thread
{
	PreparedStatement m_Statement;
	PbjdbcExecuteThreadResult m_Result;

	public PbjdbcExecuteThread(PreparedStatement Statement,
							   PbjdbcExecuteThreadResult Result)
	{
		m_Statement = Statement;
		m_Result = Result;
	}

	public void run()
	{

		try {
			boolean fResultSets;

			// True means the first result is a ResultSet; false means an update count, which JDBC
			// gives as -1 when no result is left.
			fResultSets = m_Statement.execute();

			if (fResultSets) {
				ResultSet resultSet = m_Statement.getResultSet();

				m_Result.SetResultSet(resultSet);
			} else {
				Integer UpdateCount = new Integer(m_Statement.getUpdateCount());

				m_Result.SetUpdateCount(UpdateCount);
            }

        } catch (SQLException ex) {
            PbjdbcError Error;

			PbjdbcTrace.TraceMessage("Java PbjdbcExecuteThread::run SQLException thrown");
			PbjdbcTrace.TraceMessage("------->SQLState = "+ex.getSQLState());
			PbjdbcTrace.TraceMessage("------->ErrorCode = "+ex.getErrorCode());
			PbjdbcTrace.TraceMessage("------->Message = " + ex.getMessage());

			Error = new PbjdbcError(ex);
			m_Result.SetError(Error);
        }
	}
}
