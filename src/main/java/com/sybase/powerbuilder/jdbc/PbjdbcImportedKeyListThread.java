/*
 * Reads the imported keys of one table from the database metadata on a separate thread. It hands
 * the result set to a PbjdbcRSImportedKeyList, whose waiting reader it wakes.
 */
package com.sybase.powerbuilder.jdbc;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

public class PbjdbcImportedKeyListThread
	extends Thread
{
	PbjdbcRSImportedKeyList m_RSImportedKeyList;
	Connection m_Connection;
	DatabaseMetaData m_DBMetaData;
	String m_schemaPattern;
	String m_tableName;

	public PbjdbcImportedKeyListThread(
		PbjdbcRSImportedKeyList RSImportedKeyList,
		Connection connection,
		DatabaseMetaData DBMetaData,
		String schemaPattern,
		String tableName)
	{
		m_RSImportedKeyList = RSImportedKeyList;
		m_Connection = connection;
		m_DBMetaData = DBMetaData;
		m_schemaPattern = schemaPattern;
		m_tableName = tableName;
	}

	public void run()
	{
		ResultSet resultSet = null;

		try {
			// A null catalog means the catalog is not used to narrow the search.
			resultSet = m_DBMetaData.getImportedKeys(null, m_schemaPattern, m_tableName);
		} catch (SQLException ex) {
			PbjdbcTrace.TraceMessage("Java PbjdbcImportedKeyListThread::run/getImportedKeys SQLException thrown");
			PbjdbcTrace.TraceMessage("------->SQLState = "+ex.getSQLState());
			PbjdbcTrace.TraceMessage("------->ErrorCode = "+ex.getErrorCode());
			PbjdbcTrace.TraceMessage("------->Message = " + ex.getMessage());
		}

		// Runs even after a SQLException and passes null, so a reader already waiting is woken
		// rather than left to its timeout.
		m_RSImportedKeyList.SetResultSet(resultSet);

	}
}
