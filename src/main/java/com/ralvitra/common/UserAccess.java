package com.ralvitra.common;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.WcString;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * The grant of one user on one resource (Access), stored in table USER_ACCESS. grantType: 0 none,
 * 1 read, 2 write, 3 write and delete.
 */
public class UserAccess extends DBAdapter implements Serializable {

	private static final long serialVersionUID = 1559318772094437436L;

	private long id_userAccess;
	private long id_users;
	private String id_access;
	private long grantType;
	private Access access;

	public UserAccess(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	public UserAccess() {
		super();
	}

	public long getId_userAccess() { return id_userAccess; }
	public void setId_userAccess(long newId_userAccess) { id_userAccess = newId_userAccess; }

	public long getId_users() { return id_users; }
	public void setId_users(long newId_users) { id_users = newId_users; }

	public String getId_access() { return id_access == null ? "" : id_access.trim(); }
	public void setId_access(String newId_access) {
		id_access = newId_access;
		setAccess(null);
	}

	public void setAccess(Access newAccess) { access = newAccess; }

	public long getGrantType() { return grantType; }
	public void setGrantType(long newGrantType) { grantType = newGrantType; }

	/** The resource of this grant (loaded by its name). */
	public Access getAccess() {
		access = getSecondaryObject(access, Access.class, getId_access());
		return access;
	}

	/** Loads the grant of a user on a resource; with none the object stays new. */
	public void findByUsersAccess(long l_id_users, String l_id_access) {
		String s_Sql_Find = "select A.* from USER_ACCESS AS A";
		WcString wc = new WcString();
		wc.addWc("A.id_users=?");
		wc.addWc("A.id_access=?");
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString());
			stmt.setLong(1, l_id_users);
			stmt.setString(2, l_id_access);
			findFirstRecord(stmt);
		} catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
		}
	}

	/** The rows of a user. */
	public Vectumerator<UserAccess> findByUsers(long l_id_users) {
		String s_Sql_Find = "select A.* from USER_ACCESS AS A";
		WcString wc = new WcString();
		wc.addWc("A.id_users=?");
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + " order by A.id_access");
			stmt.setLong(1, l_id_users);
			return findRows(stmt);
		} catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}
}
