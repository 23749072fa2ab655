// Stand-in for Oracle's JDBC driver and server (oracle.jdbc.driver), which hands the SQL on to
// PostgreSQL: a procedure's INOUT refcursor parameter plays an Oracle REF CURSOR.
package oracle.jdbc.driver;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public interface OracleCallableStatement extends CallableStatement
{
	// output parameter parameterIndex, a cursor, as a result set
	ResultSet getCursor(int parameterIndex) throws SQLException;
}
