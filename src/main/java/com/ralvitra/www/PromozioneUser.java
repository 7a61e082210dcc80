/*
 * Maps one PROMOZIONE_USER row as four ids with plain accessors, and counts a user's rows for a
 * promotion with a parameterised query on the connection the adapter base supplies. The
 * ApplParmFull constructor hands the application parameters up to that base.
 */
package com.ralvitra.www;

import com.ralvitra.db.ApplParmFull;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * One use of a promotion (PROMOZIONE_USER): who used it and on which order.
 */
public class PromozioneUser extends _WwwAdapter implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id_promozioneUser;
	private long id_promozione;
	private long id_users;
	private long id_documento;

	public PromozioneUser(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	public PromozioneUser() {
	}

	/** how many times the user used the promotion */
	public long getNumutilizziByUserPromozione(long l_id_users, long l_id_promozione) {
		String s_Sql = "select count(*) from PROMOZIONE_USER where id_users=? and id_promozione=?";
		try (PreparedStatement stmt = getConn().prepareStatement(s_Sql)) {
			stmt.setLong(1, l_id_users);
			stmt.setLong(2, l_id_promozione);
			try (ResultSet rs = stmt.executeQuery()) {
				// count(*) yields a single row, so the 0 branch only covers a result with no row;
				// the statement and result set both close through try-with-resources.
				return rs.next() ? rs.getLong(1) : 0;
			}
		} catch (SQLException e) {
			handleDebug(e);
			// A SQL error goes to handleDebug and comes back as 0, so a failed count reads the
			// same as a promotion never used.
			return 0;
		}
	}

	public long getId_promozioneUser() {
		return id_promozioneUser;
	}

	public void setId_promozioneUser(long id_promozioneUser) {
		this.id_promozioneUser = id_promozioneUser;
	}

	public long getId_promozione() {
		return id_promozione;
	}

	public void setId_promozione(long id_promozione) {
		this.id_promozione = id_promozione;
	}

	public long getId_users() {
		return id_users;
	}

	public void setId_users(long id_users) {
		this.id_users = id_users;
	}

	public long getId_documento() {
		return id_documento;
	}

	public void setId_documento(long id_documento) {
		this.id_documento = id_documento;
	}
}
