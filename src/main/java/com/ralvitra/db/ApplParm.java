package com.ralvitra.db;

import java.io.Serializable;
import java.util.Properties;

/**
 * Where the application's database is: driver type (3 = MySQL/MariaDB), database part of the JDBC
 * URL ("//host/db"), user and password, and the pool sizes (kept for the callers that give them:
 * the pool of ApplParmFull holds one connection per thread) and the idle time in seconds after
 * which a pooled connection is checked before use.
 * Resources are named settings given by the program's host (e.g. the web.xml context params).
 */
public class ApplParm implements Serializable {
	private static final long serialVersionUID = 1L;
	/** Driver type of MySQL/MariaDB. */
	public static final int DB_MYSQL = 3;

	private final int dbType;
	private final String dbName;
	private final String user;
	private final String password;
	private final int timeout;
	private final Properties resources = new Properties();

	public ApplParm(int newDbType, String newDbName, String newUser, String newPassword) {
		this(newDbType, newDbName, newUser, newPassword, 1, 20, 60);
	}

	public ApplParm(int newDbType, String newDbName, String newUser, String newPassword, int newMin, int newMax,
			int newTimeout) {
		dbType = newDbType;
		dbName = newDbName;
		user = newUser;
		password = newPassword;
		timeout = newTimeout;
	}

	public int getDbType() {
		return dbType;
	}

	public String getDbName() {
		return dbName;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}

	public int getTimeout() {
		return timeout;
	}

	/**
	 * JDBC URL of the database (MariaDB driver). The session SQL mode is the tolerant one the
	 * program's SQL was written for: function names may be followed by a space ("count (...)") and
	 * values are not rejected by strict checks.
	 */
	public String getUrl() {
		return "jdbc:mariadb:" + dbName + (dbName.contains("?") ? "&" : "?")
				+ "sessionVariables=sql_mode='IGNORE_SPACE,NO_ENGINE_SUBSTITUTION'";
	}

	public String getResource(String name) {
		return resources.getProperty(name, "");
	}

	public void setResource(String name, String value) {
		resources.setProperty(name, value == null ? "" : value);
	}

	public String toString() {
		return dbType + " " + dbName + " " + user;
	}
}
