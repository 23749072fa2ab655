/*
 * Passes one result set from the metadata thread to a reader, which waits at most 60 seconds and
 * may then get null.
 */
package com.sybase.powerbuilder.jdbc;

import java.sql.ResultSet;

public class PbjdbcRSImportedKeyList
{
	ResultSet m_ResSet;

	public PbjdbcRSImportedKeyList()
	{
		m_ResSet = null;
	}

	synchronized public ResultSet GetResultSet()
	{
		if( m_ResSet == null ) {
			try {
				wait(60000);
			} catch( InterruptedException ex ) {}
		}

		return m_ResSet;
	}

	synchronized public void SetResultSet( ResultSet ResultSet )
	{
		m_ResSet = ResultSet;
		notifyAll();
	}


}
