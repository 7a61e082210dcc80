package com.ralvitra.common;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * A user profile, stored in table USER_PROFILE. Profile 1 is the administrator's. policy bounds
 * the users a profile manages on the users page: 0 manages everyone, a value above 0 manages only
 * the users whose profile has a policy equal or higher (less privileged).
 */
public class UserProfile extends DBAdapter implements Serializable {

	private static final long serialVersionUID = 2880383371925917393L;

	/** The administrator's profile. */
	public static final long ID_ADMIN = 1L;

	private long id_userProfile;
	private String descrizione;
	private long policy;

	public UserProfile(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	public UserProfile() {
		super();
	}

	public long getId_userProfile() { return id_userProfile; }
	public void setId_userProfile(long newId_userProfile) { id_userProfile = newId_userProfile; }

	@Override
	public String getDescrizione() { return descrizione == null ? "" : descrizione.trim(); }
	@Override
	public void setDescrizione(String newDescrizione) { descrizione = newDescrizione; }

	public long getPolicy() { return policy; }
	public void setPolicy(long newPolicy) { policy = newPolicy; }

	/** Every profile but the administrator's, by description: those a non-administrator assigns. */
	public Vectumerator<UserProfile> findUserProfiles() {
		String s_Sql_Find = "select A.* from USER_PROFILE AS A where A.id_userProfile<>? order by A.descrizione";
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find);
			stmt.setLong(1, ID_ADMIN);
			return findRows(stmt);
		} catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}
}
