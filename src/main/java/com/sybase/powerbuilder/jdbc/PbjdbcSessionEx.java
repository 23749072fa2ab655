package com.sybase.powerbuilder.jdbc;

import java.sql.Connection;
import java.sql.SQLException;

public class PbjdbcSessionEx extends PbjdbcSessionBase {
    // close the jdbc connection on EndSession(). 
    // default is true since most normal case is to close.
    protected boolean m_closeConnOnEnd = true;

    // create a session giving a jdbc connection. it doesn't create
    // by itself. it simply takes the given jdbc connection to use.
    // the boolean m_closeConnOnEnd is set to false in order to tell
    // to not close the jdbc connection on session end.
	public int CreateSession(Connection conn) {
        // The caller keeps ownership of conn. Clearing m_closeConnOnEnd stops EndSession from
        // closing it.
        try {
        	m_Error = null;
			m_Connection = conn;
			m_closeConnOnEnd = false;
			m_DBMetaData = m_Connection.getMetaData();
			return PbjdbcResult.sm_Success;
		} catch (SQLException se) {
			PbjdbcTrace.TraceMessage("Java PbjdbcSession::CreateSession SQLException thrown");
			PbjdbcTrace.TraceMessage("------->SQLState = "+se.getSQLState());
			PbjdbcTrace.TraceMessage("------->ErrorCode = "+se.getErrorCode());
			PbjdbcTrace.TraceMessage("------->Message = "+se.getMessage());
			m_Error = new PbjdbcError(se);
	   		return PbjdbcResult.sm_Failure;
		}
	}

	// EndSession
	// ==========
	// End Session Sequence :
	//	- Release the Database connection 
	//	- Reset Class data
	// 	- Return
    public int EndSession() {
        if (m_Connection == null) {
        	m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"Not Connected.");
        	return PbjdbcResult.sm_Failure;
        }

    	// Metadata is dropped even when the close below fails.
    	m_DBMetaData = null;

        // A connection handed in through CreateSession(Connection) stays open, and m_Connection
        // stays set.
        if (m_closeConnOnEnd) {
        	try {
	        	m_Connection.close();
                m_Connection = null;
			} catch (SQLException se) {
				PbjdbcTrace.TraceMessage("Java PbjdbcSession::EndSession SQLException thrown");
				PbjdbcTrace.TraceMessage("------->SQLState = "+se.getSQLState());
				PbjdbcTrace.TraceMessage("------->ErrorCode = "+se.getErrorCode());
				PbjdbcTrace.TraceMessage("------->Message = "+se.getMessage());
		   		return PbjdbcResult.sm_Failure;
			}
        }

        return PbjdbcResult.sm_Success;

    }
}
