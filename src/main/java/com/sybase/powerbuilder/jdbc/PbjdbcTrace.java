package com.sybase.powerbuilder.jdbc;

import java.sql.DriverManager;

// _____________________________________________________________________________
//
//							P b j d b c T r a c e 
// _____________________________________________________________________________


public class PbjdbcTrace {

		
	/**
	 *
	 *			  C o n s t a n t   D e c l a r a t i o n s
     *
	 *
	 *	sm_Debug  	       : set to true to activate trace 
	 */

	public static final boolean	sm_Debug	= true;


	/*
	 ********************************************************************
	 *  <P><B>TraceMessage</B>								
	 *								
	 *	Send a formatted message to JDBC DriverManager as trace messages								
	 ********************************************************************
	 */
	public static boolean TraceMessage(String message) {
		// sm_Debug is a compile-time constant; setting it false removes tracing.
		// DriverManager.println writes only when a log writer is set. The method always returns
		// true.
		if (sm_Debug)
			DriverManager.println(message);
		return true;
	}


}   // end of PbjdbcTrace
