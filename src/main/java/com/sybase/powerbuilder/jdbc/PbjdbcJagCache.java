package com.sybase.powerbuilder.jdbc;

import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Hashtable;

public class PbjdbcJagCache {

	/** Keep track of which cache is being used for a given connection */
	private Hashtable m_establishedConnections;

	private String m_lastError;
	public PbjdbcJagCache() {
		m_establishedConnections = new Hashtable();

	}

	/** Connects to a cache */
	public Connection GetConnectionFromJaguar(String url, String loginId, String loginPassword, String cacheName, String proxyLoginId, String waitForCache) {

		// Will hold the class for Jaguar CM and JCMCache
		Class JCM;
		Class JCMCache;

		// Holds the reflected field
		Field mode_field;
		// Holds the reflected method, and the classes list
		Method method;
		Method connect_method;
		Class[] classes;
		// Holds mode value
		int mode_value;

		// Locals
		Connection conn;
		Object[] objects;

		Object newjcm = null;

		Object jcm_conn = null;

		// Used to ensure trace print works
		PrintWriter out = DriverManager.getLogWriter();
		if (out == null)
			out = new PrintWriter(java.io.Writer.nullWriter());

		// no errors in call
		m_lastError = null;

		try {

			// Load Jaguar CM Drivers
			JCM = Class.forName("com.sybase.jaguar.jcm.JCM");
			JCMCache = Class.forName("com.sybase.jaguar.jcm.JCMCache");

			// get the value of the cache mode
			if (waitForCache != null && waitForCache.equalsIgnoreCase("JAG_CM_NOWAIT"))
				mode_field = JCMCache.getField("JCM_NOWAIT");
			else if (waitForCache != null && waitForCache.equalsIgnoreCase("JAG_CM_WAIT"))
				mode_field = JCMCache.getField("JCM_WAIT");
			else
				mode_field = JCMCache.getField("JCM_FORCE");

			mode_value = mode_field.getInt(null);

			// Check to see if they have passed a cache name in the connection
			// string
			if (cacheName != null && cacheName.compareTo("") != 0) {
				classes = new Class[1];
				classes[0] = Class.forName("java.lang.String");

				// Finds the getCacheByName method of the JCM class and create a
				// Jcm object
				method = JCM.getDeclaredMethod("getCacheByName", classes);

				objects = new Object[1];
				objects[0] = new String(cacheName);
				try {
					newjcm = method.invoke(null, objects);
				} catch (InvocationTargetException e) {
					PbjdbcTrace.TraceMessage("Exception thrown on PbjdbcJagCache::GetConnectionFromJaguar when getCacheByName:");
					PbjdbcTrace.TraceMessage(e.toString());
					e.printStackTrace(out);
					m_lastError = "InvocationTargetException: On getCacheByName.\n" + e.getTargetException().getMessage();
					return null;
				} catch (Exception e) {
					PbjdbcTrace.TraceMessage("Exception thrown on PbjdbcJagCache::GetConnectionFromJaguar when getCacheByName:");
					PbjdbcTrace.TraceMessage(e.toString());
					e.printStackTrace(out);
					m_lastError = "Exception: On getCacheByName.\n" + e.getMessage();
					return null;
				}
			}
			// if they haven't used a cachename, search by name and password
			else {
				classes = new Class[3];
				classes[0] = Class.forName("java.lang.String");
				classes[1] = Class.forName("java.lang.String");
				classes[2] = Class.forName("java.lang.String");

				// Finds the getCache method of the JCM class and create a Jcm
				// object
				method = JCM.getDeclaredMethod("getCache", classes);

				objects = new Object[3];
				objects[0] = new String(loginId);
				objects[1] = new String(loginPassword);
				objects[2] = new String(url);

				try {
					newjcm = method.invoke(null, objects);
				} catch (InvocationTargetException e) {
					PbjdbcTrace.TraceMessage("Exception thrown on PbjdbcJagCache::GetConnectionFromJaguar when getCache:");
					PbjdbcTrace.TraceMessage(e.toString());
					e.printStackTrace(out);
					m_lastError = "InvocationTargetException: On getCache.\n" + e.getTargetException().getMessage();
					return null;
				} catch (Exception e) {
					PbjdbcTrace.TraceMessage("Exception thrown on PbjdbcJagCache::GetConnectionFromJaguar when getCache:");
					PbjdbcTrace.TraceMessage(e.toString());
					e.printStackTrace(out);
					m_lastError = "Exception: On getCache.\n" + e.getMessage();
					return null;
				}
			}

			// If the user has requested a connection to be obtained with proxy
			if (proxyLoginId != null && proxyLoginId.compareTo("") != 0) {
				// Create the method to obtain the proxy connection
				classes = new Class[2];
				classes[0] = int.class;
				classes[1] = Class.forName("java.lang.String");

				// Finds the methods for the JCMCache class
				// NOTE: The true proxy connection is the obtained by the object
				// created from the cache. So hold onto it.
				connect_method = JCMCache.getDeclaredMethod("getProxyConnection", classes);

			} else { // Request a normal connection

				// Create the method to obtain the connection
				classes = new Class[1];
				classes[0] = int.class;

				// Finds the methods for the JCMCache class
				// NOTE: The true connection is the obtained by the object
				// created from the cache. So hold onto it.	
				connect_method = JCMCache.getDeclaredMethod("getConnection", classes);
			}

			if (proxyLoginId != null && proxyLoginId.compareTo("") != 0) {

				objects = new Object[2];
				objects[0] = new Integer(mode_value);
				objects[1] = new String(proxyLoginId);
				try {
					jcm_conn = connect_method.invoke(newjcm, objects);
				} catch (InvocationTargetException e) {
					Throwable t = e.getTargetException();
					PbjdbcTrace.TraceMessage("Exception thrown on PbjdbcJagCache::GetConnectionFromJaguar when getProxyConnection:");
					PbjdbcTrace.TraceMessage(e.toString());
					e.printStackTrace(out);
					m_lastError = "InvocationTargetException: On getProxyConnection.\n" + t.getMessage();
					return null;
				} catch (Exception e) {
					PbjdbcTrace.TraceMessage("Exception thrown on PbjdbcJagCache::GetConnectionFromJaguar when getProxyConnection:");
					PbjdbcTrace.TraceMessage(e.toString());
					e.printStackTrace(out);
					m_lastError = "Exception: On getProxyConnection. \n" + e.getMessage();
					return null;
				}
			} else {

				objects = new Object[1];
				objects[0] = new Integer(mode_value);
				try {
					jcm_conn = connect_method.invoke(newjcm, objects);
				} catch (InvocationTargetException e) {
					Throwable t = e.getTargetException();
					PbjdbcTrace.TraceMessage("Exception thrown on PbjdbcJagCache::GetConnectionFromJaguar when getConnection:");
					PbjdbcTrace.TraceMessage(e.toString());
					e.printStackTrace(out);
					m_lastError = "InvocationTargetException: On getConnection.\n" + t.getMessage();
					return null;
				} catch (Exception e) {
					PbjdbcTrace.TraceMessage("Exception thrown on PbjdbcJagCache::GetConnectionFromJaguar when getConnection:");
					PbjdbcTrace.TraceMessage(e.toString());
					e.printStackTrace(out);
					m_lastError = "Exception: On getConnection. \n" + e.getMessage();
					return null;
				}
			}

			conn = (Connection) jcm_conn;

			// Keep track of which connection is being used.
			// NOTE: Must always hold onto the cache object returned by the
			//       getCache call, in order to release the connection properly.
			m_establishedConnections.put(conn, newjcm);

			return conn;

		} catch (ClassNotFoundException e) {
			PbjdbcTrace.TraceMessage("Exception thrown on PbjdbcJagCache::GetConnectionFromJaguar:");
			PbjdbcTrace.TraceMessage(e.toString());
			e.printStackTrace(out);
			m_lastError = "ClassNotFoundException: " + e.getMessage();
			return null;
		} catch (NoSuchFieldException e) {
			PbjdbcTrace.TraceMessage("Exception thrown on PbjdbcJagCache::GetConnectionFromJaguar:");
			PbjdbcTrace.TraceMessage(e.toString());
			e.printStackTrace(out);
			m_lastError = "NoSuchFieldException: " + e.getMessage();
			return null;
		} catch (IllegalAccessException e) {
			PbjdbcTrace.TraceMessage("Exception thrown on PbjdbcJagCache::GetConnectionFromJaguar:");
			PbjdbcTrace.TraceMessage(e.toString());
			e.printStackTrace(out);
			m_lastError = "IllegalAccessException: " + e.getMessage();
			return null;
		} catch (NoSuchMethodException e) {
			PbjdbcTrace.TraceMessage("Exception thrown on PbjdbcJagCache::GetConnectionFromJaguar:");
			PbjdbcTrace.TraceMessage(e.toString());
			e.printStackTrace(out);
			m_lastError = "NoSuchMethodException: " + e.getMessage();
			return null;
		} catch (Exception e) {
			PbjdbcTrace.TraceMessage("Exception thrown on PbjdbcJagCache::GetConnectionFromJaguar:");
			PbjdbcTrace.TraceMessage(e.toString());
			e.printStackTrace(out);
			m_lastError = "Exception: " + e.getMessage();
			return null;
		}

	}

	public int ReleaseConnectionToJaguar(Connection conn, String mode) {
		// For trace print statements
		PrintWriter out = DriverManager.getLogWriter();
		if (out == null)
			out = new PrintWriter(java.io.Writer.nullWriter());

		// Used to get the method to release the connection
		Method release_method;
		Class[] classes;
		// Used to get the object
		Object obj;
		// The cache object, used to release
		Object cache = null;
		// Holds the JCMCache Class
		Class JCMCache;
		// Arguments for the reflected call
		Object[] objects;

		// Erase previous error
		m_lastError = null;

		// Check to make sure Cache that performed the connection is set
		if (m_establishedConnections != null) {

			// Check to see if the jdbc connection matches
			obj = m_establishedConnections.get(conn);
			if (obj != null) {
				cache = obj;
			} else {
				m_lastError = "No Jaguar Cache found";
				return 1;
			}
		}
		try {

			Class.forName("com.sybase.jaguar.jcm.JCM");
			JCMCache = Class.forName("com.sybase.jaguar.jcm.JCMCache");

			classes = new Class[1];
			classes[0] = Class.forName("java.sql.Connection");

			// Finds the method for the JCMCache class
			if (mode != null && mode.equalsIgnoreCase("JAG_CM_DROP"))
				release_method = JCMCache.getDeclaredMethod("dropConnection", classes);
			else
				release_method = JCMCache.getDeclaredMethod("releaseConnection", classes);

			// Execute the release method to release the connection
			objects = new Object[1];
			objects[0] = conn;
			release_method.invoke(cache, objects);

			m_establishedConnections.remove(conn);

			return 0;

		} catch (ClassNotFoundException e) {
			PbjdbcTrace.TraceMessage("Exception thrown on PbjdbcJagCache::ReleaseConnectionToJaguar:");
			PbjdbcTrace.TraceMessage(e.toString());
			e.printStackTrace(out);
			m_lastError = "ClassNotFoundException: " + e.getMessage();
			return 1;
		} catch (IllegalAccessException e) {
			PbjdbcTrace.TraceMessage("Exception thrown on PbjdbcJagCache::ReleaseConnectionToJaguar:");
			PbjdbcTrace.TraceMessage(e.toString());
			e.printStackTrace(out);
			m_lastError = "IllegalAccessException: " + e.getMessage();
			return 1;
		} catch (NoSuchMethodException e) {
			PbjdbcTrace.TraceMessage("Exception thrown on PbjdbcJagCache::ReleaseConnectionToJaguar:");
			PbjdbcTrace.TraceMessage(e.toString());
			e.printStackTrace(out);
			m_lastError = "NoSuchMethodException: " + e.getMessage();
			return 1;
		} catch (InvocationTargetException e) {
			PbjdbcTrace.TraceMessage("Exception thrown on PbjdbcJagCache::ReleaseConnectionToJaguar:");
			PbjdbcTrace.TraceMessage(e.toString());
			e.printStackTrace(out);
			m_lastError = "InvocationTargetException: " + e.getTargetException().getMessage();
			return 1;
		}

	}

	public String getError() {
		return m_lastError;
	}

}
