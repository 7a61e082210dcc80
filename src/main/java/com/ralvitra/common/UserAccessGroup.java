/*
 * Bean for one USER_ACCESS_GROUP row. Its two finders build SQL with WcString, bind parameters in
 * the order of the where clauses and load through findFirstRecord or findRows. On a SQLException
 * they remove the pooled connection and return nothing or an empty list. The AccessGroup is loaded
 * lazily and cached in accessGroup; setId_accessGroup clears that cache.
 */
package com.ralvitra.common;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.WcString;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * The grant of one user on every resource of a group (AccessGroup), stored in table
 * USER_ACCESS_GROUP. grantType as in UserAccess.
 */
public class UserAccessGroup extends DBAdapter implements Serializable {

	private static final long serialVersionUID = -3297873021570021431L;

	private long id_userAccessGroup;
	private long id_users;
	private long id_accessGroup;
	private long grantType;
	/**
	 * Cached group for id_accessGroup; filled by getAccessGroup, reset to null whenever the id
	 * changes.
	 */
	private AccessGroup accessGroup;

	public UserAccessGroup(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	public UserAccessGroup() {
		super();
	}

	public long getId_userAccessGroup() { return id_userAccessGroup; }
	public void setId_userAccessGroup(long newId_userAccessGroup) { id_userAccessGroup = newId_userAccessGroup; }

	public long getId_users() { return id_users; }
	public void setId_users(long newId_users) { id_users = newId_users; }

	public long getId_accessGroup() { return id_accessGroup; }
	public void setId_accessGroup(long newId_accessGroup) {
		id_accessGroup = newId_accessGroup;
		// Drops the cached group so the next getAccessGroup loads the group of the new id instead
		// of returning the old one.
		setAccessGroup(null);
	}

	public long getGrantType() { return grantType; }
	public void setGrantType(long newGrantType) { grantType = newGrantType; }

	public void setAccessGroup(AccessGroup newAccessGroup) { accessGroup = newAccessGroup; }

	public AccessGroup getAccessGroup() {
		// Hands the cached group and the current id to getSecondaryObject and keeps its result as
		// the new cache.
		accessGroup = getSecondaryObject(accessGroup, AccessGroup.class, getId_accessGroup());
		return accessGroup;
	}

	/** Loads the grant of a user on a group; with none the object stays new. */
	public void findByUsersAccessGroup(long l_id_users, long l_id_accessGroup) {
		String s_Sql_Find = "select A.* from USER_ACCESS_GROUP AS A";
		WcString wc = new WcString();
		wc.addWc("A.id_users=?");
		wc.addWc("A.id_accessGroup=?");
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString());
			// Parameter 1 is the user and 2 the group, matching the order the where clauses were
			// added.
			stmt.setLong(1, l_id_users);
			stmt.setLong(2, l_id_accessGroup);
			findFirstRecord(stmt);
		} catch (SQLException e) {
			// A failed query leaves the object as it was, so the caller cannot tell an error from
			// a missing grant.
			removeCPConnection();
			handleDebug(e);
		}
	}

	/** The rows of a user. */
	public Vectumerator<UserAccessGroup> findByUsers(long l_id_users) {
		String s_Sql_Find = "select A.* from USER_ACCESS_GROUP AS A";
		WcString wc = new WcString();
		wc.addWc("A.id_users=?");
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + " order by A.id_accessGroup");
			stmt.setLong(1, l_id_users);
			return findRows(stmt);
		} catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
			// On error an empty list is returned, the same as for a user with no groups.
			return AB_EMPTY_VECTUMERATOR;
		}
	}
}
