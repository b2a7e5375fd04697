package service;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Stand-in for the database access library the framework was built against: opens a JDBC
 * connection to the stand-in's H2 database, which the stand-in program serves over TCP.
 */
public class DBUtility {

	/**
	 * Builds jdbc:&lt;type&gt;:tcp://&lt;server&gt;:&lt;port&gt;/mem:&lt;id&gt; (JDBCTYPE, JDBCSERVER, JDBCPORT and
	 * JDBCID of the config file) and logs in as the user named by env (ENV).
	 */
	public static Connection getDBConnection(String server, int port, String id, String type, String env) {
		String url = "jdbc:" + type + ":tcp://" + server + ":" + port + "/mem:" + id;
		try {
			return DriverManager.getConnection(url, env, "");
		} catch (SQLException e) {
			throw new RuntimeException("Could not connect to " + url + ": " + e.getMessage(), e);
		}
	}
}
