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
		return wrap(Connection.class, (proxy, method, args) -> {
			Object result = pass(connection, method, args);
			if (method.getName().equals("prepareCall"))
				return statement((CallableStatement) result);
			if (method.getName().equals("getMetaData"))
				return metaData((DatabaseMetaData) result);
			return result;
		});
	}

	// getCursor(i) is output parameter i as a result set
	private static OracleCallableStatement statement(CallableStatement statement)
	{
		return wrap(OracleCallableStatement.class, (proxy, method, args) ->
			method.getName().equals("getCursor") ? statement.getObject((Integer) args[0]) : pass(statement, method, args));
	}

	private static DatabaseMetaData metaData(DatabaseMetaData metaData)
	{
		return wrap(DatabaseMetaData.class, (proxy, method, args) -> {
			Object result = pass(metaData, method, args);
			return method.getName().equals("getProcedureColumns") ? procedureColumns((ResultSet) result) : result;
		});
	}

	// Oracle's driver reports a REF CURSOR parameter's DATA_TYPE as Types.OTHER
	private static ResultSet procedureColumns(ResultSet columns)
	{
		return wrap(ResultSet.class, (proxy, method, args) -> {
			Object result = pass(columns, method, args);
			if (method.getName().equals("getShort") && "DATA_TYPE".equals(args[0]) && (short) result == Types.REF_CURSOR)
				return (short) Types.OTHER;
			return result;
		});
	}

	private static <T> T wrap(Class<T> type, InvocationHandler handler)
	{
		return type.cast(Proxy.newProxyInstance(OracleDriver.class.getClassLoader(), new Class<?>[] { type }, handler));
	}

	private static Object pass(Object target, Method method, Object[] args) throws Throwable
	{
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw e.getTargetException();
		}
	}

	public boolean acceptsURL(String url)
	{
		// Only URLs starting with the postgresql prefix are taken, so Oracle's own thin URLs are
		// refused here, unlike in Oracle's driver.
		return url != null && url.startsWith(PREFIX);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
	{
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion()
	{
		// Fixed at 1.0 here, whereas Oracle's driver reports its own release numbers.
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
