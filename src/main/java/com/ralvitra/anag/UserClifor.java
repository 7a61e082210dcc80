/*
 * Links back-office users to customers, one USER_CLIFOR row per pair holding both ids. The linked
 * Users and Clifor objects are fetched lazily through getSecondaryObject from the stored ids, and
 * each id setter drops the object held for the previous id. The two finders join CLIFOR so the
 * links come sorted by the customer's surname and then first name. On a SQL error they call
 * removeCPConnection and handleDebug and return the empty list.
 */
package com.ralvitra.anag;

import com.ralvitra.common.Users;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.WcString;
import com.ralvitra.util.StringTokenizer;
import com.ralvitra.util.Vectumerator;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * A customer a back-office user works for (table USER_CLIFOR), set on the user's page.
 */
public class UserClifor extends _AnagAdapter implements Serializable {

	private static final long serialVersionUID = 7130527447316036329L;

	private long id_userClifor;
	private long id_users;
	private long id_clifor;
	private Users users;
	private Clifor clifor;

	public UserClifor(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	public UserClifor() {
	}

	public long getId_userClifor() { return id_userClifor; }
	public void setId_userClifor(long newId_userClifor) { id_userClifor = newId_userClifor; }

	public long getId_users() { return id_users; }
	public void setId_users(long newId_users) {
		id_users = newId_users;
		// Cleared so that getUsers does not hand back a Users held for the old id.
		setUsers(null);
	}

	public long getId_clifor() { return id_clifor; }
	public void setId_clifor(long newId_clifor) {
		id_clifor = newId_clifor;
		setClifor(null);
	}

	public void setUsers(Users newUsers) { users = newUsers; }

	public Users getUsers() {
		// The held object and the id go to getSecondaryObject, and its result replaces the held
		// object for later calls.
		users = getSecondaryObject(users, Users.class, getId_users());
		return users;
	}

	public void setClifor(Clifor newClifor) { clifor = newClifor; }

	public Clifor getClifor() {
		clifor = getSecondaryObject(clifor, Clifor.class, getId_clifor());
		return clifor;
	}

	/** The customers of a user, by name. */
	public Vectumerator<UserClifor> findByUser(long l_id_users) {
		String s_Sql_Find = "select A.* from USER_CLIFOR AS A inner join CLIFOR AS C on C.id_clifor=A.id_clifor";
		String s_Sql_Order = " order by C.cognome, C.nome";
		WcString wc = new WcString();
		// The single placeholder, bound at index 1 below.
		wc.addWc("A.id_users=?");
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			stmt.setLong(1, l_id_users);
			return findRows(stmt);
		} catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}

	/**
	 * The user-customer links whose customer matches every word of the search text; all of them
	 * when CR is null or its text is blank.
	 */
	public Vectumerator<UserClifor> findByCR(CRAdapter CR, int pageNumber, int pageRows) {
		String s_Sql_Find = "select A.* from USER_CLIFOR AS A inner join CLIFOR AS C on C.id_clifor=A.id_clifor";
		String s_Sql_Order = " order by C.cognome, C.nome";
		WcString wc = new WcString();
		List<String> params = new ArrayList<String>();
		// Null CR or blank search text adds no condition, so every link is listed, paged.
		if (CR != null && !CR.getSearchTxt().trim().isEmpty()) {
			StringTokenizer st = new StringTokenizer(CR.getSearchTxt().trim(), " ");
			StringBuffer txt = new StringBuffer("(");
			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				// Each word must appear in the surname or the first name: "Rossi Mar" gives
				// "((C.cognome like ? or C.nome like ?) and (C.cognome like ? or C.nome like ?))".
				txt.append("(C.cognome like ? or C.nome like ?)");
				// Two parameters per word, in the order of the two placeholders just written:
				// %Rossi%, %Rossi%, %Mar%, %Mar%.
				params.add("%" + token + "%");
				params.add("%" + token + "%");
				if (st.hasMoreTokens()) txt.append(" and ");
			}
			txt.append(")");
			wc.addWc(txt.toString());
		}
		try {
			PreparedStatement stmt = getConn().prepareStatement(s_Sql_Find + wc.toString() + s_Sql_Order);
			for (int i = 0; i < params.size(); i++)
				stmt.setString(i + 1, params.get(i));
			return findRows(stmt, pageNumber, pageRows);
		} catch (SQLException e) {
			removeCPConnection();
			handleDebug(e);
			return AB_EMPTY_VECTUMERATOR;
		}
	}
}
