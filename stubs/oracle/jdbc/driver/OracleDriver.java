// Stand-in for Oracle's JDBC driver and server (oracle.jdbc.driver), which hands the SQL on to
// PostgreSQL: a procedure's INOUT refcursor parameter plays an Oracle REF CURSOR.
// URLs jdbc:oracle:postgresql://host:port/db connect to jdbc:postgresql://host:port/db, where
// {call p(...)} runs procedure p. Everything but the Oracle parts passes straight through.
package oracle.jdbc.driver;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Types;
import java.util.Properties;
import java.util.logging.Logger;

public class OracleDriver implements Driver
{
	private static final String PREFIX = "jdbc:oracle:postgresql:";

	static {
		try {
			DriverManager.registerDriver(new OracleDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException
	{
		if (!acceptsURL(url))
			return null;
		Properties properties = new Properties();
		if (info != null)
			properties.putAll(info);
		properties.setProperty("escapeSyntaxCallMode", "call");
		Connection connection = DriverManager.getConnection("jdbc:postgresql:" + url.substring(PREFIX.length()), properties);
		return Wrap(Connection.class, (proxy, method, args) -> {
			Object result = Pass(connection, method, args);
			if (method.getName().equals("prepareCall"))
				return Statement((CallableStatement) result);
			if (method.getName().equals("getMetaData"))
				return MetaData((DatabaseMetaData) result);
			return result;
		});
	}

	// getCursor(i) is output parameter i as a result set
	private static OracleCallableStatement Statement(CallableStatement statement)
	{
		return Wrap(OracleCallableStatement.class, (proxy, method, args) ->
			method.getName().equals("getCursor") ? statement.getObject((Integer) args[0]) : Pass(statement, method, args));
	}

	private static DatabaseMetaData MetaData(DatabaseMetaData metaData)
	{
		return Wrap(DatabaseMetaData.class, (proxy, method, args) -> {
			Object result = Pass(metaData, method, args);
			return method.getName().equals("getProcedureColumns") ? ProcedureColumns((ResultSet) result) : result;
		});
	}

	// Oracle's driver reports a REF CURSOR parameter's DATA_TYPE as Types.OTHER
	private static ResultSet ProcedureColumns(ResultSet columns)
	{
		return Wrap(ResultSet.class, (proxy, method, args) -> {
			Object result = Pass(columns, method, args);
			if ((method.getName().equals("getShort") || method.getName().equals("getInt"))
				&& "DATA_TYPE".equals(args[0]) && ((Number) result).intValue() == Types.REF_CURSOR)
				return method.getName().equals("getShort") ? (Object) (short) Types.OTHER : (Object) Types.OTHER;
			return result;
		});
	}

	private static <T> T Wrap(Class<T> type, InvocationHandler handler)
	{
		return type.cast(Proxy.newProxyInstance(OracleDriver.class.getClassLoader(), new Class<?>[] { type }, handler));
	}

	private static Object Pass(Object target, Method method, Object[] args) throws Throwable
	{
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw e.getTargetException();
		}
	}

	public boolean acceptsURL(String url)
	{
		return url != null && url.startsWith(PREFIX);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
	{
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion()
	{
		return 1;
	}

	public int getMinorVersion()
	{
		return 0;
	}

	public boolean jdbcCompliant()
	{
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException
	{
		throw new SQLFeatureNotSupportedException();
	}
}
