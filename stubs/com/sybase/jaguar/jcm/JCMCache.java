// Stand-in for Jaguar CTS's connection manager (com.sybase.jaguar.jcm): one connection cache,
// without a size bound, whose connections come from DriverManager. Only the members the project calls.
package com.sybase.jaguar.jcm;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

public class JCMCache
{
	public static final int JCM_NOWAIT = 1;
	public static final int JCM_WAIT = 2;
	public static final int JCM_FORCE = 3;

	private final String url;
	private final String user;
	private final String password;
	private final Deque<Connection> idle = new ArrayDeque<>();
	private final Set<Connection> proxied = new HashSet<>();

	JCMCache(String url, String user, String password)
	{
		this.url = url;
		this.user = user;
		this.password = password;
	}

	/**
	 * This stub ignores the mode argument: it reuses an idle connection or opens a new one, so no
	 * call waits or fails for lack of a free connection.
	 */
	public synchronized Connection getConnection(int mode) throws SQLException
	{
		Connection connection = idle.poll();
		return connection != null ? connection : DriverManager.getConnection(url, user, password);
	}

	public synchronized Connection getProxyConnection(int mode, String proxyUser) throws SQLException
	{
		Connection connection = getConnection(mode);
		execute(connection, "SET SESSION AUTHORIZATION \"" + proxyUser.replace("\"", "\"\"") + "\"");
		proxied.add(connection);
		return connection;
	}

	public synchronized void releaseConnection(Connection connection) throws SQLException
	{
		if (proxied.remove(connection))
			execute(connection, "RESET SESSION AUTHORIZATION");
		idle.push(connection);
	}

	public synchronized void dropConnection(Connection connection) throws SQLException
	{
		idle.remove(connection);
		proxied.remove(connection);
		connection.close();
	}

	private static void execute(Connection connection, String sql) throws SQLException
	{
		try (Statement statement = connection.createStatement()) {
			statement.execute(sql);
		}
	}
}
