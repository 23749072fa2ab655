/*
 * Calls follow a fixed order on one session: CreateSession, then CreateCommand and Execute, then
 * either the row set or the affected-row count, and EndSession last. Each step reports failure
 * with a nonzero return code, and the failing object's GetLastError supplies the details.
 */
import com.sybase.powerbuilder.jdbc.PbjdbcCommand;
import com.sybase.powerbuilder.jdbc.PbjdbcError;
import com.sybase.powerbuilder.jdbc.PbjdbcRowSet;
import com.sybase.powerbuilder.jdbc.PbjdbcSession;

// Plays PowerBuilder's native driver: opens a session, runs one SQL statement
// and prints its rows or its affected row count.
// Arguments: driver class, URL, user, password, SQL.
public class RunSql
{
	public static void main(String[] args) throws Exception
	{
		PbjdbcSession session = new PbjdbcSession();
		if (session.CreateSession(args[0], args[1], args[2], args[3]) != 0) {
			PrintError(session.GetLastError());
			return;
		}

		PbjdbcCommand command = session.CreateCommand();
		// A failed Execute skips all output but still reaches EndSession, whereas a failed
		// CreateSession returns at once.
		if (command.Execute(args[4]) != 0) {
			PrintError(command.GetLastError());
		} else {
			PbjdbcRowSet rowSet = command.GetRowSet();
			if (rowSet == null) {
				System.out.println(command.GetAffectedRows() + " row(s) affected");
			} else {
				int columns = rowSet.GetColumnCount();
				StringBuilder line = new StringBuilder();
				for (int i = 1; i <= columns; i++)
					line.append(i > 1 ? "\t" : "").append(rowSet.GetColumnName(i));
				System.out.println(line);
				// A row is printed only while FetchNext returns exactly 1, and any other value
				// ends the loop.
				while (rowSet.FetchNext() == 1) {
					line.setLength(0);
					for (int i = 1; i <= columns; i++)
						line.append(i > 1 ? "\t" : "").append(rowSet.GetColumnString(i));
					System.out.println(line);
				}
			}
		}
		session.EndSession();
	}

	static void PrintError(PbjdbcError error)
	{
		System.out.println("SQLState " + error.GetSQLState() + ": "
			+ error.GetSQLError() + error.GetError());
	}
}
