/*
 * Wraps one JDBC connection for a caller that checks return values instead of catching exceptions.
 * Most methods return 0 or -1, or a wrapper or null, and record the failure in m_Error, which
 * GetLastError reads; SQL errors also have their state, code and message written to the trace. A
 * CreateSession overload must succeed first: it loads the driver, opens m_Connection and caches
 * its DatabaseMetaData, and the catalog queries read that metadata and wrap the results in
 * PbjdbcRowSet. Transactions work by switching auto-commit: StartTransaction turns it off and
 * Commit commits and turns it back on. The JDBC log writer is static, so SetLogStream affects
 * every session in the JVM.
 */
package com.sybase.powerbuilder.jdbc;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

public class PbjdbcSessionBase
{
    /**
     * Kept from CreateSession so GetImportedKeys can open a second connection to the same
     * database.
     */
    protected String m_URL;
    /**
     * Set, together with m_Password, only by the four-argument CreateSession; when both are
     * non-null, GetImportedKeys uses them ahead of m_ConnectProps.
     */
    protected String m_User;
    protected String m_Password;
    /**
     * Filled by the three-argument CreateSession from its key=value string; it stays null when
     * that string is blank.
     */
    protected Properties m_ConnectProps;
    /**
     * Null before a CreateSession succeeds and after EndSession closes it; the
     * connection-dependent methods test it first and report "Not Connected.".
     */
    protected Connection m_Connection;
    /**
     * Cached once at connect time and shared by all catalog methods; EndSession nulls it so they
     * then fail with "metadata not available".
     */
    protected DatabaseMetaData m_DBMetaData;
    /**
     * Holds the outcome of the latest call only: most methods set it to null on entry and replace
     * it on failure.
     */
    protected PbjdbcError m_Error;
    
    /**
     * True when the driver reports a nonzero maximum schema name length; the catalog methods then
     * turn a null schema into the "%" wildcard, and otherwise pass null on unchanged.
     */
    private boolean m_bQualifier;

    // the log file that SetLogStream opened
    private static PrintWriter sm_LogWriter;

    /**
     * True only when the driver supports transactions and auto-commit is off, which in practice
     * means after StartTransaction. Unlike the other methods it throws: a NullPointerException
     * (after setting m_Error) when metadata or the connection is missing, and any SQLException is
     * rethrown. Commit catches both.
     */
    public boolean CanCommit() 
	throws NullPointerException, SQLException
    {
		boolean commitOK = false;
	
		if ( m_DBMetaData == null )
		{
			PbjdbcTrace.TraceMessage("Java PbjdbcSession::CanCommit Database Metadata is not available");
			m_Error = new PbjdbcError (PbjdbcError.sm_InternalError, "Database Metadata is not available");
			throw new NullPointerException();
		}	
		if ( m_Connection == null )
		{
			PbjdbcTrace.TraceMessage("Java PbjdbcSession::Commit Not Connected");
			m_Error = new PbjdbcError (PbjdbcError.sm_InternalError, "Not Connected.");
			throw new NullPointerException();
		}
	
		try
		{
		    // E.g. supportsTransactions true but auto-commit still on gives false, so Commit
		    // refuses.
		    commitOK = m_DBMetaData.supportsTransactions() &&
			    !m_Connection.getAutoCommit();
		}
		catch (SQLException e)
		{
		    PbjdbcTrace.TraceMessage("Java PbjdbcSession::CanCommit SQLException thrown");
		    PbjdbcTrace.TraceMessage("------->SQLState = " + e.getSQLState());
		    PbjdbcTrace.TraceMessage("------->ErrorCode = " + e.getErrorCode());
		    PbjdbcTrace.TraceMessage("------->Message = " + e.getMessage());
		    
		    // Recorded before the rethrow, so a caller that catches the exception can still read
		    // the cause through GetLastError.
		    m_Error = new PbjdbcError (e);
		    throw(e);
		}
		
		return commitOK;
    }

    /**
     * Returns 0 after a successful commit and -1 otherwise, with the reason in m_Error.
     */
    public int Commit()
    {
		if ( m_Connection == null )
		{
			PbjdbcTrace.TraceMessage("Java PbjdbcSession::Commit Not Connected");
			m_Error = new PbjdbcError (PbjdbcError.sm_InternalError, "Not Connected.");
		    return -1;
		}
	
		try
		{
			// Cleared only after the connection check, so that "Not Connected." set just above
			// survives the early return.
			m_Error = null;
		    if (CanCommit())
		    {
		        m_Connection.commit();
		        // Restores auto-commit, so the next transaction needs another StartTransaction;
		        // until then each statement commits on its own.
		        m_Connection.setAutoCommit(true);
		        return 0;
		    }
		    else
		    {
		        PbjdbcTrace.TraceMessage("Java PbjdbcSession::Commit Commit impossible--not supported or AutoCommit turned on");
		        // A Commit with no StartTransaction before it ends here, because auto-commit is
		        // still on.
		        m_Error = new PbjdbcError (PbjdbcError.sm_NonSqlError, "Commit impossible--not supported or AutoCommit turned on.");
		        return -1;
		    }
		}
		catch (SQLException e)
		{
		    PbjdbcTrace.TraceMessage("Java PbjdbcSession::Commit SQLException thrown");
		    PbjdbcTrace.TraceMessage("------->SQLState = " + e.getSQLState());
		    PbjdbcTrace.TraceMessage("------->ErrorCode = " + e.getErrorCode());
		    PbjdbcTrace.TraceMessage("------->Message = " + e.getMessage());
		    
		    m_Error = new PbjdbcError (e);
		    return -1;
		}
		catch (NullPointerException n)
		{
		    // This exception comes only from CanCommit, which has already stored the reason in
		    // m_Error.
		    return -1;
		}
    }

    /**
     * Wraps a plain Statement whose SQL is supplied later; returns null with m_Error set when not
     * connected or when the driver refuses.
     */
    public PbjdbcCommand CreateCommand()
    {
		Statement st;
		
		m_Error = null;
	
		if ( m_Connection == null )
		{
			PbjdbcTrace.TraceMessage("Java PbjdbcSession::CreateCommand Not Connected");
			m_Error = new PbjdbcError (PbjdbcError.sm_InternalError, "Not Connected.");
		    return null;
		}
	
		try
		{
		    st = m_Connection.createStatement();
		}
		catch (SQLException e)
		{
		    PbjdbcTrace.TraceMessage("Java PbjdbcSession::CreateCommand SQLException thrown");
		    PbjdbcTrace.TraceMessage("------->SQLState = " + e.getSQLState());
		    PbjdbcTrace.TraceMessage("------->ErrorCode = " + e.getErrorCode());
		    PbjdbcTrace.TraceMessage("------->Message = " + e.getMessage());
		    
		    m_Error = new PbjdbcError (e);
		    return null;
		}
	
		return new PbjdbcCommand (st);
    }

    /**
     * Compiles the statement text right away, so a syntax or object error reported by the driver
     * at prepare time shows up here as null plus m_Error. The command keeps the text and
     * commandType next to the statement.
     */
    public PbjdbcCommand CreateCommand (String statement, int commandType)
    {
		PreparedStatement ps = null;
		PbjdbcCommand ret = null;
	
		m_Error = null;
	
		if ( m_Connection == null )
		{
			PbjdbcTrace.TraceMessage("Java PbjdbcSession::CreateCommand Not Connected");
			m_Error = new PbjdbcError (PbjdbcError.sm_InternalError, "Not Connected.");
		    return null;
		}
	
		try
		{
		    // command type 1 is a prepared statement, anything else a callable one
		    if(commandType == PbjdbcCommand.sm_Prepared)
		    {    		    	
		    	ps = m_Connection.prepareStatement (statement);
		    }
		    else
		    {
		    	ps = m_Connection.prepareCall (statement);
		    } 	
		}
		catch (SQLException e)
		{
		    PbjdbcTrace.TraceMessage("Java PbjdbcSession::CreateCommand SQLException thrown");
		    PbjdbcTrace.TraceMessage("------->SQLState = " + e.getSQLState());
		    PbjdbcTrace.TraceMessage("------->ErrorCode = " + e.getErrorCode());
		    PbjdbcTrace.TraceMessage("------->Message = " + e.getMessage());
		    
		    m_Error = new PbjdbcError (e);
		    return null;
		}
	
		catch (Exception x)
		{
		    // Any other exception from the driver becomes a non-SQL error and a null return
		    // instead of propagating to the caller.
		    m_Error = new PbjdbcError (PbjdbcError.sm_NonSqlError, "Exception: " + x.getMessage());
		    return null;
		}
	
		if(ps != null)
		{
		    ret = new PbjdbcCommand(statement, commandType, ps);
		}
	
	    return ret;
	
    }

    /**
     * Loads the driver class by name so it can register with DriverManager, then connects with the
     * URL alone. Returns 0 on success; on a missing class or SQL failure it returns -1 with
     * m_Error set.
     */
    public int CreateSession  (String driver, String URL)
    {
		m_URL = URL;
		try
		{
		    m_Error = null;
		    Class.forName (driver);
		    m_Connection = DriverManager.getConnection(URL);
		    m_DBMetaData = m_Connection.getMetaData();
		    // Decides, once per session, whether the catalog methods send "%" or null for an
		    // omitted schema.
		    if (m_DBMetaData.getMaxSchemaNameLength() == 0)
		    {
			    m_bQualifier = false;
		    }
		    else
		    {
		    	m_bQualifier = true;
		    }
		    return 0;
		}
		catch (SQLException e)
		{
		    PbjdbcTrace.TraceMessage("Java PbjdbcSession::CreateSession SQLException thrown");
		    PbjdbcTrace.TraceMessage("------->SQLState = " + e.getSQLState());
		    PbjdbcTrace.TraceMessage("------->ErrorCode = " + e.getErrorCode());
		    PbjdbcTrace.TraceMessage("------->Message = " + e.getMessage());
		    
		    m_Error = new PbjdbcError (e);
		    return -1;
		}
		catch (ClassNotFoundException n)
		{
		    PbjdbcTrace.TraceMessage("Java PbjdbcSession::CreateSession ClassNotFoundException thrown for " + driver);
		    m_Error = new PbjdbcError (PbjdbcError.sm_NonSqlError, "Could not load class " + driver);
		    return -1;
		}
    }

    /**
     * Like the two-argument form, but first parses jdbcConnectionProperties, a string of
     * "key=value;" pairs, into Properties for getConnection.
     */
    public int CreateSession  (String driver, String URL, String jdbcConnectionProperties)
    {
		m_URL = URL;
		try
		{
		    m_Error = null;
		    Class.forName (driver);
		    
		    int lastPos;
		    int eqPos;
		    
		    String key;
		    String value;
		    
		    String connectPropString = jdbcConnectionProperties.trim();
		    
		    // A blank string skips parsing, leaves m_ConnectProps untouched and connects with the
		    // URL alone.
		    if (connectPropString.length() > 0)
		    {
		    	Properties connectProps = new Properties();
		    	
		    	lastPos = 0;
		    	
		    	// parse "key=value;" pairs into the connection properties
		    	while(true)
		    	{
		    		connectPropString = connectPropString.trim();
		    		// The key is everything from lastPos up to the next '=', trimmed, so a key
		    		// cannot hold '=' and a value cannot hold ';'.
		    		eqPos = connectPropString.indexOf('=', lastPos);
		    		if(eqPos == -1)
		    		{
		    			break;
		    		}
		    		key = connectPropString.substring(lastPos, eqPos).trim();
		    		lastPos = eqPos + 1;
		    		// E.g. "user=a; pwd=b;": '=' at 4 gives key "user", ';' at 6 gives value "a"
		    		// and lastPos 7; then '=' at 11 gives " pwd", trimmed to "pwd", and ';' at 13
		    		// gives "b" and lastPos 14.
		    		eqPos = connectPropString.indexOf(';', lastPos);	
		    		if(eqPos == -1)
		    		{
		    			// A final pair without a closing ';' is dropped: in "a=1;b=2" only a is
		    			// stored.
		    			break;
		    		}	    		
		    		value = connectPropString.substring(lastPos, eqPos).trim();
		    		lastPos = eqPos + 1;
		    		connectProps.put(key, value);
		    		// In the example lastPos 14 equals the length 14, so the loop ends after the
		    		// ';' that is the last character.
		    		if((lastPos <= 0) || (lastPos >= connectPropString.length()))
		    		{
		    			break;
		    		}
		    		
		    	}
		    	    	
		    	// Saved so GetImportedKeys can reconnect with the same properties.
		    	m_ConnectProps = connectProps;
		    	m_Connection = DriverManager.getConnection(URL, connectProps);
		    }
		    else
		    {
		    	m_Connection = DriverManager.getConnection(URL);
		    }
		    
		    m_DBMetaData = m_Connection.getMetaData();
		    if (m_DBMetaData.getMaxSchemaNameLength() == 0)
		    {
			    m_bQualifier = false;
		    }
		    else
		    {
		    	m_bQualifier = true;
		    }
		    return 0;
		}
		catch (SQLException e)
		{
		    PbjdbcTrace.TraceMessage("Java PbjdbcSession::CreateSession SQLException thrown");
		    PbjdbcTrace.TraceMessage("------->SQLState = " + e.getSQLState());
		    PbjdbcTrace.TraceMessage("------->ErrorCode = " + e.getErrorCode());
		    PbjdbcTrace.TraceMessage("------->Message = " + e.getMessage());
		    
		    m_Error = new PbjdbcError (e);
		    return -1;
		}
		catch (ClassNotFoundException n)
		{
		    PbjdbcTrace.TraceMessage("Java PbjdbcSession::CreateSession ClassNotFoundException thrown for" + driver);
		    m_Error = new PbjdbcError (PbjdbcError.sm_NonSqlError, "Could not load class " + driver);
		    return -1;
		}
    }

    /**
     * Connects with explicit credentials and keeps them for the second connection GetImportedKeys
     * opens.
     */
    public int CreateSession  (String driver, String URL, String user, String password)
    {
		m_URL = URL;
		m_User = user;
		m_Password = password;
		
		try
		{
		    m_Error = null;
		    Class.forName (driver);
		    m_Connection = DriverManager.getConnection(URL, user, password);
		    m_DBMetaData = m_Connection.getMetaData();
		    if (m_DBMetaData.getMaxSchemaNameLength() == 0)
		    {
			    m_bQualifier = false;
		    }
		    else
		    {
		    	m_bQualifier = true;
		    }
	
		    return 0;
		}
		catch (SQLException e)
		{
		    PbjdbcTrace.TraceMessage("Java PbjdbcSession::CreateSession SQLException thrown");
		    PbjdbcTrace.TraceMessage("------->SQLState = " + e.getSQLState());
		    PbjdbcTrace.TraceMessage("------->ErrorCode = " + e.getErrorCode());
		    PbjdbcTrace.TraceMessage("------->Message = " + e.getMessage());
		    
		    m_Error = new PbjdbcError (e);
		    return -1;
		}
		catch (ClassNotFoundException n)
		{
		    PbjdbcTrace.TraceMessage("Java PbjdbcSession::CreateSession ClassNotFoundException thrown for " + driver);
		    m_Error = new PbjdbcError (PbjdbcError.sm_NonSqlError, "Could not load class " + driver);
		    return -1;
		}
    }

    /**
     * Drops the cached metadata before closing, then the connection. If close throws, it returns
     * -1 and m_Connection keeps its old value.
     */
    public int EndSession()
    {
		if ( m_Connection == null )
		{
			PbjdbcTrace.TraceMessage("Java PbjdbcSession::EndSession Not Connected");
			m_Error = new PbjdbcError (PbjdbcError.sm_InternalError, "Not Connected.");
		    return -1;
		}
		
		m_DBMetaData = null;
		try {
		    m_Connection.close();
		}
		catch (SQLException e)
		{
		    PbjdbcTrace.TraceMessage("Java PbjdbcSession::EndSession SQLException thrown");
		    PbjdbcTrace.TraceMessage("------->SQLState = " + e.getSQLState());
		    PbjdbcTrace.TraceMessage("------->ErrorCode = " + e.getErrorCode());
		    PbjdbcTrace.TraceMessage("------->Message = " + e.getMessage());
		    
		    return -1;
		}
		
		m_Connection = null;
		return 0;
    }

    /**
     * Null table or column names become "%" and match all; a null schema follows m_bQualifier. The
     * catalog argument is null, so the catalog does not narrow the search.
     */
    public PbjdbcRowSet GetColumnList (String schemaName, String tableName, String columnName)
    {
		ResultSet rs = null;
	
		m_Error = null;
	
		if ( m_DBMetaData == null )
		{
			PbjdbcTrace.TraceMessage("Java PbjdbcSession::GetColumnList Database Metadata is not available");
			m_Error = new PbjdbcError (PbjdbcError.sm_InternalError, "Database Metadata is not available");
		    return null;
		}
		
		if (schemaName == null)
		{
			if(m_bQualifier)
			{
				schemaName = "%";
			}
		}
	
		if(tableName == null)
		    tableName = "%";
	
		if(columnName == null)
		    columnName = "%";
	
		try
		{
		    rs = m_DBMetaData.getColumns(null, schemaName, tableName, columnName);
	
		}
		catch (SQLException e)
		{
		    PbjdbcTrace.TraceMessage("Java PbjdbcSession::GetColumnList SQLException thrown");
		    PbjdbcTrace.TraceMessage("------->SQLState = " + e.getSQLState());
		    PbjdbcTrace.TraceMessage("------->ErrorCode = " + e.getErrorCode());
		    PbjdbcTrace.TraceMessage("------->Message = " + e.getMessage());
		    
		    m_Error = new PbjdbcError (e);
		    return null;
		}
	
		if (rs != null)
		{
		    return new PbjdbcRowSet (rs);
		}
	
		return null;
    }

    /**
     * The raw connection, or null when no session is open.
     */
    public Connection GetConnection()
    {
	return m_Connection;
    }
    /**
     * Needs a table name. The key query runs on a second connection, opened with user and password
     * if both are set, else with m_ConnectProps, else with the URL alone. That connection passes
     * to PbjdbcImportedKeyListThread, and the result set comes back through the shared
     * PbjdbcRSImportedKeyList.
     */
    public PbjdbcRowSet GetImportedKeys (String schemaName, String tableName)
    {
		ResultSet rs = null;
	
		m_Error = null;
	
		if ( m_DBMetaData == null )
		{
			PbjdbcTrace.TraceMessage("Java PbjdbcSession::GetImportedKeys Database Metadata is not available");
			m_Error = new PbjdbcError (PbjdbcError.sm_InternalError, "Database Metadata is not available");
		    return null;
		} else if (tableName == null) {
			PbjdbcTrace.TraceMessage("Java PbjdbcSession::GetImportedKeys Database Metadata is not available");
			m_Error = new PbjdbcError (PbjdbcError.sm_InternalError, "Table Name cannot be null");
		    return null;
	    }
	    
		if (schemaName == null)
		{
			if(m_bQualifier)
			{
				schemaName = "%";
			}
		}
	
	    // the imported keys are read on a separate connection
	    Connection conn = null;
	    DatabaseMetaData dmd;
	    try {
		    if (m_User != null && m_Password != null)
		    {
		    	conn = DriverManager.getConnection(m_URL, m_User, m_Password);
		    }
		    else if (m_ConnectProps != null)
		    {
		    	conn = DriverManager.getConnection(m_URL, m_ConnectProps);
		    }
		    else
		    {
		    	conn = DriverManager.getConnection(m_URL);
		    }
		    dmd = conn.getMetaData();
		} catch ( SQLException e) {
		    PbjdbcTrace.TraceMessage("Java PbjdbcSession::GetImportedKeys SQLException thrown");
		    PbjdbcTrace.TraceMessage("------->SQLState = " + e.getSQLState());
		    PbjdbcTrace.TraceMessage("------->ErrorCode = " + e.getErrorCode());
		    PbjdbcTrace.TraceMessage("------->Message = " + e.getMessage());
		    
		    m_Error = new PbjdbcError (e);
		    // Only here, where getMetaData failed, does this method close the second connection;
		    // on success the thread receives it.
		    if (conn != null)
		    {
		    	try { conn.close(); } catch (SQLException c) {}
		    }
		    return null;
		}
	    

	    PbjdbcRSImportedKeyList querySync = new PbjdbcRSImportedKeyList();
	    PbjdbcImportedKeyListThread importedKeyThread = new PbjdbcImportedKeyListThread (querySync,conn, dmd, schemaName, tableName);
	    importedKeyThread.start();
	    
	    // The result set is read from querySync, the only link between this method and the thread;
	    // a null there gives a null return.
	    rs = querySync.GetResultSet();
	
	    
	    if (rs != null)
		{
		    return new PbjdbcRowSet (rs);
		}
	
	    return null;
    }

    /**
     * unique=false lists every index, not just unique ones, and approximate=false asks the driver
     * for exact statistics rather than cached ones.
     */
    public PbjdbcRowSet GetIndexList (String schemaName, String tableName)
    {
		ResultSet rs = null;
	
		m_Error = null;
	
		if ( m_DBMetaData == null )
		{
			PbjdbcTrace.TraceMessage("Java PbjdbcSession::GetIndexList Database Metadata is not available");
			m_Error = new PbjdbcError (PbjdbcError.sm_InternalError, "Database Metadata is not available");
		    return null;
		}
	
		if (schemaName == null)
		{
				if(m_bQualifier)
				{
					schemaName = "%";
				}
		}
	
		if(tableName == null)
		    tableName = "%";
		    
		try
		{
		    rs = m_DBMetaData.getIndexInfo(null, schemaName, tableName, false, false);
		}
		catch (SQLException e)
		{
		    PbjdbcTrace.TraceMessage("Java PbjdbcSession::GetIndexList SQLException thrown");
		    PbjdbcTrace.TraceMessage("------->SQLState = " + e.getSQLState());
		    PbjdbcTrace.TraceMessage("------->ErrorCode = " + e.getErrorCode());
		    PbjdbcTrace.TraceMessage("------->Message = " + e.getMessage());
		    
		    m_Error = new PbjdbcError (e);
		    return null;
		}
	
		if (rs != null)
		{
		    return new PbjdbcRowSet (rs);
		}
	
		return null;
    }

    /**
     * Null after a successful call by any method that clears m_Error on entry.
     */
    public PbjdbcError GetLastError()
    {
	return m_Error;
    }

    /**
     * The metadata cached by CreateSession, or null after EndSession.
     */
    public DatabaseMetaData GetMetaData()
    {
	return m_DBMetaData;
    }

    /**
     * A null table is rejected rather than widened to "%", since JDBC getPrimaryKeys takes an
     * exact table name, not a pattern.
     */
    public PbjdbcRowSet GetPrimaryKeys (String schemaName, String tableName)
    {
		ResultSet rs = null;
	
		m_Error = null;
	
		if ( m_DBMetaData == null )
		{
			PbjdbcTrace.TraceMessage("Java PbjdbcSession::GetPrimaryKeys Database Metadata is not available");
			m_Error = new PbjdbcError (PbjdbcError.sm_InternalError, "Database Metadata is not available");
		    return null;
		} else if (tableName == null) {
			PbjdbcTrace.TraceMessage("Java PbjdbcSession::GetPrimaryKeys Database Metadata is not available");
			m_Error = new PbjdbcError (PbjdbcError.sm_InternalError, "Table Name cannot be null");
		    return null;
	    }
	    
		if (schemaName == null)
		{
				if(m_bQualifier)
				{
					schemaName = "%";
				}
		}    
	    try
		{
		    rs = m_DBMetaData.getPrimaryKeys(null, schemaName, tableName);
		}
		catch (SQLException e)
		{
		    PbjdbcTrace.TraceMessage("Java PbjdbcSession::GetPrimaryKeys SQLException thrown");
		    PbjdbcTrace.TraceMessage("------->SQLState = " + e.getSQLState());
		    PbjdbcTrace.TraceMessage("------->ErrorCode = " + e.getErrorCode());
		    PbjdbcTrace.TraceMessage("------->Message = " + e.getMessage());
		    
		    m_Error = new PbjdbcError (e);
		    return null;
		}
	
		if (rs != null)
		{
		    return new PbjdbcRowSet (rs);
		}
	
		return null;
    }

    /**
     * The "%" column pattern returns every parameter and result column of each procedure that
     * matches procedureName.
     */
    public PbjdbcRowSet GetProcedureColumns (String schemaName, String procedureName)
    {
		ResultSet rs = null;
	
		m_Error = null;
	
		if ( m_DBMetaData == null )
		{
			PbjdbcTrace.TraceMessage("Java PbjdbcSession::GetProcedureColumns Database Metadata is not available");
			m_Error = new PbjdbcError (PbjdbcError.sm_InternalError, "Database Metadata is not available");
		    return null;
		}
	
		try
		{
			
			if (schemaName == null)
			{
					if(m_bQualifier)
					{
						schemaName = "%";
					}
			}				
		    if(procedureName == null) procedureName = "%";
		    rs = m_DBMetaData.getProcedureColumns(null, schemaName, procedureName, "%");
		}
		catch (SQLException e)
		{
		    PbjdbcTrace.TraceMessage("Java PbjdbcSession::GetProcedureColumns SQLException thrown");
		    PbjdbcTrace.TraceMessage("------->SQLState = " + e.getSQLState());
		    PbjdbcTrace.TraceMessage("------->ErrorCode = " + e.getErrorCode());
		    PbjdbcTrace.TraceMessage("------->Message = " + e.getMessage());
		    
		    m_Error = new PbjdbcError (e);
		    return null;
		}
	
		if (rs != null)
		{
		    return new PbjdbcRowSet (rs);
		}
	
		return null;
    }

    /**
     * A null procedure name becomes "%", listing every procedure in the schema the driver
     * resolves.
     */
    public PbjdbcRowSet GetProcedureList (String schemaName, String procedureName)
    {
		ResultSet rs = null;
	
		m_Error = null;
	
		if ( m_DBMetaData == null )
		{
			PbjdbcTrace.TraceMessage("Java PbjdbcSession::GetProcedureList Database Metadata is not available");
			m_Error = new PbjdbcError (PbjdbcError.sm_InternalError, "Database Metadata is not available");
		    return null;
		}
	
		try
		{
			if (schemaName == null)
			{
					if(m_bQualifier)
					{
						schemaName = "%";
					}
			}
			
		    if(procedureName == null) procedureName = "%";
		    rs = m_DBMetaData.getProcedures(null, schemaName, procedureName);
		}
		catch (SQLException e)
		{
		    PbjdbcTrace.TraceMessage("Java PbjdbcSession::GetProcedureList SQLException thrown");
		    PbjdbcTrace.TraceMessage("------->SQLState = " + e.getSQLState());
		    PbjdbcTrace.TraceMessage("------->ErrorCode = " + e.getErrorCode());
		    PbjdbcTrace.TraceMessage("------->Message = " + e.getMessage());
		    
		    m_Error = new PbjdbcError (e);
		    return null;
		}
	
		if (rs != null)
		{
		return new PbjdbcRowSet (rs);
		}
	
		return null;
    
    }

    /**
     * The only catalog method that passes a caller's catalog through to the driver; the pattern
     * arguments get the same null defaults as the others.
     */
    public PbjdbcRowSet GetTableList (String catalogName, String schemaPattern, String tableNamePattern, String [] types)
    {
		ResultSet rs = null;
	
		m_Error = null;
	
		if ( m_DBMetaData == null )
		{
			PbjdbcTrace.TraceMessage("Java PbjdbcSession::GetTableList Database Metadata is not available");
			m_Error = new PbjdbcError (PbjdbcError.sm_InternalError, "Database Metadata is not available");
		    return null;
		}
	
		try
		{
		
			if (schemaPattern == null)
			{
					if(m_bQualifier)
					{
						schemaPattern = "%";
					}
			}
		
		    if(tableNamePattern == null) tableNamePattern = "%";
		
		    // Passing null asks for ordinary and system tables and views plus aliases, while a
		    // caller's array limits the result to those types.
		    if(types == null)
		    {
			String[] sysTypes = {"TABLE", "VIEW", "SYSTEM TABLE", "SYSTEM VIEW", "ALIAS"};
			types = sysTypes;
		    }
		    rs = m_DBMetaData.getTables(catalogName, schemaPattern, tableNamePattern, types);
		}
		catch (SQLException e)
		{
		    PbjdbcTrace.TraceMessage("Java PbjdbcSession::GetTableList SQLException thrown");
		    PbjdbcTrace.TraceMessage("------->SQLState = " + e.getSQLState());
		    PbjdbcTrace.TraceMessage("------->ErrorCode = " + e.getErrorCode());
		    PbjdbcTrace.TraceMessage("------->Message = " + e.getMessage());
		    
		    m_Error = new PbjdbcError (e);
		    return null;
		}
	
		if(rs != null)
		{
		    return new PbjdbcRowSet (rs);
		}
	
		return null;
    
    }

    /**
     * Returns the user name the driver reports for this connection, or null with m_Error set.
     */
    public String GetUserName()
    {
		m_Error = null;
	
		if ( m_DBMetaData == null )
		{
			PbjdbcTrace.TraceMessage("Java PbjdbcSession::GetUserName Database Metadata is not available");
			m_Error = new PbjdbcError (PbjdbcError.sm_InternalError, "Database Metadata is not available");
			return null;
		}
        String name;
		try
		{
		    name = m_DBMetaData.getUserName();
		}
		catch (SQLException e)
		{
		    PbjdbcTrace.TraceMessage("Java PbjdbcSession::GetUserName SQLException thrown");
		    PbjdbcTrace.TraceMessage("------->SQLState = " + e.getSQLState());
		    PbjdbcTrace.TraceMessage("------->ErrorCode = " + e.getErrorCode());
		    PbjdbcTrace.TraceMessage("------->Message = " + e.getMessage());
		    
		    m_Error = new PbjdbcError (e);
		    return null;
		}
		return name;
    }

    /**
     * Returns 0 without rolling back when auto-commit is on. Unlike Commit it leaves auto-commit
     * off, so after StartTransaction the next statements stay in a transaction.
     */
    public int Rollback()
    {
		if ( m_DBMetaData == null )
		{
			PbjdbcTrace.TraceMessage("Java PbjdbcSession::Rollback Database Metadata is not available");
			m_Error = new PbjdbcError (PbjdbcError.sm_InternalError, "Database Metadata is not available");
		    return -1;
		}
		if ( m_Connection == null )
		{
			PbjdbcTrace.TraceMessage("Java PbjdbcSession::Rollback Not Connected");
			m_Error = new PbjdbcError (PbjdbcError.sm_InternalError, "Not Connected.");
		    return -1;
		}
	
		try
		{
			m_Error = null;
			// Checked first, so on a driver without transactions rollback and getAutoCommit are
			// never called.
			if (m_DBMetaData.supportsTransactions() != true)
		    {
			    PbjdbcTrace.TraceMessage("Java PbjdbcSession::Rollback Transactions not supported");
		        m_Error = new PbjdbcError (PbjdbcError.sm_NonSqlError, "The database (or the database driver) does not support transactions.");
		        return -1;
		    }
		    else
		    {
		        if (m_Connection.getAutoCommit() != true)
		        {
		            m_Connection.rollback();
		        }
		        return 0;
		    }
		}
		catch (SQLException e)
		{
		    PbjdbcTrace.TraceMessage("Java PbjdbcSession::Rollback SQLException thrown");
		    PbjdbcTrace.TraceMessage("------->SQLState = " + e.getSQLState());
		    PbjdbcTrace.TraceMessage("------->ErrorCode = " + e.getErrorCode());
		    PbjdbcTrace.TraceMessage("------->Message = " + e.getMessage());
		    
			m_Error = new PbjdbcError (e);
		    return -1;
		}
    }

    /**
     * A non-empty name opens that file and makes it the DriverManager log writer; null or "" turns
     * logging off. The previous writer is kept until the switch succeeds and is then closed.
     */
    public int SetLogStream(String logFileName)
    {
		PrintWriter previous = sm_LogWriter;
		if((logFileName != null) && (logFileName.length() > 0)) {
		    try{
				// FileOutputStream without the append flag truncates an existing file.
				FileOutputStream out = new FileOutputStream(logFileName);
				sm_LogWriter = new PrintWriter(out);
				DriverManager.setLogWriter(sm_LogWriter);
			}
			catch (IOException e){
			    PbjdbcTrace.TraceMessage("Java PbjdbcSession::SetLogStream IOException thrown for " + logFileName);
			    m_Error = new PbjdbcError (PbjdbcError.sm_NonSqlError, "IOException thrown for " + logFileName);
			    // On failure the earlier writer stays installed and open.
			    return -1;
			}
		}
		else {
		    DriverManager.setLogWriter(null);
		    sm_LogWriter = null;
		}
		// the log file opened before is closed once it is no longer in use
		if (previous != null)
		    previous.close();
		
		return 0;
    
    }

    /**
     * Static and global: DriverManager applies this many seconds to later connection attempts from
     * every session, and the method returns true whatever the value.
     */
    public static boolean SetLoginTimeOut(int iLoginTimeout)
    {
		DriverManager.setLoginTimeout(iLoginTimeout);
		return true;
    }

    /**
     * Maps a case-insensitive code to a JDBC level: RU read uncommitted, RC read committed, RR
     * repeatable read, TS serializable, TN none. E.g. "rc" sets TRANSACTION_READ_COMMITTED and
     * returns 0.
     */
    public int SetTransactionIsolation(String isolation)
    {
		if ( m_Connection == null )
		{
			PbjdbcTrace.TraceMessage("Java PbjdbcSession::SetTransactionIsolation Not Connected");
			m_Error = new PbjdbcError (PbjdbcError.sm_InternalError, "Not Connected.");
		    return -1;
		}
	
		boolean rc = false;
		int level = Connection.TRANSACTION_NONE;
	
		if (isolation != null) {
		    if (isolation.equalsIgnoreCase("RU")) {
			rc = true;
			level = Connection.TRANSACTION_READ_UNCOMMITTED;
	    } else if (isolation.equalsIgnoreCase("RC")) {
			rc = true;
			level = Connection.TRANSACTION_READ_COMMITTED;
	    } else if (isolation.equalsIgnoreCase("RR")) {
			rc = true;
			level = Connection.TRANSACTION_REPEATABLE_READ;
	    } else if (isolation.equalsIgnoreCase("TS")) {
			rc = true;
			level = Connection.TRANSACTION_SERIALIZABLE;
	    } else if (isolation.equalsIgnoreCase("TN")) {
			rc = true;
			level = Connection.TRANSACTION_NONE;
			
		    }
		}
	
		if (rc) {
		    try {
			m_Connection.setTransactionIsolation(level);
			return 0;
				
		    } catch (SQLException e) {
			PbjdbcTrace.TraceMessage("Java PbjdbcSession::SetTransactionIsolation SQLException thrown");
			PbjdbcTrace.TraceMessage("------->SQLState = " + e.getSQLState());
			PbjdbcTrace.TraceMessage("------->ErrorCode = " + e.getErrorCode());
			PbjdbcTrace.TraceMessage("------->Message = " + e.getMessage());
			
			m_Error = new PbjdbcError (e);
			return -1;
		    }
		}
		// A null or unknown code returns -1 without setting m_Error.
		return -1;
    }

    /**
     * Returns 0 after turning auto-commit off, or when it is already off; -1 with m_Error set when
     * the driver lacks transaction support.
     */
    public int StartTransaction()
    {
		if ( m_DBMetaData == null )
		{
			PbjdbcTrace.TraceMessage("Java PbjdbcSession::StartTransaction Database Metadata is not available");
			m_Error = new PbjdbcError (PbjdbcError.sm_InternalError, "Database Metadata is not available");
		    return -1;
		}
		if ( m_Connection == null )
		{
			PbjdbcTrace.TraceMessage("Java PbjdbcSession::StartTransaction Not Connected");
			m_Error = new PbjdbcError (PbjdbcError.sm_InternalError, "Not Connected.");
		    return -1;
		}
	
		try
		{
		    m_Error = null;
		    if (m_DBMetaData.supportsTransactions() != true)
		    {
				m_Error = new PbjdbcError (PbjdbcError.sm_NonSqlError, "The database (or the database driver) does not support transactions.");
		        return -1;
		    }
		    else
		    {
		        if (m_Connection.getAutoCommit() == true)
		        {
		            m_Connection.setAutoCommit(false);
		        }
		        return 0;
		    }
		}
		catch (SQLException e)
		{
		    PbjdbcTrace.TraceMessage("Java PbjdbcSession::StartTransaction SQLException thrown");
		    PbjdbcTrace.TraceMessage("------->SQLState = " + e.getSQLState());
		    PbjdbcTrace.TraceMessage("------->ErrorCode = " + e.getErrorCode());
		    PbjdbcTrace.TraceMessage("------->Message = " + e.getMessage());
		    
		    m_Error = new PbjdbcError (e);
		    return -1;
		}
    }
}
