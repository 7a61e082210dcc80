package com.ralvitra.tex;

import com.ralvitra.common.Users;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.servlet.FakeHttp;

/**
 * One GET of an admin page by the logged admin, for the textile servlets' tests.
 */
public class TexHttp extends FakeHttp {

	public TexHttp(ApplParmFull ap, String servletPath) {
		super(servletPath);
		Users admin = new Users(ap);
		admin.findByLogin("admin");
		sessionAttributes.put("utenteLogon", admin);
		sessionAttributes.put("loginUser_id", admin.getId_users());
	}

	/** Runs statements on the test database (fixtures). */
	public static void sql(ApplParmFull ap, String... statements) throws Exception {
		try (java.sql.Statement st = ap.getConnection().createStatement()) {
			for (String q : statements) {
				st.executeUpdate(q);
			}
		}
	}
}
