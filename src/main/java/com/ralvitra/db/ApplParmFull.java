package com.ralvitra.db;

import com.ralvitra.common.Parm;
import com.ralvitra.common.Users;
import com.ralvitra.util.SimpleDateFormat;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The running application's database context: the ApplParm, a JDBC connection pool over it and
 * the PARM settings read from the database.
 *
 * The pool keeps one connection per thread: beans ask for a connection for each statement and
 * never close it, so a thread always reuses its own (checked again after the ApplParm idle time) and
 * removeCPConnection drops it when an SQL error left it broken. Settings are read from table PARM by code and
 * kept until resetCurrentApParms. The user and the request data of the current thread are kept for
 * the beans' logs.
 */
public class ApplParmFull {
	private final ApplParm ap;
	private boolean debug = true;
	private final ThreadLocal<Connection> connection = new ThreadLocal<Connection>();
	private final ThreadLocal<Long> lastUse = new ThreadLocal<Long>();
	private final Map<String, Parm> parms = new ConcurrentHashMap<String, Parm>();
	private final ThreadLocal<Users> lastUpdUser = new ThreadLocal<Users>();
	private final ThreadLocal<String> reqUrl = new ThreadLocal<String>();
	private final ThreadLocal<String> reqIpAddress = new ThreadLocal<String>();

	public ApplParmFull(ApplParm newAp) {
		ap = newAp;
	}

	public ApplParm getAp() {
		return ap;
	}

	public int getDbType() {
		return ap.getDbType();
	}

	public String getApDescription() {
		return ap.toString();
	}

	/** A setting given by the host (ApplParm resource), else the PARM row with that code. */
	public String getResource(String name) {
		String s = ap.getResource(name);
		return s.isEmpty() ? getParm(name).getTesto() : s;
	}

	public boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean newDebug) {
		debug = newDebug;
	}

	/** The connection of the calling thread, opened on first use or when the old one is gone. */
	public Connection getConnection() throws SQLException {
		Connection conn = connection.get();
		long now = System.currentTimeMillis();
		Long last = lastUse.get();
		if (conn != null && (conn.isClosed() || (last != null && now - last > ap.getTimeout() * 1000L && !conn.isValid(5)))) {
			forget(conn);
			conn = null;
		}
		if (conn == null) {
			conn = DriverManager.getConnection(ap.getUrl(), ap.getUser(), ap.getPassword());
			conn.setAutoCommit(true);
			connection.set(conn);
		}
		lastUse.set(now);
		return conn;
	}

	/**
	 * Called after an SQL error: when the calling thread's connection no longer works it is closed
	 * and forgotten, so the next getConnection opens a new one. A connection that still works (the
	 * error was in the statement) stays, as statements prepared on it may still be run.
	 */
	public void removeConnection() {
		Connection conn = connection.get();
		try {
			if (conn != null && conn.isValid(5)) return;
		} catch (SQLException e) {
			// not valid: drop it
		}
		if (conn != null) forget(conn);
	}

	private void forget(Connection conn) {
		connection.remove();
		lastUse.remove();
		try {
			conn.close();
		} catch (SQLException e) {
			// already broken
		}
	}

	/**
	 * The PARM row with this code; an empty Parm (with the code set) when there is none, so callers
	 * read "" or 0.
	 */
	public Parm getParm(String codice) {
		Parm parm = parms.get(codice);
		if (parm == null) {
			parm = new Parm(this);
			parm.findByCodice(codice);
			if (parm.getDBState() != 1) parm.setCodice(codice);
			else parms.put(codice, parm);
		}
		return parm;
	}

	/** Forgets the settings read so far: the next getParm reads them again. */
	public void resetCurrentApParms() {
		parms.clear();
	}

	/** The user working in the current thread (set at logon by the servlets). */
	public Users getLastUpdUser() {
		Users user = lastUpdUser.get();
		return user == null ? new Users(this) : user;
	}

	public void setLastUpdUser(Users user) {
		lastUpdUser.set(user);
	}

	public String getReqUrl() {
		String s = reqUrl.get();
		return s == null ? "" : s;
	}

	public void setReqUrl(String url) {
		reqUrl.set(url);
	}

	public String getReqIpAddress() {
		String s = reqIpAddress.get();
		return s == null ? "" : s;
	}

	public void setReqIpAddress(String ip) {
		reqIpAddress.set(ip);
	}

	public NumberFormat getNf() {
		return numberFormat(2, 2);
	}

	public NumberFormat getNf0() {
		return numberFormat(0, 0);
	}

	public NumberFormat getNf2() {
		return numberFormat(0, 2);
	}

	public NumberFormat getNf5() {
		return numberFormat(2, 5);
	}

	public SimpleDateFormat getDataFormat() {
		return new SimpleDateFormat("dd/MM/yyyy");
	}

	public SimpleDateFormat getTimestampFormat() {
		return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	}

	private static NumberFormat numberFormat(int minDecimals, int maxDecimals) {
		NumberFormat nf = NumberFormat.getInstance(Locale.ITALY);
		nf.setMinimumFractionDigits(minDecimals);
		nf.setMaximumFractionDigits(maxDecimals);
		return nf;
	}
}
