package com.sybase.powerbuilder.jdbc;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Hashtable;

public class PbjdbcCommand
{
   /**
    * SQL text of the command, set by the three-argument constructor or by Execute(String), and
    * cleared by Reset.
    */
   protected String                      m_szCommand;
   /**
    * One of sm_Empty, sm_Prepared or sm_Callable. It gates which methods proceed, and the
    * non-empty kinds are cast to PreparedStatement or CallableStatement, so the held Statement
    * must really be of that kind.
    */
   protected int                         m_StatementType;
   /**
    * The wrapped statement; while it is null, every guarded method fails with an internal error or
    * throws NullPointerException.
    */
   protected Statement                   m_Statement;
   /**
    * Result set waiting to be handed over; GetRowSet and GetNextRowSet wrap it and null it, and
    * Execute, the registration methods and the Set methods clear it.
    */
   protected ResultSet                   m_ResultSet;
   /**
    * Boxed so that null can mean "no count yet"; GetAffectedRows turns null into 0.
    */
   protected Integer                     m_UpdateCount;
   /**
    * Scratch calendar shared by the date setters and the date-part getters; each user calls
    * clear() first so fields left from an earlier value cannot mix into the new one.
    */
   protected Calendar                    m_Calendar;
   /**
    * Cache for the date-part getters: key is the column index as a string, value is either that
    * same string, meaning m_Calendar holds the column, or "null", meaning the column was SQL NULL.
    */
   protected Hashtable                   m_Hashtable;
   /**
    * Detail of the last failure, or null; most public methods reset it on entry, so it describes
    * only the most recent call.
    */
   protected PbjdbcError                 m_Error;

   /**
    * Background execution started by ExecuteAsync; set back to null once PeekExecuteAsync sees a
    * finished state or Cancel succeeds.
    */
   PbjdbcExecuteThread                   m_ExecThread;
   /**
    * Holder the execute thread fills; PeekExecuteAsync polls its state and takes the result set,
    * update count or error from it.
    */
   PbjdbcExecuteThreadResult             m_ExecResult;

   /**
    * getCursor(int) resolved in ExecuteForOracleCursor and reused by GetNextRowSet to fetch later
    * cursors from the same statement.
    */
   Method m_mthdCursor ;
   /**
    * Registered cursors not yet fetched; while it is above 0, Execute and GetNextRowSet take the
    * cursor path instead of plain JDBC results.
    */
   int    m_iTotalCursors ;
   /**
    * Parameter index of the next cursor to fetch; 0 until the first RegisterOutCursor, and JDBC
    * parameter indexes start at 1, so 0 means nothing has been recorded yet.
    */
   int    m_iCurrentCursor ;

   /**
    * Statement kinds stored in m_StatementType: a plain Statement run by text, a
    * PreparedStatement, or a CallableStatement.
    */
   static public final int sm_Empty      = 0;
   static public final int sm_Prepared   = 1;
   static public final int sm_Callable   = 2;


   /**
    * Leaves the command with no statement and kind sm_Empty, so every guarded method fails until
    * m_Statement is assigned.
    */
   protected PbjdbcCommand()
   {
      m_szCommand       = null;
      m_StatementType   = sm_Empty;
      m_Statement       = null;
      m_ResultSet       = null;
      m_UpdateCount     = null;
      m_Calendar        = Calendar.getInstance();
      m_Error           = null;
      m_mthdCursor      = null;
      m_iTotalCursors   = 0 ;
      m_iCurrentCursor  = 0 ;

      m_Hashtable       = new Hashtable();
   }


   /**
    * The caller picks the kind; i_Statement must match it, because later calls cast to
    * PreparedStatement or CallableStatement according to i_iStatementType.
    */
   public PbjdbcCommand ( String      i_szCommand    ,
                          int         i_iStatementType ,
                          Statement   i_Statement      )
   {
      m_ResultSet     = null;
      m_UpdateCount   = null;
      m_Calendar      = Calendar.getInstance();
      m_Error         = null;

      m_szCommand     = i_szCommand;
      m_StatementType = i_iStatementType;
      m_Statement     = i_Statement;

      m_mthdCursor      = null;
      m_iTotalCursors   = 0 ;
      m_iCurrentCursor  = 0 ;

      m_Hashtable     = new Hashtable();
   }

   /**
    * Ad hoc command: the kind is sm_Empty and the SQL text arrives later through Execute(String).
    */
   public PbjdbcCommand ( Statement   i_Statement )
   {
      m_szCommand     = null;
      m_ResultSet     = null;
      m_UpdateCount   = null;
      m_Calendar      = Calendar.getInstance();
      m_Error         = null;

      m_StatementType = sm_Empty;
      m_Statement     = i_Statement;

      m_mthdCursor      = null;
      m_iTotalCursors   = 0 ;
      m_iCurrentCursor  = 0 ;

      m_Hashtable     = new Hashtable();
   }


   /**
    * Stops an execution started by ExecuteAsync; with no running execution it returns -1 and
    * leaves an internal error.
    */
   public int Cancel ()
   {
      if ( (m_Statement == null) ||
           (m_ExecThread == null) )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::Cancel No Statement or ExecThread" );
         m_Error = new PbjdbcError(PbjdbcError.sm_InternalError, "No Statement or ExecThread.");
         return (-1);
      }

      // The statement is canceled before the thread is interrupted so the driver can abort the
      // running execute; if cancel throws, the method returns early and the thread and its result
      // holder stay in place for PeekExecuteAsync.
      try                              { m_Statement.cancel(); }
      catch ( SQLException  ex )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::Cancel SQLException thrown" );
         PbjdbcTrace.TraceMessage("------->SQLState = " + ex.getSQLState() );
         PbjdbcTrace.TraceMessage("------->ErrorCode = " + ex.getErrorCode() );
         PbjdbcTrace.TraceMessage("------->Message = " + ex.getMessage() );
         m_Error = new PbjdbcError(ex);
         return (-1);
      }

      m_ExecThread.interrupt();
      // Dropping both references makes a later PeekExecuteAsync report "Not executing
      // asynchronously" instead of reading whatever the canceled run left.
      m_ExecResult  = null;
      m_ExecThread  = null;

      return (0);
   }

   /**
    * Has no null guard, so with no statement the call throws NullPointerException instead of
    * returning -1; the fields keep the closed statement afterwards.
    */
   public int CloseStatement()
   {
       try
        {
            m_Statement.close();
            return (0);
        }
       catch ( SQLException  ex )
        {
            PbjdbcTrace.TraceMessage("Java PbjdbcCommand::CloseStatement SQLException thrown" );
            PbjdbcTrace.TraceMessage("------->SQLState = " + ex.getSQLState() );
            PbjdbcTrace.TraceMessage("------->ErrorCode = " + ex.getErrorCode() );
            PbjdbcTrace.TraceMessage("------->Message = " + ex.getMessage() );
            m_Error = new PbjdbcError(ex);
            return (-1);
        }
   }

   /**
    * Runs the bound prepared or callable statement synchronously and keeps its first result in
    * m_ResultSet or m_UpdateCount for the getters.
    */
   public int Execute()
   {
      // A new execution makes any decoded column in m_Calendar stale, so the date-part cache is
      // emptied first.
      m_Hashtable.clear();
      m_ResultSet     = null;
      m_UpdateCount   = null;
      m_Error         = null;


      if ( (m_Statement == null) ||
           (m_StatementType == sm_Empty) )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::Execute Cannot execute an empty statement" );
         m_Error = new PbjdbcError(PbjdbcError.sm_InternalError, "Cannot execute an empty statement.");
         return (-1);
      }

      // Once cursors are registered, results come from the cursor parameters rather than from
      // execute()'s own result.
      if(m_iTotalCursors > 0) 
      {
          // registered cursors are fetched through the Oracle getCursor() call
          return ExecuteForOracleCursor();
      }

      try
      {
         // CallableStatement extends PreparedStatement, so both non-empty kinds pass this cast.
         // true means the first result is a result set, and false means an update count; later
         // results are reached through GetNextRowSet.
         if ( ((PreparedStatement)m_Statement).execute() )
            m_ResultSet = m_Statement.getResultSet();
         else
            m_UpdateCount  = new Integer(m_Statement.getUpdateCount());
      }

      catch ( SQLException  ex )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::Execute SQLException thrown" );
         PbjdbcTrace.TraceMessage("------->SQLState = " + ex.getSQLState() );
         PbjdbcTrace.TraceMessage("------->ErrorCode = " + ex.getErrorCode() );
         PbjdbcTrace.TraceMessage("------->Message = " + ex.getMessage() );
         m_Error = new PbjdbcError(ex);
         return (-1);
      }

      return (0);
   }

   /**
    * Runs SQL text on a plain statement; only sm_Empty commands are accepted, and prepared or
    * callable ones return -1 because their text is fixed.
    */
   public int Execute ( String  i_szCommand )
   {
      m_ResultSet     = null;
      m_UpdateCount   = null;
      m_Error         = null;

      if ( (m_Statement == null) ||
           (m_StatementType != sm_Empty) )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::Execute Cannot reassign a prepared statement" );
         m_Error = new PbjdbcError(PbjdbcError.sm_InternalError, "Cannot reassign a prepared statement.");
         return (-1);
      }

      // The text is stored before execution, so it stays recorded even when the driver rejects it.
      m_szCommand = i_szCommand;

      try
      {
         // Same handling of the first result as the no-argument Execute: true stores the result
         // set, false stores the update count.
         if ( m_Statement.execute(m_szCommand) )
            m_ResultSet = m_Statement.getResultSet();
         else
            m_UpdateCount  = new Integer(m_Statement.getUpdateCount());
      }

      catch ( SQLException  ex )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::Execute SQLException thrown" );
         PbjdbcTrace.TraceMessage("------->SQLState = " + ex.getSQLState() );
         PbjdbcTrace.TraceMessage("------->ErrorCode = " + ex.getErrorCode() );
         PbjdbcTrace.TraceMessage("------->Message = " + ex.getMessage() );
         m_Error = new PbjdbcError(ex);
         return (-1);
      }

      return (0);
   }

   /**
    * Starts execution of the bound statement on a separate thread and returns at once; the caller
    * then polls PeekExecuteAsync until it stops reporting pending.
    */
   public int ExecuteAsync ( int i_iTimeOut )
   {
      m_Hashtable.clear();
      m_ResultSet     = null;
      m_UpdateCount   = null;
      m_Error         = null;

      if ( (m_Statement == null) ||
           (m_StatementType == sm_Empty) )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::Execute Cannot execute an empty statement" );
         m_Error = new PbjdbcError(PbjdbcError.sm_InternalError, "Cannot execute an empty statement.");
         return (-1);
      }

      try
        {
            // Timeout is in seconds, and JDBC treats 0 as no limit; it is set before the thread
            // starts so the running execute is bound by it.
            m_Statement.setQueryTimeout(i_iTimeOut);
        }
      catch ( SQLException  ex )
        {
            PbjdbcTrace.TraceMessage("Java PbjdbcCommand::ExecuteAsync/setQueryTimeout SQLException thrown" );
            PbjdbcTrace.TraceMessage("------->SQLState = " + ex.getSQLState() );
            PbjdbcTrace.TraceMessage("------->ErrorCode = " + ex.getErrorCode() );
            PbjdbcTrace.TraceMessage("------->Message = " + ex.getMessage() );
            m_Error = new PbjdbcError(ex);
            return (-1);
        }

      // The result holder exists before the thread starts, so PeekExecuteAsync can poll as soon as
      // this method returns. This path does not consult the cursor counters.
      m_ExecResult         = new PbjdbcExecuteThreadResult();
      m_ExecThread         = new PbjdbcExecuteThread((PreparedStatement)m_Statement, m_ExecResult);

      m_ExecThread.start();

      return (0);
   }

   // Executes the callable statement and fetches the first registered cursor
   // through the non-JDBC Oracle getCursor() method, looked up by reflection.
   public int ExecuteForOracleCursor() 
   {   
         try
         {       
         CallableStatement clsStatement = (CallableStatement)m_Statement ;
         // The boolean from execute() is ignored: the first result always comes from the cursor
         // parameter, and m_UpdateCount stays null.
         clsStatement.execute() ;

         // The driver class is looked up by name at run time; if it is missing, or the statement
         // is not an instance of it, the failure falls into the generic catch and becomes a
         // non-SQL error through ReflectionError.
         Class clCallableStatement = Class.forName( "oracle.jdbc.driver.OracleCallableStatement");
         Class[] parametertype = new Class[1] ;
         parametertype[0] = Integer.TYPE ;
         m_mthdCursor = clCallableStatement.getMethod("getCursor", parametertype);
         Object arglist[] = new Object[1] ;
         // The first fetch uses the index recorded by the first RegisterOutCursor.
         arglist[0] = new Integer( m_iCurrentCursor )  ;
         m_ResultSet = (ResultSet)m_mthdCursor.invoke ( m_Statement, arglist );
         }
         catch ( SQLException  ex )
         {
             PbjdbcTrace.TraceMessage("Java PbjdbcCommand::Execute for Oracle Cursor SQLException thrown" );
             PbjdbcTrace.TraceMessage("------->SQLState = " + ex.getSQLState() );
             PbjdbcTrace.TraceMessage("------->ErrorCode = " + ex.getErrorCode() );
             PbjdbcTrace.TraceMessage("------->Message = " + ex.getMessage() );
             m_Error = new PbjdbcError(ex);
             return (-1);
         }
         catch (Exception ex)
         {
             PbjdbcTrace.TraceMessage("Java PbjdbcCommand::Execute for Oracle Cursor Exception thrown" );
             m_Error = ReflectionError(ex);
             return (-1);
         }
         // Counters move only after a successful fetch. For cursors registered at parameters 2 and
         // 3, total becomes 1 and current becomes 3, so GetNextRowSet fetches parameter 3 next;
         // later cursors are read from consecutive indexes after the first.
         m_iTotalCursors -- ;
         m_iCurrentCursor ++ ;
   
      return (0);   
   }

   // The error of a failed call through reflection: the invoked method's own cause, or the reflection failure
   static PbjdbcError ReflectionError ( Exception ex )
   {
      // getTargetException() is the exception thrown inside getCursor itself, so its message
      // carries the driver's own text.
      if ( ex instanceof InvocationTargetException )
         return new PbjdbcError(PbjdbcError.sm_NonSqlError, "InvocationTargetException: " + ((InvocationTargetException)ex).getTargetException().getMessage());
      return new PbjdbcError(PbjdbcError.sm_NonSqlError, "Exception: " + ex.getMessage());
   }

   /**
    * Returns the update count of the last execution, or 0 when it produced a result set or nothing
    * has run yet.
    */
   public int GetAffectedRows ()
   {
      m_Error = null;

      if ( m_UpdateCount == null )
         return (0);

      return m_UpdateCount.intValue();
   }


   /**
    * Returns the day of month of a DATE, TIME or TIMESTAMP output parameter, or 0 when it is SQL
    * NULL. A column is read from the driver once: it is decoded into m_Calendar and marked in
    * m_Hashtable, so later part getters on the same column read m_Calendar without another driver
    * call.
    */
   public byte GetDay ( int i_iColID , int i_iColType )
      throws NullPointerException, SQLException
   {
      m_Error = null;

      if ( (m_Statement == null) ||
           (m_StatementType != sm_Callable) )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::GetDay No Callable Statement" );
         m_Error = new PbjdbcError(PbjdbcError.sm_InternalError, "No Callable Statement.");

         // The exception only signals the failure; the detail is already in m_Error for
         // GetLastError.
         throw new NullPointerException();
      }

      try
      {
         // Cache miss: this column is neither the one held in m_Calendar nor marked as null, so it
         // must be fetched.
         if ( ! m_Hashtable.containsKey(String.valueOf(i_iColID)) )
         {
             // i_iColType chooses the JDBC getter and is consulted only on a miss; a cache hit
             // returns from m_Calendar whatever type was passed.
             switch (i_iColType){
             case Types.DATE:
                 {
                     Date date = ((CallableStatement)m_Statement).getDate(i_iColID);
                     if ( date  == null )
                     {
                         // The null marker is added without clearing other entries, so repeat
                         // calls on this column return 0 through the check below without a driver
                         // call.
                         m_Hashtable.put(String.valueOf(i_iColID) , "null");
                         return 0;
                     }
                     
                     // clear() before setTime() so no field from the previously decoded column
                     // survives.
                     m_Calendar.clear();
                     m_Calendar.setTime(date);
                     break;
                 }
             case Types.TIME:
                 {
                     Time time = ((CallableStatement)m_Statement).getTime(i_iColID);
                     if ( time  == null )
                     {
                         m_Hashtable.put(String.valueOf(i_iColID) , "null");
                         return 0;
                     }
                     
                     m_Calendar.clear();
                     m_Calendar.setTime(time);
                     break;
                 }
             case Types.TIMESTAMP:
                 {
                     Timestamp timestamp = ((CallableStatement)m_Statement).getTimestamp(i_iColID);
                     if ( timestamp  == null )
                     {
                         m_Hashtable.put(String.valueOf(i_iColID) , "null");
                         return 0;
                     }
                     
                     m_Calendar.clear();
                     m_Calendar.setTime(timestamp);
                     
                     break;
                 }
             // Any other type sets an internal error, but the thrown SQLException lands in this
             // method's own catch, which replaces m_Error with one built from that exception
             // before rethrowing.
             default:
                 {
                    PbjdbcTrace.TraceMessage("Java PbjdbcCommand::GetDay Not a time column" );
                    m_Error = new PbjdbcError(PbjdbcError.sm_InternalError, "Not a time column.");
                    throw new SQLException("Not a time column.");
                 }
             }
             // Only one decoded column is kept: decoding column 3 after column 2 removes column
             // 2's entry and any null markers, so returning to column 2 reads it from the driver
             // again.
             m_Hashtable.clear();
             m_Hashtable.put(String.valueOf(i_iColID) , String.valueOf(i_iColID));
         }

         // Reached after a fresh decode or a cache hit; a hit on a "null" marker returns 0 without
         // using m_Calendar, which may still hold a different column.
         if ( m_Hashtable.containsKey(String.valueOf(i_iColID)) &&
              ((String)m_Hashtable.get(String.valueOf(i_iColID))).equals("null") )
         {
             return 0;
         }
         
         // DAY_OF_MONTH runs from 1 to 31 and fits a byte.
         return (byte)m_Calendar.get(Calendar.DAY_OF_MONTH);
      }
      catch ( SQLException  ex )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::GetDay SQLException thrown" );
         PbjdbcTrace.TraceMessage("------->SQLState = " + ex.getSQLState() );
         PbjdbcTrace.TraceMessage("------->ErrorCode = " + ex.getErrorCode() );
         PbjdbcTrace.TraceMessage("------->Message = " + ex.getMessage() );
        m_Error = new PbjdbcError(ex);
        throw ex;
      }
   }



   /**
    * Returns the hour of a date/time output parameter, sharing the cache and null handling of
    * GetDay.
    */
   public byte GetHour ( int i_iColID , int i_iColType  )
        throws NullPointerException, SQLException
   {
      m_Error = null;
      int iMillisecond = 0;
      
      if ( (m_Statement == null) ||
           (m_StatementType != sm_Callable) )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::GetHour No Callable Statement" );
         m_Error = new PbjdbcError(PbjdbcError.sm_InternalError, "No Callable Statement.");

         throw new NullPointerException();
      }

      try
      {
         if ( ! m_Hashtable.containsKey(String.valueOf(i_iColID)))
         {
             switch (i_iColType){
             case Types.DATE:
                 {
                     Date date = ((CallableStatement)m_Statement).getDate(i_iColID);
                     if ( date  == null )
                     {
                         m_Hashtable.put(String.valueOf(i_iColID) , "null");
                         return 0;
                     }
                     
                     m_Calendar.clear();
                     m_Calendar.setTime(date);
                     break;
                 }
             case Types.TIME:
                 {
                     Time time = ((CallableStatement)m_Statement).getTime(i_iColID);
                     if ( time  == null )
                     {
                         m_Hashtable.put(String.valueOf(i_iColID) , "null");
                         return 0;
                     }
                     
                     m_Calendar.clear();
                     m_Calendar.setTime(time);
                     break;
                 }
             case Types.TIMESTAMP:
                 {
                     Timestamp timestamp = ((CallableStatement)m_Statement).getTimestamp(i_iColID);
                     if ( timestamp  == null )
                     {
                         m_Hashtable.put(String.valueOf(i_iColID) , "null");
                         return 0;
                     }
                     
                     // Integer division truncates: 123456789 nanoseconds give 123 milliseconds.
                     iMillisecond = timestamp.getNanos() / 1000000; // convert nanoseconds to milliseconds
                     m_Calendar.clear();
                     m_Calendar.setTime(timestamp);
                     // When the Calendar shows 0 ms but the nanos hold at least a whole
                     // millisecond, the field is filled from nanos. The hour itself is unaffected;
                     // the value matters to a later GetMillisecond on this column, which reads the
                     // cached Calendar without decoding again.
                     if (m_Calendar.get(Calendar.MILLISECOND) == 0 &&
                         iMillisecond > 0){
                         m_Calendar.set(Calendar.MILLISECOND,iMillisecond);
                     }
                     break;
                 }
             default:
                 {
                    PbjdbcTrace.TraceMessage("Java PbjdbcCommand::GetHour Not a time column" );
                    m_Error = new PbjdbcError(PbjdbcError.sm_InternalError, "Not a time column.");
                    throw new SQLException("Not a time column.");
                 }
             }
             m_Hashtable.clear();
             m_Hashtable.put(String.valueOf(i_iColID) , String.valueOf(i_iColID));
         }
         
         if ( m_Hashtable.containsKey(String.valueOf(i_iColID)) &&
              ((String)m_Hashtable.get(String.valueOf(i_iColID))).equals("null") )
         {
             return 0;
         }

         // HOUR_OF_DAY is 0 to 23, so the byte cast cannot overflow.
         return (byte)m_Calendar.get(Calendar.HOUR_OF_DAY);
      }
      catch ( SQLException  ex )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::GetHour SQLException thrown" );
         PbjdbcTrace.TraceMessage("------->SQLState = " + ex.getSQLState() );
         PbjdbcTrace.TraceMessage("------->ErrorCode = " + ex.getErrorCode() );
         PbjdbcTrace.TraceMessage("------->Message = " + ex.getMessage() );
        m_Error = new PbjdbcError(ex);
        throw ex;
      }
   }


   /**
    * Returns the error from the most recent call without clearing it; null means that call
    * succeeded.
    */
   public PbjdbcError GetLastError ()
   {
      return (m_Error);
   }
   
   /**
    * Returns the fractional second of a date/time output parameter in microseconds, sharing the
    * cache and null handling of GetDay; 0 for SQL NULL.
    */
   public int GetMillisecond ( int i_iColID , int i_iColType )
      throws NullPointerException, SQLException
   {
      m_Error = null;

      if ( (m_Statement == null) ||
           (m_StatementType != sm_Callable) )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::GetSecond No Callable Statement" );
         m_Error = new PbjdbcError(PbjdbcError.sm_InternalError, "No Callable Statement.");

         throw new NullPointerException();
      }

      try
      {
         if ( ! m_Hashtable.containsKey(String.valueOf(i_iColID)))
         { 
             switch (i_iColType){
             case Types.DATE:
                 {
                     Date date = ((CallableStatement)m_Statement).getDate(i_iColID);
                     if ( date  == null )
                     {
                         m_Hashtable.put(String.valueOf(i_iColID) , "null");
                         return 0;
                     }
                     
                     m_Calendar.clear();
                     m_Calendar.setTime(date);
                     break;
                 }
             case Types.TIME:
                 {
                     Time time = ((CallableStatement)m_Statement).getTime(i_iColID);
                     if ( time  == null )
                     {
                         m_Hashtable.put(String.valueOf(i_iColID) , "null");
                         return 0;
                     }
                     
                     m_Calendar.clear();
                     m_Calendar.setTime(time);
                     break;
                 }
             case Types.TIMESTAMP:
                 {
                     Timestamp timestamp = ((CallableStatement)m_Statement).getTimestamp(i_iColID);
                     if ( timestamp  == null )
                     {
                         m_Hashtable.put(String.valueOf(i_iColID) , "null");
                         return 0;
                     }
                     
                     m_Calendar.clear();
                     m_Calendar.setTime(timestamp);
                     
                     break;
                 }
             default:
                 {
                    PbjdbcTrace.TraceMessage("Java PbjdbcCommand::GetSecond Not a time column" );
                    m_Error = new PbjdbcError(PbjdbcError.sm_InternalError, "Not a time column.");
                    throw new SQLException("Not a time column.");
                 }
             }
             m_Hashtable.clear();
             m_Hashtable.put(String.valueOf(i_iColID) , String.valueOf(i_iColID));
         }
         
         // Example: 123 milliseconds in m_Calendar are returned as 123000.
         if ( m_Hashtable.containsKey(String.valueOf(i_iColID)) &&
              ((String)m_Hashtable.get(String.valueOf(i_iColID))).equals("null")){ 
             return 0;
         }
         // fraction of the second, returned in microseconds
         return ( m_Calendar.get(Calendar.MILLISECOND) * 1000);
      }
      catch ( SQLException  ex )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::GetSecond SQLException thrown" );
         PbjdbcTrace.TraceMessage("------->SQLState = " + ex.getSQLState() );
         PbjdbcTrace.TraceMessage("------->ErrorCode = " + ex.getErrorCode() );
         PbjdbcTrace.TraceMessage("------->Message = " + ex.getMessage() );
        m_Error = new PbjdbcError(ex);
        throw ex;
      }
   }

   /**
    * Returns the minute, 0 to 59, of a date/time output parameter, sharing the cache and null
    * handling of GetDay.
    */
   public byte GetMinute ( int i_iColID , int i_iColType )
      throws NullPointerException, SQLException
   {
      m_Error = null;

      if ( (m_Statement == null) ||
           (m_StatementType != sm_Callable) )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::GetMinute No Callable Statement" );
         m_Error = new PbjdbcError(PbjdbcError.sm_InternalError, "No Callable Statement.");

         throw new NullPointerException();
      }

      try
      {
         if ( ! m_Hashtable.containsKey(String.valueOf(i_iColID)))
         { 
             switch (i_iColType){
             case Types.DATE:
                 {
                     Date date = ((CallableStatement)m_Statement).getDate(i_iColID);
                     if ( date  == null )
                     {
                         m_Hashtable.put(String.valueOf(i_iColID) , "null");
                         return 0;
                     }
                     
                     m_Calendar.clear();
                     m_Calendar.setTime(date);
                     break;
                 }
             case Types.TIME:
                 {
                     Time time = ((CallableStatement)m_Statement).getTime(i_iColID);
                     if ( time  == null )
                     {
                         m_Hashtable.put(String.valueOf(i_iColID) , "null");
                         return 0;
                     }
                     
                     m_Calendar.clear();
                     m_Calendar.setTime(time);
                     break;
                 }
             case Types.TIMESTAMP:
                 {
                     Timestamp timestamp = ((CallableStatement)m_Statement).getTimestamp(i_iColID);
                     if ( timestamp  == null )
                     {
                         m_Hashtable.put(String.valueOf(i_iColID) , "null");
                         return 0;
                     }
                     
                     m_Calendar.clear();
                     m_Calendar.setTime(timestamp);
                     break;
                 }
             default:
                 {
                    PbjdbcTrace.TraceMessage("Java PbjdbcCommand::GetMinute Not a time column" );
                    m_Error = new PbjdbcError(PbjdbcError.sm_InternalError, "Not a time column.");
                    throw new SQLException("Not a time column.");
                 }
             }
             m_Hashtable.clear();
             m_Hashtable.put(String.valueOf(i_iColID) , String.valueOf(i_iColID));
         }

         if ( m_Hashtable.containsKey(String.valueOf(i_iColID)) &&
              ((String)m_Hashtable.get(String.valueOf(i_iColID))).equals("null")){
             return 0;
         }

         return (byte)m_Calendar.get(Calendar.MINUTE);
      }
      catch ( SQLException  ex )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::GetMinute SQLException thrown" );
         PbjdbcTrace.TraceMessage("------->SQLState = " + ex.getSQLState() );
         PbjdbcTrace.TraceMessage("------->ErrorCode = " + ex.getErrorCode() );
         PbjdbcTrace.TraceMessage("------->Message = " + ex.getMessage() );
        m_Error = new PbjdbcError(ex);
        throw ex;
      }
   }



   /**
    * Returns the month of a date/time output parameter, sharing the cache and null handling of
    * GetDay.
    */
   public byte GetMonth ( int i_iColID , int i_iColType )
      throws NullPointerException, SQLException
   {
      m_Error = null;

      if ( (m_Statement == null) ||
           (m_StatementType != sm_Callable) )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::GetMonth No Callable Statement" );
         m_Error = new PbjdbcError(PbjdbcError.sm_InternalError, "No Callable Statement.");

         throw new NullPointerException();
      }

      try
      {
         if ( ! m_Hashtable.containsKey(String.valueOf(i_iColID)))
         { 
             switch (i_iColType){
             case Types.DATE:
                 {
                     Date date = ((CallableStatement)m_Statement).getDate(i_iColID);
                     if ( date  == null )
                     {
                         m_Hashtable.put(String.valueOf(i_iColID) , "null");
                         return 0;
                     }
                     
                     m_Calendar.clear();
                     m_Calendar.setTime(date);
                     break;
                 }
             case Types.TIME:
                 {
                     Time time = ((CallableStatement)m_Statement).getTime(i_iColID);
                     if ( time  == null )
                     {
                         m_Hashtable.put(String.valueOf(i_iColID) , "null");
                         return 0;
                     }
                     
                     m_Calendar.clear();
                     m_Calendar.setTime(time);
                     break;
                 }
             case Types.TIMESTAMP:
                 {
                     Timestamp timestamp = ((CallableStatement)m_Statement).getTimestamp(i_iColID);
                     if ( timestamp  == null )
                     {
                         m_Hashtable.put(String.valueOf(i_iColID) , "null");
                         return 0;
                     }
                     
                     m_Calendar.clear();
                     m_Calendar.setTime(timestamp);
                     break;
                 }
             default:
                 {
                    PbjdbcTrace.TraceMessage("Java PbjdbcCommand::GetMonth Not a time column" );
                    m_Error = new PbjdbcError(PbjdbcError.sm_InternalError, "Not a time column.");
                    throw new SQLException("Not a time column.");
                 }
             }
             m_Hashtable.clear();
             m_Hashtable.put(String.valueOf(i_iColID) , String.valueOf(i_iColID));
         }

         if ( m_Hashtable.containsKey(String.valueOf(i_iColID)) &&
              ((String)m_Hashtable.get(String.valueOf(i_iColID))).equals("null")){
             return 0;
         }
         // Calendar.MONTH is zero-based: January gives 0 and December gives 11, the same numbering
         // SetDate and SetTimestamp pass to Calendar.set.
         return (byte)(m_Calendar.get(Calendar.MONTH));
      }
      catch ( SQLException  ex )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::GetMonth SQLException thrown" );
         PbjdbcTrace.TraceMessage("------->SQLState = " + ex.getSQLState() );
         PbjdbcTrace.TraceMessage("------->ErrorCode = " + ex.getErrorCode() );
         PbjdbcTrace.TraceMessage("------->Message = " + ex.getMessage() );
        m_Error = new PbjdbcError(ex);
        throw ex;
      }
   }


   /**
    * Moves to the next result and returns it wrapped as a row set, or null when none is left;
    * update counts met on the way are kept for GetAffectedRows.
    */
   public PbjdbcRowSet GetNextRowSet()
      throws NullPointerException, SQLException
   {
      m_ResultSet   = null;
      m_UpdateCount   = null;
      m_Error         = null;

      if ( m_Statement == null )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::GetNextRowSet No statement" );
         m_Error = new PbjdbcError(PbjdbcError.sm_InternalError, "No statement.");

         throw new NullPointerException();
      }
      boolean blNextResult = false ;
      // Plain JDBC path: no cursor is waiting to be fetched.
      if(m_iTotalCursors <= 0)
      {
      // all registered cursors have already been fetched
      if(m_iTotalCursors == 0 && m_iCurrentCursor > 0)
         return null;

      try
      {
         int    iRowCount = 0;
        
         do
         {
            // getMoreResults() closes the current result set and moves on; true means the new
            // result is a result set.
            blNextResult = m_Statement.getMoreResults();

            if ( ! blNextResult )
            {
               // A failed read of the count is traced only and treated as -1, so the loop ends and
               // the method returns null with m_Error unset.
               try                              { iRowCount = m_Statement.getUpdateCount(); }
               catch ( SQLException  ex )
               {
                  PbjdbcTrace.TraceMessage("Java PbjdbcCommand::GetNextRowSet SQLException thrown" );
                  PbjdbcTrace.TraceMessage("------->SQLState = " + ex.getSQLState() );
                  PbjdbcTrace.TraceMessage("------->ErrorCode = " + ex.getErrorCode() );
                  PbjdbcTrace.TraceMessage("------->Message = " + ex.getMessage() );
                  iRowCount = -1;
               }

            // Per JDBC, -1 means no more results; a count of 0 or more is kept and the loop keeps
            // going. For results [count 3, count 5, result set], m_UpdateCount ends at 5 and the
            // result set is returned.
            if ( iRowCount >= 0 )
               m_UpdateCount  = new Integer(iRowCount);
               
            }
         }
         // Stops on a result set or at the end of results.
         while ( (! blNextResult) &&
                 (iRowCount >= 0) );

         if ( blNextResult )
            m_ResultSet = m_Statement.getResultSet();
      }
      catch ( SQLException  ex )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::GetNextRowSet SQLException thrown" );
         PbjdbcTrace.TraceMessage("------->SQLState = " + ex.getSQLState() );
         PbjdbcTrace.TraceMessage("------->ErrorCode = " + ex.getErrorCode() );
         PbjdbcTrace.TraceMessage("------->Message = " + ex.getMessage() );
        m_Error = new PbjdbcError(ex);
        throw ex;
      }
      }
      // there is registered oracle cursor
      else
      {
          try
          {
          Object arglist[] = new Object[1] ;
          arglist[0] = new Integer( m_iCurrentCursor )  ;
          // Cursor path: fetches the cursor at m_iCurrentCursor with the Method cached by
          // ExecuteForOracleCursor.
          m_ResultSet = (ResultSet)m_mthdCursor.invoke ( m_Statement, arglist );
    
          blNextResult = true ;
          // Same stepping as in ExecuteForOracleCursor: one fewer cursor left, and the next one is
          // read from the next parameter index.
          m_iTotalCursors -- ;
          m_iCurrentCursor ++ ;
          }
          catch (Exception ex)
          {
              PbjdbcTrace.TraceMessage("Java PbjdbcCommand::Fetch next result from Oracle Cursor Exception thrown" );
              m_Error = ReflectionError(ex);
              // Any failure, including a driver SQLException wrapped by invoke, is returned as
              // null with the detail in m_Error, not thrown.
              return null;            
          }
      }
      
      if ( blNextResult)
      {
         PbjdbcRowSet rs = new PbjdbcRowSet(m_ResultSet);
         // The row set takes over the result set; clearing the field stops GetRowSet from wrapping
         // the same one a second time.
         m_ResultSet = null;
         return rs;
      }
      else
         return (null);
   }


   /**
    * Returns a decimal output parameter as text, with "" for SQL NULL.
    */
   public String GetParmDecimal ( int i_iParmID )
      throws NullPointerException, SQLException
   {
      m_Error = null;

      BigDecimal Decimal = null;
      String     szValue  = null;

      if ( (m_Statement == null) ||
           (m_StatementType != sm_Callable) )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::GetParmDecimal No Callable Statement" );
         m_Error = new PbjdbcError(PbjdbcError.sm_InternalError, "No Callable Statement.");

         throw new NullPointerException();
      }

      try
      {
         Decimal = ((CallableStatement)m_Statement).getBigDecimal(i_iParmID);
         // BigDecimal.toString() may use exponent notation, such as 1E+3 for a value with a
         // negative scale.
         if(Decimal != null)
            szValue = Decimal.toString();
         else
            szValue = "";
         return  szValue;
      }
      catch ( SQLException  ex )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::GetParmDecimal SQLException thrown" );
         PbjdbcTrace.TraceMessage("------->SQLState = " + ex.getSQLState() );
         PbjdbcTrace.TraceMessage("------->ErrorCode = " + ex.getErrorCode() );
         PbjdbcTrace.TraceMessage("------->Message = " + ex.getMessage() );
        m_Error = new PbjdbcError(ex);
        throw ex;
      }

   }


   /**
    * Per JDBC, SQL NULL reads as 0, so a caller needs WasNull to tell NULL from zero.
    */
   public double GetParmDouble ( int i_iParmID )
      throws NullPointerException, SQLException
   {
      m_Error = null;

      if ( (m_Statement == null) ||
           (m_StatementType != sm_Callable) )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::GetParmDouble No Callable Statement" );
         m_Error = new PbjdbcError(PbjdbcError.sm_InternalError, "No Callable Statement.");

         throw new NullPointerException();
      }

      try
      {
         return ( ((CallableStatement)m_Statement).getDouble(i_iParmID) );
      }
      catch ( SQLException  ex )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::GetParmDouble SQLException thrown" );
         PbjdbcTrace.TraceMessage("------->SQLState = " + ex.getSQLState() );
         PbjdbcTrace.TraceMessage("------->ErrorCode = " + ex.getErrorCode() );
         PbjdbcTrace.TraceMessage("------->Message = " + ex.getMessage() );
        m_Error = new PbjdbcError(ex);
        throw ex;
      }

   }


   /**
    * Per JDBC, SQL NULL reads as 0; WasNull tells the two apart.
    */
   public float GetParmFloat ( int i_iParmID )
      throws NullPointerException, SQLException
   {
      m_Error = null;

      if ( (m_Statement == null) ||
           (m_StatementType != sm_Callable) )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::GetParmFloat No Callable Statement" );
         m_Error = new PbjdbcError(PbjdbcError.sm_InternalError, "No Callable Statement.");

         throw new NullPointerException();
      }

      try
      {
         return ( ((CallableStatement)m_Statement).getFloat(i_iParmID) );
      }
      catch ( SQLException  ex )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::GetParmFloat SQLException thrown" );
         PbjdbcTrace.TraceMessage("------->SQLState = " + ex.getSQLState() );
         PbjdbcTrace.TraceMessage("------->ErrorCode = " + ex.getErrorCode() );
         PbjdbcTrace.TraceMessage("------->Message = " + ex.getMessage() );
        m_Error = new PbjdbcError(ex);
        throw ex;
      }

   }


   /**
    * Per JDBC, SQL NULL reads as 0; WasNull tells the two apart.
    */
   public int GetParmInt ( int i_iParmID )
      throws NullPointerException, SQLException
   {
      m_Error = null;

      if ( (m_Statement == null) ||
           (m_StatementType != sm_Callable) )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::GetParmInt No Callable Statement" );
         m_Error = new PbjdbcError(PbjdbcError.sm_InternalError, "No Callable Statement.");

         throw new NullPointerException();
      }

      try
      {
         return ( ((CallableStatement)m_Statement).getInt(i_iParmID) );
      }
      catch ( SQLException  ex )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::GetParmInt SQLException thrown" );
         PbjdbcTrace.TraceMessage("------->SQLState = " + ex.getSQLState() );
         PbjdbcTrace.TraceMessage("------->ErrorCode = " + ex.getErrorCode() );
         PbjdbcTrace.TraceMessage("------->Message = " + ex.getMessage() );
        m_Error = new PbjdbcError(ex);
        throw ex;
      }

   }

   /**
    * Per JDBC, SQL NULL reads as 0; WasNull tells the two apart.
    */
   public short GetParmShort ( int i_iParmID )
      throws NullPointerException, SQLException
   {
      m_Error = null;

      if ( (m_Statement == null) ||
           (m_StatementType != sm_Callable) )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::GetParmShort No Callable Statement" );
         m_Error = new PbjdbcError(PbjdbcError.sm_InternalError, "No Callable Statement.");

         throw new NullPointerException();
      }

      try
      {
         return ( ((CallableStatement)m_Statement).getShort(i_iParmID) );
      }
      catch ( SQLException  ex )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::GetParmShort SQLException thrown" );
         PbjdbcTrace.TraceMessage("------->SQLState = " + ex.getSQLState() );
         PbjdbcTrace.TraceMessage("------->ErrorCode = " + ex.getErrorCode() );
         PbjdbcTrace.TraceMessage("------->Message = " + ex.getMessage() );
        m_Error = new PbjdbcError(ex);
        throw ex;
      }

   }

   /**
    * Returns a string output parameter, with SQL NULL turned into "".
    */
   public String GetParmString ( int i_iParmID )
      throws NullPointerException, SQLException
   {
      m_Error = null;

      String szValue = null;
      if ( (m_Statement == null) ||
           (m_StatementType != sm_Callable) )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::GetParmString No Callable Statement" );
         m_Error = new PbjdbcError(PbjdbcError.sm_InternalError, "No Callable Statement.");

         throw new NullPointerException();
      }

      try
      {
         szValue = ((CallableStatement)m_Statement).getString(i_iParmID);
         // After this substitution NULL and an empty string look alike; WasNull still reports
         // which one the driver read.
         if(szValue == null)
            szValue = "";
         return szValue ;
      }
      catch ( SQLException  ex )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::GetParmString SQLException thrown" );
         PbjdbcTrace.TraceMessage("------->SQLState = " + ex.getSQLState() );
         PbjdbcTrace.TraceMessage("------->ErrorCode = " + ex.getErrorCode() );
         PbjdbcTrace.TraceMessage("------->Message = " + ex.getMessage() );
        m_Error = new PbjdbcError(ex);
        throw ex;
      }

   }


   /**
    * Hands over the current result set from Execute or PeekExecuteAsync; a second call without a
    * new execution returns null with an internal error.
    */
   public PbjdbcRowSet GetRowSet ()
   {
      m_Error = null;

      if ( m_ResultSet == null )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::GetRowSet No ResultSet" );
         m_Error = new PbjdbcError(PbjdbcError.sm_InternalError, "No ResultSet. The command did not produce any ResultSet.");
         return (null);
      }

      PbjdbcRowSet rs = new PbjdbcRowSet(m_ResultSet);
      // The row set now owns the result set, so this command no longer refers to it.
      m_ResultSet = null;
      return rs;
   }
   
   /**
    * Returns the seconds, 0 to 59, of a date/time output parameter, sharing the cache and null
    * handling of GetDay.
    */
   public byte GetSecond ( int i_iColID , int i_iColType )
      throws NullPointerException, SQLException
   {
      m_Error = null;
      
      if ( (m_Statement == null) ||
           (m_StatementType != sm_Callable) )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::GetSecond No Callable Statement" );
         m_Error = new PbjdbcError(PbjdbcError.sm_InternalError, "No Callable Statement.");

         throw new NullPointerException();
      }

      try
      {
         if ( ! m_Hashtable.containsKey(String.valueOf(i_iColID)))
         { 
             switch (i_iColType){
             case Types.DATE:
                 {
                     Date date = ((CallableStatement)m_Statement).getDate(i_iColID);
                     if ( date  == null )
                     {
                         m_Hashtable.put(String.valueOf(i_iColID) , "null");
                         return 0;
                     }
                     
                     m_Calendar.clear();
                     m_Calendar.setTime(date);
                     break;
                 }
             case Types.TIME:
                 {
                     Time time = ((CallableStatement)m_Statement).getTime(i_iColID);
                     if ( time  == null )
                     {
                         m_Hashtable.put(String.valueOf(i_iColID) , "null");
                         return 0;
                     }
                     
                     m_Calendar.clear();
                     m_Calendar.setTime(time);
                     break;
                 }
             case Types.TIMESTAMP:
                 {
                     Timestamp timestamp = ((CallableStatement)m_Statement).getTimestamp(i_iColID);
                     if ( timestamp  == null )
                     {
                         m_Hashtable.put(String.valueOf(i_iColID) , "null");
                         return 0;
                     }
                     
                     m_Calendar.clear();
                     m_Calendar.setTime(timestamp);
                     
                     break;
                 }
             default:
                 {
                    PbjdbcTrace.TraceMessage("Java PbjdbcCommand::GetSecond Not a time column" );
                    m_Error = new PbjdbcError(PbjdbcError.sm_InternalError, "Not a time column.");
                    throw new SQLException("Not a time column.");
                 }
             }
             m_Hashtable.clear();
             m_Hashtable.put(String.valueOf(i_iColID) , String.valueOf(i_iColID));
         }
         
         if ( m_Hashtable.containsKey(String.valueOf(i_iColID)) &&
              ((String)m_Hashtable.get(String.valueOf(i_iColID))).equals("null")){ 
             return 0;
         }
         
         return (byte)m_Calendar.get(java.util.Calendar.SECOND);
      }
      catch ( SQLException  ex )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::GetSecond SQLException thrown" );
         PbjdbcTrace.TraceMessage("------->SQLState = " + ex.getSQLState() );
         PbjdbcTrace.TraceMessage("------->ErrorCode = " + ex.getErrorCode() );
         PbjdbcTrace.TraceMessage("------->Message = " + ex.getMessage() );
        m_Error = new PbjdbcError(ex);
        throw ex;
      }
   }


   /**
    * Returns sm_Empty, sm_Prepared or sm_Callable as given at construction.
    */
   public int GetStatementType ()
   {
      return m_StatementType;
   }


   /**
    * Returns the year of a date/time output parameter as a short, sharing the cache and null
    * handling of GetDay.
    */
   public short GetYear ( int i_iColID , int i_iColType )
      throws NullPointerException, SQLException
   {
      m_Error = null;
      int iMillisecond = 0;
      
      if ( (m_Statement == null) ||
           (m_StatementType != sm_Callable) )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::GetYear No Callable Statement" );
         m_Error = new PbjdbcError(PbjdbcError.sm_InternalError, "No Callable Statement.");

         throw new NullPointerException();
      }

      try
      {
         if ( ! m_Hashtable.containsKey(String.valueOf(i_iColID)))
         {
             switch (i_iColType){
             case Types.DATE:
                 {
                     Date date = ((CallableStatement)m_Statement).getDate(i_iColID);
                     if ( date  == null )
                     {
                         m_Hashtable.put(String.valueOf(i_iColID) , "null");
                         return 0;
                     }
                     
                     m_Calendar.clear();
                     m_Calendar.setTime(date);
                     break;
                 }
             case Types.TIME:
                 {
                     Time time = ((CallableStatement)m_Statement).getTime(i_iColID);
                     if ( time  == null )
                     {
                         m_Hashtable.put(String.valueOf(i_iColID) , "null");
                         return 0;
                     }
                     
                     m_Calendar.clear();
                     m_Calendar.setTime(time);
                     break;
                 }
             case Types.TIMESTAMP:
                 {
                     Timestamp timestamp = ((CallableStatement)m_Statement).getTimestamp(i_iColID);
                     if ( timestamp  == null )
                     {
                         m_Hashtable.put(String.valueOf(i_iColID) , "null");
                         return 0;
                     }
                     
                     // Same millisecond fill-in as in GetHour; it changes only what a later
                     // GetMillisecond on this column reads from the cache.
                     iMillisecond = timestamp.getNanos() / 1000000; // convert nanoseconds to milliseconds
                     m_Calendar.clear();
                     m_Calendar.setTime(timestamp);
                     if (m_Calendar.get(Calendar.MILLISECOND) == 0 &&
                         iMillisecond > 0){
                         m_Calendar.set(Calendar.MILLISECOND,iMillisecond);
                     }
                     break;
                 }
             default:
                 {
                    PbjdbcTrace.TraceMessage("Java PbjdbcCommand::GetYear Not a time column" );
                    m_Error = new PbjdbcError(PbjdbcError.sm_InternalError, "Not a time column.");
                    throw new SQLException("Not a time column.");
                 }
             }
             m_Hashtable.clear();
             m_Hashtable.put(String.valueOf(i_iColID) , String.valueOf(i_iColID));
         }
         
         if ( m_Hashtable.containsKey(String.valueOf(i_iColID)) &&
              ((String)m_Hashtable.get(String.valueOf(i_iColID))).equals("null") ){
             return 0;
         }
         
         // The year comes from the Calendar's era-based YEAR field, so a value before year 1 would
         // still read as positive.
         return (short)(m_Calendar.get(Calendar.YEAR));
      }
      catch ( SQLException  ex )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::GetYear SQLException thrown" );
         PbjdbcTrace.TraceMessage("------->SQLState = " + ex.getSQLState() );
         PbjdbcTrace.TraceMessage("------->ErrorCode = " + ex.getErrorCode() );
         PbjdbcTrace.TraceMessage("------->Message = " + ex.getMessage() );
        m_Error = new PbjdbcError(ex);
        throw ex;
      }
   }


   /**
    * Polls an ExecuteAsync run: returns sm_ExecutePending while it runs, 0 once a result set or
    * update count has been taken over, and -1 on failure or when nothing is running.
    */
   public int PeekExecuteAsync ()
   {
      if ( m_ExecResult == null )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::PeekExecuteAsync Not executing asynchronously" );
         m_Error = new PbjdbcError(PbjdbcError.sm_InternalError, "Not executing asynchronously.");
         return (-1);
      }

      int iResult ;

      int iExecState = m_ExecResult.GetExecState();
      // Pending leaves the thread and holder in place so the next poll can check again.
      if ( iExecState == PbjdbcExecuteThreadResult.sm_Pending )       // still executing
         iResult = PbjdbcResult.sm_ExecutePending;
      else
      if ( iExecState == PbjdbcExecuteThreadResult.sm_ResultSet )     // finished with a result set
      {
         // The finished result moves into m_ResultSet for GetRowSet, and dropping the thread
         // references makes a further poll return -1.
         m_ResultSet   = m_ExecResult.GetResultSet();
         m_ExecResult  = null;
         m_ExecThread  = null;
         iResult       = 0;
      }
      else
      if ( iExecState == PbjdbcExecuteThreadResult.sm_Updated )       // finished with an update count
      {
         // The count moves into m_UpdateCount for GetAffectedRows.
         m_UpdateCount  = m_ExecResult.GetUpdateCount();
         m_ExecResult   = null;
         m_ExecThread   = null;
         iResult        = 0;
      }
      else
      {
         // Every other state is treated as failure and its error is exposed through GetLastError.
         m_Error        = m_ExecResult.GetError();
         m_ExecResult   = null;
         m_ExecThread   = null;
         iResult        = -1;
      }

      return (iResult);
   }
  
   
   
   /**
    * Registers a cursor output parameter and counts it, so the next Execute fetches cursors
    * through ExecuteForOracleCursor.
    */
   public int RegisterOutCursor ( int i_iParmID, int i_iParmType )
   {
       m_ResultSet   = null;
       m_UpdateCount   = null;
       m_Error         = null;
       
       if ( (m_Statement == null) ||
            (m_StatementType != sm_Callable) )
       {
           PbjdbcTrace.TraceMessage("Java PbjdbcCommand::RegisterOutParameter Can only register cursor on Callable Statement" );
           m_Error = new PbjdbcError(PbjdbcError.sm_InternalError, "Can only register curosr on Callable Statement.");
           return (-1);
       }
       
       try
       {
           ((CallableStatement)m_Statement).registerOutParameter(i_iParmID, i_iParmType);
       }
       catch ( SQLException  ex )
       {
           PbjdbcTrace.TraceMessage("Java PbjdbcCommand::RegisterOutCurosr SQLException thrown" );
           PbjdbcTrace.TraceMessage("------->SQLState = " + ex.getSQLState() );
           PbjdbcTrace.TraceMessage("------->ErrorCode = " + ex.getErrorCode() );
           PbjdbcTrace.TraceMessage("------->Message = " + ex.getMessage() );
       m_Error = new PbjdbcError(ex);
           return (-1);
       }
       
       // Only the first registration sets the starting index: registering parameters 2 and 3
       // leaves current at 2 and total at 2.
       if(m_iCurrentCursor == 0)
       {
           m_iCurrentCursor = i_iParmID ; 
       }
       // Reached only after the driver accepted the registration, so a failed one is not counted.
       m_iTotalCursors ++ ;
       return 0;
   }

   
   /**
    * Registers a plain output parameter read afterwards with the GetParm or date-part getters.
    */
   public int RegisterOutParameter ( int i_iParmID, int i_iParmType )
   {
      m_ResultSet   = null;
      m_UpdateCount   = null;
      m_Error         = null;

      if ( (m_Statement == null) ||
           (m_StatementType != sm_Callable) )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::RegisterOutParameter Can only register outparm on Callable Statement" );
         m_Error = new PbjdbcError(PbjdbcError.sm_InternalError, "Can only register outparm on Callable Statement.");
         return (-1);
      }

      try
      {
         ((CallableStatement)m_Statement).registerOutParameter(i_iParmID, i_iParmType);
      }
      catch ( SQLException  ex )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::RegisterOutParameter SQLException thrown" );
         PbjdbcTrace.TraceMessage("------->SQLState = " + ex.getSQLState() );
         PbjdbcTrace.TraceMessage("------->ErrorCode = " + ex.getErrorCode() );
         PbjdbcTrace.TraceMessage("------->Message = " + ex.getMessage() );
        m_Error = new PbjdbcError(ex);
         return (-1);
      }

      return (0);
   }


   /**
    * The scale argument is the number of digits after the decimal point, used for NUMERIC and
    * DECIMAL outputs.
    */
   public int RegisterOutParameter ( int i_iParmID, int i_iParmType, int i_iParmScale )
   {
      m_ResultSet   = null;
      m_UpdateCount   = null;
      m_Error         = null;

      if ( (m_Statement == null) ||
           (m_StatementType != sm_Callable) )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::RegisterOutParameter Can only register outparm on Callable Statement" );
         m_Error = new PbjdbcError(PbjdbcError.sm_InternalError, "Can only register outparm on Callable Statement.");
         return (-1);
      }

      try
      {
         ((CallableStatement)m_Statement).registerOutParameter(i_iParmID, i_iParmType, i_iParmScale);
      }
      catch ( SQLException  ex )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::RegisterOutParameter SQLException thrown" );
         PbjdbcTrace.TraceMessage("------->SQLState = " + ex.getSQLState() );
         PbjdbcTrace.TraceMessage("------->ErrorCode = " + ex.getErrorCode() );
         PbjdbcTrace.TraceMessage("------->Message = " + ex.getMessage() );
        m_Error = new PbjdbcError(ex);
         return (-1);
      }

      return (0);
   }


   /**
    * Clears the text and results of an ad hoc command so it can be reused; prepared and callable
    * commands return -1 and stay unchanged.
    */
   public int Reset ()
   {
      if ( m_StatementType != sm_Empty )
         return (-1);

      m_szCommand   = null;
      m_ResultSet   = null;
      m_UpdateCount = null;
      m_Error       = null;

      return (0);
   }

   /**
    * Binds i_iLength bytes of i_stream as an ASCII parameter; the driver reads the stream at
    * execution, so it must stay open until then.
    */
   public int SetAsciiStream ( int i_iParmID, InputStream i_stream, int i_iLength)
   {
      // Binding a parameter discards results of an earlier execution that were not yet taken.
      m_ResultSet   = null;
      m_UpdateCount   = null;
      m_Error         = null;

      if ( (m_Statement == null) ||
           (m_StatementType == sm_Empty) )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::SetAsciiStream Cannot set parm on empty statement" );
         m_Error = new PbjdbcError(PbjdbcError.sm_InternalError, "Cannot set parm on empty statement.");
         return (-1);
      }

      try
      {
         ((PreparedStatement)m_Statement).setAsciiStream( i_iParmID,
                                                          i_stream  ,
                                                          i_iLength );
      }
      catch ( SQLException  ex )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::SetAsciiStream SQLException thrown" );
         PbjdbcTrace.TraceMessage("------->SQLState = " + ex.getSQLState() );
         PbjdbcTrace.TraceMessage("------->ErrorCode = " + ex.getErrorCode() );
         PbjdbcTrace.TraceMessage("------->Message = " + ex.getMessage() );
        m_Error = new PbjdbcError(ex);
         return (-1);
      }

      return (0);
   }


   /**
    * Binds a byte array; the Set methods accept either non-empty kind because both are
    * PreparedStatements.
    */
   public int SetBinary ( int i_iParmID, byte[] i_aszArgument )
   {
      m_ResultSet   = null;
      m_UpdateCount   = null;
      m_Error         = null;

      if ( (m_Statement == null) ||
           (m_StatementType == sm_Empty) )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::SetBinary Cannot set parm on empty statement" );
         m_Error = new PbjdbcError(PbjdbcError.sm_InternalError, "Cannot set parm on empty statement.");
         return (-1);
      }

      try
      {
         ((PreparedStatement)m_Statement).setBytes(i_iParmID, i_aszArgument);
      }
      catch ( SQLException  ex )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::SetBinary SQLException thrown" );
         PbjdbcTrace.TraceMessage("------->SQLState = " + ex.getSQLState() );
         PbjdbcTrace.TraceMessage("------->ErrorCode = " + ex.getErrorCode() );
         PbjdbcTrace.TraceMessage("------->Message = " + ex.getMessage() );
        m_Error = new PbjdbcError(ex);
         return (-1);
      }

      return (0);
   }


   /**
    * Binds i_iLength bytes of i_stream as binary; the stream is read by the driver, so it must
    * stay readable until execution.
    */
   public int SetBinaryStream ( int i_iParmID, InputStream i_stream, int  i_iLength )
   {
      m_ResultSet   = null;
      m_UpdateCount   = null;
      m_Error         = null;

      if ( (m_Statement == null) ||
           (m_StatementType == sm_Empty) )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::SetBinaryStream Cannot set parm on empty statement" );
         m_Error = new PbjdbcError(PbjdbcError.sm_InternalError, "Cannot set parm on empty statement.");
         return (-1);
      }

      try
      {
         ((PreparedStatement)m_Statement).setBinaryStream(i_iParmID, i_stream, i_iLength );
      }
      catch ( SQLException  ex )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::SetBinaryStream SQLException thrown" );
         PbjdbcTrace.TraceMessage("------->SQLState = " + ex.getSQLState() );
         PbjdbcTrace.TraceMessage("------->ErrorCode = " + ex.getErrorCode() );
         PbjdbcTrace.TraceMessage("------->Message = " + ex.getMessage() );
        m_Error = new PbjdbcError(ex);
         return (-1);
      }

      return (0);
   }


   /**
    * Binds a date built in the default time zone with the time of day at midnight.
    */
   public int SetDate ( int i_iParmID,
                        int i_iYear ,
                        int i_iMonth,
                        int i_iDay  )
   {
      m_ResultSet   = null;
      m_UpdateCount   = null;
      m_Error         = null;

      if ( (m_Statement == null) ||
           (m_StatementType == sm_Empty) )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::SetDate Cannot set parm on empty statement" );
         m_Error = new PbjdbcError(PbjdbcError.sm_InternalError, "Cannot set parm on empty statement.");
         return (-1);
      }

      try
      {
         // clear() zeroes the time fields, so only the three given fields are set.
         m_Calendar.clear();
         m_Calendar.set(i_iYear,
                        i_iMonth,
                        i_iDay  );
         // i_iMonth is zero-based as Calendar.set expects: 0 means January, and out-of-range
         // values roll over under the default lenient Calendar.
         Date pbDate = new Date(m_Calendar.getTime().getTime());
         ((PreparedStatement)m_Statement).setDate(i_iParmID, pbDate);
      }
      catch ( SQLException  ex )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::SetDate SQLException thrown" );
         PbjdbcTrace.TraceMessage("------->SQLState = " + ex.getSQLState() );
         PbjdbcTrace.TraceMessage("------->ErrorCode = " + ex.getErrorCode() );
         PbjdbcTrace.TraceMessage("------->Message = " + ex.getMessage() );
        m_Error = new PbjdbcError(ex);
         return (-1);
      }

      return (0);
   }


   /**
    * Binds a decimal given as text, keeping every digit the string holds.
    */
   public int SetDecimal ( int i_iParmID, String i_szDecimal )
   {
      m_ResultSet   = null;
      m_UpdateCount   = null;
      m_Error         = null;

      if ( (m_Statement == null) ||
           (m_StatementType == sm_Empty) )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::SetDecimal Cannot set parm on empty statement" );
         m_Error = new PbjdbcError(PbjdbcError.sm_InternalError, "Cannot set parm on empty statement.");
         return (-1);
      }

      try
      {
          // Parsing comes before the driver call; text that BigDecimal rejects raises
          // NumberFormatException, which is not an SQLException and passes to the caller.
          BigDecimal dec = new BigDecimal(i_szDecimal) ;
         ((PreparedStatement)m_Statement).setBigDecimal(i_iParmID, dec);
      }
      catch ( SQLException  ex )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::SetDecimal SQLException thrown" );
         PbjdbcTrace.TraceMessage("------->SQLState = " + ex.getSQLState() );
         PbjdbcTrace.TraceMessage("------->ErrorCode = " + ex.getErrorCode() );
         PbjdbcTrace.TraceMessage("------->Message = " + ex.getMessage() );
        m_Error = new PbjdbcError(ex);
         return (-1);
      }

      return (0);
   }


   /**
    * Binds a double parameter; failures come back as -1 with the driver error in m_Error.
    */
   public int SetDouble ( int i_iParmID, double i_dDouble )
   {
      m_ResultSet   = null;
      m_UpdateCount   = null;
      m_Error         = null;

      if ( (m_Statement == null) ||
           (m_StatementType == sm_Empty) )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::SetDouble Cannot set parm on empty statement" );
         m_Error = new PbjdbcError(PbjdbcError.sm_InternalError, "Cannot set parm on empty statement.");
         return (-1);
      }

      try
      {
         ((PreparedStatement)m_Statement).setDouble(i_iParmID, i_dDouble);
      }
      catch ( SQLException  ex )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::SetDouble SQLException thrown" );
         PbjdbcTrace.TraceMessage("------->SQLState = " + ex.getSQLState() );
         PbjdbcTrace.TraceMessage("------->ErrorCode = " + ex.getErrorCode() );
         PbjdbcTrace.TraceMessage("------->Message = " + ex.getMessage() );
        m_Error = new PbjdbcError(ex);
         return (-1);
      }

      return (0);
   }


   /**
    * Binds a float parameter; failures come back as -1 with the driver error in m_Error.
    */
   public int SetFloat ( int i_iParmID, float i_lFloat )
   {
      m_ResultSet   = null;
      m_UpdateCount   = null;
      m_Error         = null;

      if ( (m_Statement == null) ||
           (m_StatementType == sm_Empty) )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::SetFloat Cannot set parm on empty statement" );
         m_Error = new PbjdbcError(PbjdbcError.sm_InternalError, "Cannot set parm on empty statement.");
         return (-1);
      }

      try
      {
         ((PreparedStatement)m_Statement).setFloat(i_iParmID, i_lFloat);
      }
      catch ( SQLException  ex )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::SetFloat SQLException thrown" );
         PbjdbcTrace.TraceMessage("------->SQLState = " + ex.getSQLState() );
         PbjdbcTrace.TraceMessage("------->ErrorCode = " + ex.getErrorCode() );
         PbjdbcTrace.TraceMessage("------->Message = " + ex.getMessage() );
        m_Error = new PbjdbcError(ex);
         return (-1);
      }

      return (0);
   }


   /**
    * Binds an int parameter; failures come back as -1 with the driver error in m_Error.
    */
   public int SetInt ( int i_iParmID, int i_iInt )
   {
      m_ResultSet   = null;
      m_UpdateCount   = null;
      m_Error         = null;

      if ( (m_Statement == null) ||
           (m_StatementType == sm_Empty) )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::SetInt Cannot set parm on empty statement" );
         m_Error = new PbjdbcError(PbjdbcError.sm_InternalError, "Cannot set parm on empty statement.");
         return (-1);
      }

      try
      {
         ((PreparedStatement)m_Statement).setInt(i_iParmID, i_iInt);
      }
      catch ( SQLException  ex )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::SetInt SQLException thrown" );
         PbjdbcTrace.TraceMessage("------->SQLState = " + ex.getSQLState() );
         PbjdbcTrace.TraceMessage("------->ErrorCode = " + ex.getErrorCode() );
         PbjdbcTrace.TraceMessage("------->Message = " + ex.getMessage() );
        m_Error = new PbjdbcError(ex);
         return (-1);
      }

      return (0);
   }


   /**
    * Binds SQL NULL; i_iParmType is a java.sql.Types code the driver may need to choose the NULL's
    * type.
    */
   public int SetNull ( int i_iParmID, int i_iParmType )
   {
      m_ResultSet   = null;
      m_UpdateCount   = null;
      m_Error         = null;

      if ( (m_Statement == null) ||
           (m_StatementType == sm_Empty) )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::SetNull Cannot set parm on empty statement" );
         m_Error = new PbjdbcError(PbjdbcError.sm_InternalError, "Cannot set parm on empty statement.");
         return (-1);
      }

      try
      {
         ((PreparedStatement)m_Statement).setNull(i_iParmID, i_iParmType);
      }
      catch ( SQLException  ex )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::SetNull SQLException thrown" );
         PbjdbcTrace.TraceMessage("------->SQLState = " + ex.getSQLState() );
         PbjdbcTrace.TraceMessage("------->ErrorCode = " + ex.getErrorCode() );
         PbjdbcTrace.TraceMessage("------->Message = " + ex.getMessage() );
        m_Error = new PbjdbcError(ex);
         return (-1);
      }

      return (0);
   }


   /**
    * Binds a short parameter; failures come back as -1 with the driver error in m_Error.
    */
   public int SetShort ( int i_iParmID, short i_lShort )
   {
      m_ResultSet   = null;
      m_UpdateCount   = null;
      m_Error         = null;

      if ( (m_Statement == null) ||
           (m_StatementType == sm_Empty) )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::SetShort Cannot set parm on empty statement" );
         m_Error = new PbjdbcError(PbjdbcError.sm_InternalError, "Cannot set parm on empty statement.");
         return (-1);
      }

      try
      {
         ((PreparedStatement)m_Statement).setShort(i_iParmID, i_lShort);
      }
      catch ( SQLException  ex )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::SetShort SQLException thrown" );
         PbjdbcTrace.TraceMessage("------->SQLState = " + ex.getSQLState() );
         PbjdbcTrace.TraceMessage("------->ErrorCode = " + ex.getErrorCode() );
         PbjdbcTrace.TraceMessage("------->Message = " + ex.getMessage() );
        m_Error = new PbjdbcError(ex);
         return (-1);
      }

      return (0);
   }


   /**
    * Binds a string parameter; failures come back as -1 with the driver error in m_Error.
    */
   public int SetString ( int i_iParmID, String i_szArgument )
   {
      m_ResultSet   = null;
      m_UpdateCount   = null;
      m_Error         = null;

      if ( (m_Statement == null) ||
           (m_StatementType == sm_Empty) )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::SetString Cannot set parm on empty statement" );
         m_Error = new PbjdbcError(PbjdbcError.sm_InternalError, "Cannot set parm on empty statement.");
         return (-1);
      }

      try
      {
         ((PreparedStatement)m_Statement).setString(i_iParmID, i_szArgument);
      }
      catch ( SQLException  ex )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::SetString SQLException thrown" );
         PbjdbcTrace.TraceMessage("------->SQLState = " + ex.getSQLState() );
         PbjdbcTrace.TraceMessage("------->ErrorCode = " + ex.getErrorCode() );
         PbjdbcTrace.TraceMessage("------->Message = " + ex.getMessage() );
        m_Error = new PbjdbcError(ex);
         return (-1);
      }
      return (0);
   }


   /**
    * Binds a time of day built in the default time zone; the date part is fixed by the code so
    * only hour, minute and second vary.
    */
   public int SetTime ( int i_iParmID,
                        int i_iHour ,
                        int i_iMinute,
                        int i_iSecond  )
   {
      m_ResultSet   = null;
      m_UpdateCount   = null;
      m_Error         = null;

      if ( (m_Statement == null) ||
           (m_StatementType == sm_Empty) )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::SetTime Cannot set parm on empty statement" );
         m_Error = new PbjdbcError(PbjdbcError.sm_InternalError, "Cannot set parm on empty statement.");
         return (-1);
      }

      try
      {
         m_Calendar.clear();
         // The date fields come from the literals here, and clear() leaves milliseconds at 0.
         m_Calendar.set(1970,
                        0,
                        1,
                        i_iHour  ,
                        i_iMinute,
                        i_iSecond  );
         // Time is built from the epoch milliseconds of the Calendar instant.
         Time pbTime = new Time(m_Calendar.getTime().getTime());
         ((PreparedStatement)m_Statement).setTime(i_iParmID, pbTime);
      }
      catch ( SQLException  ex )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::SetTime SQLException thrown" );
         PbjdbcTrace.TraceMessage("------->SQLState = " + ex.getSQLState() );
         PbjdbcTrace.TraceMessage("------->ErrorCode = " + ex.getErrorCode() );
         PbjdbcTrace.TraceMessage("------->Message = " + ex.getMessage() );
        m_Error = new PbjdbcError(ex);
         return (-1);
      }

      return (0);
   }


   /**
    * Binds a timestamp whose last argument is a fraction of a second in microseconds, the unit
    * GetMillisecond returns.
    */
   public int SetTimestamp ( int i_iParmID,
                             int i_iYear ,
                             int i_iMonth,
                             int i_iDay  ,
                             int i_iHour       ,
                             int  i_iMinute     ,
                             int  i_iSecond     ,
                             int iMillisecond )
   {
      m_ResultSet   = null;
      m_UpdateCount   = null;
      m_Error         = null;

      if ( (m_Statement == null) ||
           (m_StatementType == sm_Empty) )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::SetTimestamp Cannot set parm on empty statement" );
         m_Error = new PbjdbcError(PbjdbcError.sm_InternalError, "Cannot set parm on empty statement.");
         return (-1);
      }

      try
      {
         m_Calendar.clear();
         m_Calendar.set(i_iYear  ,
                        i_iMonth ,
                        i_iDay   ,
                        i_iHour  ,
                        i_iMinute,
                        i_iSecond );
         // Zero is skipped because clear() has already set milliseconds to 0.
         if (iMillisecond != 0)
         {
             // Microseconds are cut to whole milliseconds: 250000 gives 250, and anything under
             // 1000 gives 0.
             m_Calendar.set(java.util.Calendar.MILLISECOND, iMillisecond/1000);
         }
         
         // The Timestamp's nanos come from those milliseconds, so precision below a millisecond
         // does not reach the driver.
         Timestamp  pbTimestamp = new Timestamp(m_Calendar.getTime().getTime());
         
         ((PreparedStatement)m_Statement).setTimestamp(i_iParmID, pbTimestamp);
      }
      catch ( SQLException  ex )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::SetTimestamp SQLException thrown" );
         PbjdbcTrace.TraceMessage("------->SQLState = " + ex.getSQLState() );
         PbjdbcTrace.TraceMessage("------->ErrorCode = " + ex.getErrorCode() );
         PbjdbcTrace.TraceMessage("------->Message = " + ex.getMessage() );
        m_Error = new PbjdbcError(ex);
         return (-1);
      }

      return (0);
   }


   /**
    * Reports whether the last output parameter read from the driver was SQL NULL; a date-part
    * getter answered from the cache does not read the driver, so WasNull refers to whatever was
    * read before it.
    */
   public boolean WasNull ()
      throws NullPointerException, SQLException
   {
      m_Error = null;

      if ( (m_Statement == null) ||
           (m_StatementType != sm_Callable) )
      {
         PbjdbcTrace.TraceMessage("Java PbjdbcCommand::WasNull No Callable Statement" );
         m_Error = new PbjdbcError(PbjdbcError.sm_InternalError, "No Callable Statement.");

         throw new NullPointerException();
      }

      try
      {
         return ( ((CallableStatement)m_Statement).wasNull() );
      }
      catch ( SQLException  ex )
      {
         // Unlike the other getters, nothing is traced here; the error is stored and rethrown.
         m_Error = new PbjdbcError(ex);
         throw ex;
      }

   }
}
