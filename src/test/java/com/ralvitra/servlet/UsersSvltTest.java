/*
 * Works on users through UsersSvlt as the admin account. One test saves a new user, grants it a
 * right on BANCA with addAccess, reads the right back, and deletes the user in a finally block.
 * The other prints the admin's label and reads the text of the PDF. The admin is loaded from the
 * database and put in the session under the same keys the logon sets.
 */
package com.ralvitra.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.ralvitra.anag.servlet.UsersSvlt;
import com.ralvitra.common.Users;
import com.ralvitra.db.ApplParm;
import com.ralvitra.db.ApplParmFull;

import org.junit.Test;

/** Users and their rights through /admin/anag/Users.abl. */
public class UsersSvltTest {

	private final ApplParmFull ap = new ApplParmFull(new ApplParm(3, "//localhost/cc", "root", "root"));

	private FakeHttp asAdmin() {
		Users admin = new Users(ap);
		admin.findByLogin("admin");
		FakeHttp http = new FakeHttp("/admin/anag/Users.abl");
		http.sessionAttributes.put("utenteLogon", admin);
		http.sessionAttributes.put("loginUser_id", admin.getId_users());
		return http;
	}

	// A new user gets a right on a table, which then decides what the user may do there.
	@Test
	public void newUserGetsARight() throws Exception {
		FakeHttp save = asAdmin().param("cmd", "sql").param("act", "save").param("login", "test_users_svlt")
				.param("pwd", "x").param("id_userProfile", "2").param("flgValido", "S");
		save.run(new UsersSvlt());
		// The new user's key is returned as a string request attribute.
		long id = Long.parseLong((String) save.requestAttributes.get("id_users"));
		assertTrue(id > 0);
		try {
			FakeHttp grant = asAdmin().param("cmd", "sql").param("act", "addAccess").param("id_users", String.valueOf(id))
					.param("id_access", "BANCA").param("grantType", "1");
			grant.run(new UsersSvlt());
			Users user = new Users(ap);
			user.findByPrimaryKey(id);
			// The grantType of 1 sent with addAccess is read back from the database as 1L for
			// BANCA.
			assertEquals(1L, user.getGrantType("BANCA", false));
			assertEquals("/admin/anag/users.jsp", grant.forwardedTo);
		} finally {
			// The delete also goes through the servlet, and it runs even when an assertion above
			// fails.
			FakeHttp del = asAdmin().param("cmd", "sql").param("act", "del").param("id_users", String.valueOf(id));
			del.run(new UsersSvlt());
		}
	}

	// The print of the user label (act=lblUser) sends the user's label sheet.
	@Test
	public void userLabelIsAPdf() throws Exception {
		FakeHttp http = asAdmin();
		http.param("cmd", "print").param("act", "lblUser")
				.param("id_documento", String.valueOf(((Users) http.sessionAttributes.get("utenteLogon")).getId_users())).run(new UsersSvlt());
		// The response bytes are parsed as a PDF with the com.lowagie reader, and the text of page
		// 1 must contain the admin's description.
		String t = new PdfTextExtractor(new PdfReader(http.body.toByteArray())).getTextFromPage(1);
		assertTrue(t, t.contains("Amministratore"));
	}
}
