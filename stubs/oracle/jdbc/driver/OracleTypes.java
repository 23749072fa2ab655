// Stand-in for Oracle's JDBC driver and server (oracle.jdbc.driver), which hands the SQL on to
// PostgreSQL: a procedure's INOUT refcursor parameter plays an Oracle REF CURSOR.
package oracle.jdbc.driver;

import java.sql.Types;

public class OracleTypes
{
	// passes to PostgreSQL's driver unchanged
	public static final int CURSOR = Types.REF_CURSOR;
}
