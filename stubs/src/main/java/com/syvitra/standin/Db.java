package com.syvitra.standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.h2.tools.Server;

/**
 * Stand-in for the platform database: an in-memory H2 database in Oracle mode, created from
 * standin/schema.sql and served over TCP on localhost, so the framework reads through JDBC what
 * the stand-in API wrote.
 */
public class Db {

	private final Connection conn;
	private final Server tcpServer;

	Db(String name, int port) throws Exception {
		conn = DriverManager.getConnection("jdbc:h2:mem:" + name + ";MODE=Oracle;DB_CLOSE_DELAY=-1", "sa", "");
		String schema;
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				Db.class.getResourceAsStream("/standin/schema.sql"), StandardCharsets.UTF_8))) {
			schema = reader.lines().filter(l -> !l.startsWith("--")).collect(Collectors.joining("\n"));
		}
		try (Statement st = conn.createStatement()) {
			for (String sql : schema.split(";")) {
				if (!sql.trim().isEmpty()) {
					st.execute(sql);
				}
			}
		}
		tcpServer = Server.createTcpServer("-tcpPort", String.valueOf(port)).start();
	}

	synchronized int update(String sql, Object... params) throws SQLException {
		try (PreparedStatement st = prepare(sql, params)) {
			return st.executeUpdate();
		}
	}

	/**
	 * The first column of every row.
	 */
	synchronized List<String> column(String sql, Object... params) throws SQLException {
		List<String> values = new ArrayList<>();
		try (PreparedStatement st = prepare(sql, params); ResultSet rs = st.executeQuery()) {
			while (rs.next()) {
				values.add(rs.getString(1));
			}
		}
		return values;
	}

	private PreparedStatement prepare(String sql, Object... params) throws SQLException {
		PreparedStatement st = conn.prepareStatement(sql);
		for (int i = 0; i < params.length; i++) {
			st.setObject(i + 1, params[i]);
		}
		return st;
	}

	void close() throws SQLException {
		tcpServer.stop();
		try (Statement st = conn.createStatement()) {
			st.execute("SHUTDOWN");
		}
	}
}
