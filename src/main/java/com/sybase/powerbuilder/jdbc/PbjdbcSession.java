/*
 * Adds a transaction-server mode check on top of PbjdbcSessionBase's session handling; the mode
 * passed at construction decides which entry points can succeed. In Jaguar CTS mode,
 * CreateJaguarSession reaches the server's connection-cache classes only through reflection. It
 * first obtains a cache, either by name or by user, password and DBMS, then draws a connection
 * from that cache with a wait option, keeping both in fields. EndJaguarSession later hands that
 * connection back to that cache, so it must follow a successful create. Outside a transaction
 * server, the CreateSession and EndSession overrides delegate to the base class, and in any other
 * mode they refuse; the session methods report through int result codes and record most failures
 * in m_Error.
 */
package com.sybase.powerbuilder.jdbc;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.SQLException;

public class PbjdbcSession extends PbjdbcSessionBase {

	/**
	 * Mode chosen at construction and compared against the sm_i constants below; this class does
	 * not reassign it afterwards.
	 */
	int m_iInTS;
    /**
     * Cache object from the Jaguar connection manager, held as Object because its class is only
     * reached by reflection; set by CreateJaguarSession, required by EndJaguarSession, and reset
     * to null on most failure paths.
     */
    Object m_jagCache;
    
    // ____________________________________________________________________________________________________
    //
    //                       P U B L I C  C O N S T A N T   D E F I N I T I O N S
    // ____________________________________________________________________________________________________
    
    public static final int sm_iNoTransactionServer = 0;
    public static final int sm_iJaguarCTS   		= 1;
    public static final int sm_iMTS          		= 2;

	/**
	 * Defaults to no-transaction-server mode, so only the plain CreateSession and EndSession
	 * methods pass their mode checks.
	 */
	public PbjdbcSession() {
		super();
		m_iInTS = sm_iNoTransactionServer;
	}
	
	/**
	 * The value is stored unchecked; one matching none of the constants makes both the Jaguar
	 * methods and the plain session methods fail their mode checks.
	 */
	public PbjdbcSession(int iInTS) {
		super();
		m_iInTS = iInTS;
	}

    //
    // Functions for the session object when run in a Jaguar CTS server
    // =================================================================    
    //
    // CreateJaguarSession
    // ====================
    // cache name = "",so the user info is used by default to get a cache 
    // connection name = "", it will get the default connection
    // 
    public int CreateJaguarSession(String user, 
                                   String passWord, 
                                   String DBMS,
                                   String cacheName,
                                   String connectName) 
    {
    	// Passing an empty wait option falls through to the JCM_FORCE branch of the six-argument
    	// overload.
    	return this.CreateJaguarSession( user,
								   		 passWord,
								   		 DBMS,
								   		 cacheName,
								   		 "",
								   		 connectName);
    }
    
    
    /**
     * Runs four steps in order, returning sm_Failure at the first one that fails: check the mode,
     * turn the wait option into an int, obtain the cache, then obtain a connection and its
     * metadata.
     */
    public int CreateJaguarSession(String user, 
                                   String passWord, 
                                   String DBMS,
                                   String cacheName,
                                   String waitOption,
                                   String connectName) 
    {
    	if(m_iInTS != sm_iJaguarCTS)
		{
        	m_Error = new PbjdbcError(PbjdbcError.sm_InternalError, "Not in Jaguar Transaction Server");
	    	return PbjdbcResult.sm_Failure;
		}

		try {
			// Clears any earlier error so that a successful call leaves no stale error behind.
			m_Error = null;
			// Classes are looked up by name so this code compiles and loads without the Jaguar
			// classes; when they are absent the call ends in the ClassNotFoundException handler
			// below.
			Class cls = Class.forName("com.sybase.jaguar.jcm.JCM");	
			Class jcmc  = Class.forName("com.sybase.jaguar.jcm.JCMCache");
			
			int jagCMOption = 0;
			String value = null;
			
            // Matching ignores case: "jag_cm_wait" gives JCM_WAIT, while null, "" or any other
            // text gives JCM_FORCE.
            if ((waitOption != null) && (waitOption.equalsIgnoreCase("JAG_CM_NOWAIT"))) {
                value = "JCM_NOWAIT";
			}
			else if ( (waitOption != null) && (waitOption.equalsIgnoreCase("JAG_CM_WAIT"))) {
                value = "JCM_WAIT";
			}
			else {
				value = "JCM_FORCE";
			}

			// The option's numeric value is read from a public static field of JCMCache, hence the
			// null instance passed to getInt.
			java.lang.reflect.Field jagOption = jcmc.getField(value);
            jagCMOption = jagOption.getInt(null);       		
            		
			// A non-empty cache name selects the cache directly and user, password and DBMS are
			// ignored; otherwise those three select it.
			if ((cacheName != null) && (cacheName.compareTo("") != 0)) {

         		Class arglist1[] = new Class[1];
				arglist1[0] = Class.forName("java.lang.String");
           		Method jagmeth = cls.getDeclaredMethod("getCacheByName",arglist1);
				Object arg1[] = new Object[1];
				arg1[0] = new String(cacheName);
               	try {
					// getCacheByName is static, so it is invoked with a null receiver.
					m_jagCache = jagmeth.invoke(null, arg1);
           		}
           		catch (InvocationTargetException ex) {
					PbjdbcTrace.TraceMessage("Java PbjdbcSession::CreateJaguarSession InvocationTargetException thrown on getCacheByName");
           			// InvocationTargetException wraps the exception thrown inside the cache
           			// method, so the message is taken from that target.
           			Throwable targ  =  ex.getTargetException();
                	String errMsg = "InvocationTargetException: On getCacheByName.\n"+ targ.getMessage();
	         		m_Error = new PbjdbcError(PbjdbcError.sm_NonSqlError, errMsg);
            		m_jagCache = null;
            		return PbjdbcResult.sm_Failure;
            	}
           		catch (Exception e1) {
                	String errMsg = "Exception: On getCacheByName.\n";
					PbjdbcTrace.TraceMessage("Java PbjdbcSession::CreateJaguarSession Exception thrown on getCacheByName"+e1.getMessage());
                	errMsg += e1.getMessage();
               		m_Error = new PbjdbcError(PbjdbcError.sm_NonSqlError, errMsg);
            		m_jagCache = null;
            		return PbjdbcResult.sm_Failure;
           		}
        	}
			else {
 				Class arglist[] = new Class[3];
				arglist[0] = Class.forName("java.lang.String");
				arglist[1] = Class.forName("java.lang.String");
				arglist[2] = Class.forName("java.lang.String");
				Method jagmeth = cls.getDeclaredMethod("getCache",arglist);
				Object arg[] = new Object[3];
				// new String on a null user, password or DBMS throws NullPointerException outside
				// the inner try, which the outer generic Exception handler reports.
				arg[0] = new String(user);
				arg[1] = new String(passWord);
				arg[2] = new String(DBMS);
				try {
					m_jagCache = jagmeth.invoke(null, arg);
				}
				catch (InvocationTargetException tex) {
					PbjdbcTrace.TraceMessage("Java PbjdbcSession::CreateJaguarSession InvocationTargetException thrown on getCache");
					Throwable targ  =  tex.getTargetException();
					String errMsg = "InvocationTargetException: On getCache.\n"+ targ.getMessage();
					m_Error = new PbjdbcError(PbjdbcError.sm_NonSqlError, errMsg);
					m_jagCache = null;
					return PbjdbcResult.sm_Failure;
				}
				catch (Exception e) {
					PbjdbcTrace.TraceMessage("Java PbjdbcSession::CreateJaguarSession Exception thrown on getCache"+e.getMessage());
					String errMsg = "Exception: On getCache.\n";
					errMsg += e.getMessage();
					m_Error = new PbjdbcError(PbjdbcError.sm_NonSqlError,errMsg);
					m_jagCache = null;
					return PbjdbcResult.sm_Failure;
				}
    		}

           	// A non-empty connection name asks the cache for a named proxy connection; otherwise
           	// the cache's default connection is taken. Both calls receive the wait option as a
           	// boxed int.
           	if ((connectName != null) && (!connectName.equals(""))) {
				Class arglist[] = new Class[2];
         		arglist[0] = int.class;
				arglist[1] = Class.forName("java.lang.String");
				Method jagmeth = jcmc.getDeclaredMethod("getProxyConnection",arglist);
				Object arg[] = new Object[2];
         		arg[0] = new Integer(jagCMOption);
				arg[1] = new String(connectName);
	       		try {
					// Invoked on the cache obtained above, with the result cast to a JDBC
					// Connection.
					m_Connection = (java.sql.Connection) jagmeth.invoke(m_jagCache,arg);
           		}
           		catch (InvocationTargetException tex) {
           			Throwable targ  =  tex.getTargetException();
					PbjdbcTrace.TraceMessage("Java PbjdbcSession::CreateJaguarSession InvocationTargetException thrown on getProxyConnection "+targ.getMessage());
	        		String errMsg = "InvocationTargetException: On getProxyConnection.\n";
					errMsg += targ.getMessage();
		   			m_Error = new PbjdbcError(PbjdbcError.sm_NonSqlError,errMsg);
            		m_jagCache =  null;
            		m_Connection = null;
            		return PbjdbcResult.sm_Failure;
	        	}
    	   		catch (Exception e1) {
		  			PbjdbcTrace.TraceMessage("Java PbjdbcSession::CreateJaguarSession Exception thrown on getProxyConnection");
	        		String errMsg = "Exception: On getProxyConnection. \n";
					errMsg += e1.getMessage();
		   			m_Error = new PbjdbcError(PbjdbcError.sm_NonSqlError,errMsg);
            		return PbjdbcResult.sm_Failure;
        		}
        	}
			else {
				Class arglist[] = new Class[1];
	        	arglist[0] = int.class;
				Method jagmeth = jcmc.getDeclaredMethod("getConnection",arglist);
				Object arg[] = new Object[1];
	        	arg[0] = new Integer(jagCMOption);
	        	try {
					m_Connection = (java.sql.Connection) jagmeth.invoke(m_jagCache,arg);
				}        		
	        	catch (InvocationTargetException tex) {
	        		Throwable targ  =  tex.getTargetException();
					PbjdbcTrace.TraceMessage("Java PbjdbcSession::CreateJaguarSession InvocationTargetException thrown on getConnection "+targ.getMessage());
					String errMsg = "InvocationTargetException: On getConnection.\n";
					errMsg += targ.getMessage();
					m_Error = new PbjdbcError(PbjdbcError.sm_NonSqlError,errMsg);
		    		m_jagCache =  null;
		    		m_Connection = null;
		    		return PbjdbcResult.sm_Failure;
		  		}
 				catch (Exception e1) {
		  			PbjdbcTrace.TraceMessage("Java PbjdbcSession::CreateJaguarSession Exception thrown on getConnection");
                	String errMsg = "Exception: On getConnection. \n";
					errMsg += e1.getMessage();
              		m_Error = new PbjdbcError(PbjdbcError.sm_NonSqlError,errMsg);
							 return PbjdbcResult.sm_Failure;
        		}
        	}

       		// Only runs once a connection exists; a null result returns failure with m_Error still
       		// null from the reset at the top.
       		m_DBMetaData = m_Connection.getMetaData();
    		if (m_DBMetaData == null) {
	    		return PbjdbcResult.sm_Failure;
    		}
			
    	} // end of try
    	catch (SQLException se) {
			PbjdbcTrace.TraceMessage("Java PbjdbcSession::CreateJaguarSession SQLException thrown");
			PbjdbcTrace.TraceMessage("------->SQLState = "+se.getSQLState());
			PbjdbcTrace.TraceMessage("------->ErrorCode = "+se.getErrorCode());
			PbjdbcTrace.TraceMessage("------->Message = "+se.getMessage());
			// This error keeps the SQLException itself, while the other handlers build a message
			// string.
			m_Error = new PbjdbcError(se);
	   		return PbjdbcResult.sm_Failure;
		}
		catch (ClassNotFoundException e) {
			PbjdbcTrace.TraceMessage("Java PbjdbcSession::CreateJaguarSession ClassNotFoundException thrown");
			PbjdbcTrace.TraceMessage("------->Message = "+e.getMessage());
       		String errMsg = "ClassNotFoundException: "; 
       		errMsg += e.getMessage();
	   		m_Error = new PbjdbcError(PbjdbcError.sm_NonSqlError,errMsg);
	   		return PbjdbcResult.sm_Failure;
		}
		catch (java.lang.NoSuchFieldException e) {
			PbjdbcTrace.TraceMessage("Java PbjdbcSession::CreateJaguarSession NoSuchFieldException thrown");
       		String errMsg = "NoSuchFieldException: ";
       		errMsg += e.getMessage();
	   		m_Error = new PbjdbcError(PbjdbcError.sm_NonSqlError,errMsg);
	   		return PbjdbcResult.sm_Failure;
		}
		catch (java.lang.IllegalAccessException e) {
			PbjdbcTrace.TraceMessage("Java PbjdbcSession::CreateJaguarSession IllegalAccessException thrown");
       		String errMsg = "IllegalAccessException: ";
       		errMsg += e.getMessage();
	   		m_Error = new PbjdbcError(PbjdbcError.sm_NonSqlError,errMsg);
	   		return PbjdbcResult.sm_Failure;
		}
		catch (java.lang.NoSuchMethodException e) {
			PbjdbcTrace.TraceMessage("Java PbjdbcSession::CreateJaguarSession NoSuchMethodException thrown");
	   		String errMsg = "NoSuchMethodException: ";
	   		errMsg += e.getMessage();
	   		m_Error = new PbjdbcError(PbjdbcError.sm_NonSqlError,errMsg);
	   		return PbjdbcResult.sm_Failure;
		}
		catch (Exception e) {
			PbjdbcTrace.TraceMessage("Java PbjdbcSession::CreateJaguarSession Exception thrown");
       		String errMsg = "Exception: ";
       		errMsg += e.getMessage();
	   		m_Error = new PbjdbcError(PbjdbcError.sm_NonSqlError,errMsg);
            return PbjdbcResult.sm_Failure;
        }

    	// Reached only when the cache, the connection and the metadata have all been obtained.
    	return PbjdbcResult.sm_Success;
	}
	

    // EndJaguarSession
    // ================    
    // dropFlag "JAG_CM_DROP" drops the connection from the cache,
    // any other value releases it back to the cache
    public int EndJaguarSession(String dropFlag) {
	
	// Requires Jaguar mode and a cache left by an earlier successful CreateJaguarSession.
	if(m_iInTS != sm_iJaguarCTS)
	{
       	m_Error = new PbjdbcError(PbjdbcError.sm_InternalError, "Not in Jaguar Transaction Server");
	    	return PbjdbcResult.sm_Failure;
	}
	if(m_jagCache == null)
	{
       	m_Error = new PbjdbcError(PbjdbcError.sm_InternalError, "No Jaguar Cache found");
	    	return PbjdbcResult.sm_Failure;
	}
     
	try {
        //get the jaguar class and the method
        Class.forName("com.sybase.jaguar.jcm.JCM");
        Class jcmc = Class.forName("com.sybase.jaguar.jcm.JCMCache");
		
	    Class arglist[] = new Class[1];
            arglist[0] = Class.forName("java.sql.Connection");
	    Method jagmeth = null;
            // Matching ignores case: "jag_cm_drop" drops the connection, while null or any other
            // text releases it back to the cache.
            if ((dropFlag != null) && (dropFlag.equalsIgnoreCase("JAG_CM_DROP"))) {
				jagmeth = jcmc.getDeclaredMethod("dropConnection",arglist);
	        }
			else {
				jagmeth = jcmc.getDeclaredMethod("releaseConnection",arglist);
			}
			Object arg[] = new Object[1];
            // m_Connection is passed as stored, and neither it nor m_jagCache is cleared
            // afterwards.
            arg[0] = m_Connection;
	
	        jagmeth.invoke(m_jagCache,arg);
            }

	        catch (ClassNotFoundException e) {
		    PbjdbcTrace.TraceMessage("Java PbjdbcSession::EndJaguarSession ClassNotFoundException thrown");
		    PbjdbcTrace.TraceMessage("------->Message = "+ e.getMessage());
       		    String errMsg = "ClassNotFoundException: "; 
       		    errMsg += e.getMessage();
		    m_Error = new PbjdbcError(PbjdbcError.sm_NonSqlError,errMsg);
		    return PbjdbcResult.sm_Failure;
		}
		    catch (java.lang.IllegalAccessException e) {
		    PbjdbcTrace.TraceMessage("Java PbjdbcSession::EndJaguarSession IllegalAccessException thrown");
		    PbjdbcTrace.TraceMessage("------->Message = "+e.getMessage());
       		    String errMsg = "IllegalAccessException: ";
       		    errMsg += e.getMessage();
		    m_Error = new PbjdbcError(PbjdbcError.sm_NonSqlError,errMsg);
		    return PbjdbcResult.sm_Failure;
		}
		    catch (java.lang.NoSuchMethodException e) {
		    PbjdbcTrace.TraceMessage("Java PbjdbcSession::EndJaguarSession NoSuchMethodException thrown");
		    PbjdbcTrace.TraceMessage("------->Message = "+e.getMessage());
       		    String errMsg = "NoSuchMethodException: ";
       		    errMsg += e.getMessage();
		    m_Error = new PbjdbcError(PbjdbcError.sm_NonSqlError,errMsg);
		    return PbjdbcResult.sm_Failure;
		    }
		    catch (java.lang.reflect.InvocationTargetException e) {
		    PbjdbcTrace.TraceMessage("Java PbjdbcSession::EndJaguarSession InvocationTargetException thrown");
		    PbjdbcTrace.TraceMessage("------->Message = "+e.getMessage());
       		    String errMsg = "InvocationTargetException: ";
       		    // Takes the message from the exception raised inside the cache method rather than
       		    // from the wrapper.
       		    errMsg += e.getTargetException().getMessage();
		    m_Error = new PbjdbcError(PbjdbcError.sm_NonSqlError,errMsg);
                    return PbjdbcResult.sm_Failure;
        }
	    
            // Runtime exceptions are not caught in this method and propagate to the caller.
            return PbjdbcResult.sm_Success;
    }

    /*
     * Functions for the session object when *NOT* run in a Jaguar CTS server.
     */
    public int CreateSession(String user, String passWord) {
        // Plain session creation is allowed only in no-transaction-server mode; in any other mode
        // it fails with an internal error and the base class is never called.
        if (m_iInTS != sm_iNoTransactionServer)
        {
        	m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"Cannot create session in a Transaction Server");
	    	return PbjdbcResult.sm_Failure;
        }
        return super.CreateSession(user, passWord);
    }

    /**
     * Same mode check as the two-argument overload, then delegates with the DBMS name.
     */
    public int CreateSession(String user, String passWord, String DBMS) {
        if (m_iInTS != sm_iNoTransactionServer)
        {
        	m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"Cannot create session in a Transaction Server");
	    	return PbjdbcResult.sm_Failure;
        }
        return super.CreateSession(user, passWord, DBMS);
    }

    /**
     * Same mode check again, passing dbParam through to the base class unchanged.
     */
    public int CreateSession(String user, String passWord, String DBMS, String dbParam) {
        if (m_iInTS != sm_iNoTransactionServer)
        {
        	m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"Cannot create session in a Transaction Server");
	    	return PbjdbcResult.sm_Failure;
        }
        return super.CreateSession(user, passWord, DBMS, dbParam);
    }

    /**
     * Ending a plain session is refused inside a transaction server, where Jaguar sessions end
     * through EndJaguarSession instead.
     */
    public int EndSession() {
        if (m_iInTS != sm_iNoTransactionServer)
        {
        	m_Error = new PbjdbcError(PbjdbcError.sm_InternalError,"Cannot end session in a Transaction Server");
	    	return PbjdbcResult.sm_Failure;
        }
        return super.EndSession();
    }

}
