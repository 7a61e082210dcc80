/*
 * Runs MenuSvlt's logon and logout commands and checks the session each one leaves. A failed logon
 * stores no user and shows the LOGIN_FAIL message. A good logon stores the user and its id, renews
 * the session id once, and forwards to a page saved under "_shr" before the logon. Logout is
 * checked on a second request whose session map is copied from the first.
 */
package com.ralvitra.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvitra.anag.servlet.MenuSvlt;
import com.ralvitra.common.Users;
import com.ralvitra.util.AbMessages;

import java.util.Locale;

import org.junit.Test;

/** Admin logon through /admin/menu/Menu.abl (schema user admin / admin). */
public class LogonSvltTest {

	@Test
	public void wrongPasswordIsRefusedWithAMessage() throws Exception {
		FakeHttp http = new FakeHttp("/admin/menu/Menu.abl").param("cmd", "logon").param("login", "admin").param("pwd", "wrong");
		http.run(new MenuSvlt());
		assertNull(http.sessionAttributes.get("utenteLogon"));
		// The expected text is read from AbMessages for Italian, so the check follows the message
		// table rather than a fixed string.
		assertEquals(AbMessages.getMessage(Locale.ITALIAN, "LOGIN_FAIL"), http.requestAttributes.get("msg"));
		assertEquals("/admin/menu/menu.jsp", http.forwardedTo);
	}

	// A page asked for before the logon runs right after it; the logout empties the session.
	@Test
	public void logonRunsTheSavedRequestAndLogoutEndsTheSession() throws Exception {
		FakeHttp http = new FakeHttp("/admin/menu/Menu.abl").param("cmd", "logon").param("login", "admin").param("pwd", "admin");
		SavedHttpRequest shr = new SavedHttpRequest();
		shr.setServletPath("/admin/anagConfig/Banca.abl");
		// "_shr" is the session key where a page asked for before the logon is kept; the servlet
		// forwards to its servlet path after a good logon.
		http.sessionAttributes.put("_shr", shr);
		http.run(new MenuSvlt());
		Users user = (Users) http.sessionAttributes.get("utenteLogon");
		assertEquals("admin", user.getLogin());
		assertEquals(user.getId_users(), http.sessionAttributes.get("loginUser_id"));
		// The saved request is removed once used, so it is not run again on a later logon.
		assertFalse(http.sessionAttributes.containsKey("_shr"));
		assertEquals("/admin/anagConfig/Banca.abl", http.forwardedTo);

		FakeHttp out = new FakeHttp("/admin/menu/Menu.abl").param("cmd", "logout");
		// Each FakeHttp has its own session map, so copying it carries the logged-on user into the
		// logout request.
		out.sessionAttributes.putAll(http.sessionAttributes);
		out.run(new MenuSvlt());
		assertTrue(out.sessionAttributes.isEmpty());
		assertEquals("/admin/menu/menu.jsp", out.forwardedTo);
	}

	// The logon gives the session a new id, the user in it.
	@Test
	public void logonRenewsTheSessionId() throws Exception {
		FakeHttp http = new FakeHttp("/admin/menu/Menu.abl").param("cmd", "logon").param("login", "admin").param("pwd", "admin");
		http.run(new MenuSvlt());
		// Exactly one renewal is counted through changeSessionId during a single logon.
		assertEquals(1, http.sessionIdChanges);
		assertEquals("admin", ((Users) http.sessionAttributes.get("utenteLogon")).getLogin());
	}
}
