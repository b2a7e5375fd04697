/*
 * Holds the settings of one database connection (server, port, id, type and environment) as
 * strings with plain getters and setters; nothing here opens a connection or validates the values.
 */
package com.syvitra.syvitraApi.pojo;

/**
 * This class is related to the database connection details
 * 
 */

public class JdbcDetails {

	private String jdbcServer;

	/**
	 * The port is a string, so no numeric range is enforced here.
	 */
	private String jdbcPort;

	private String jdbcId;

	private String jdbcType;

	private String env;

	public String getJdbcServer() {
		return jdbcServer;
	}

	public void setJdbcServer(String jdbcServer) {
		this.jdbcServer = jdbcServer;
	}

	public String getJdbcPort() {
		return jdbcPort;
	}

	public void setJdbcPort(String jdbcPort) {
		this.jdbcPort = jdbcPort;
	}

	public String getJdbcId() {
		return jdbcId;
	}

	public void setJdbcId(String jdbcId) {
		this.jdbcId = jdbcId;
	}

	public String getJdbcType() {
		return jdbcType;
	}

	public void setJdbcType(String jdbcType) {
		this.jdbcType = jdbcType;
	}

	public String getEnv() {
		return env;
	}

	public void setEnv(String env) {
		this.env = env;
	}

}
