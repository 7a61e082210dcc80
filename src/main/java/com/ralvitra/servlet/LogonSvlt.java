package com.ralvitra.servlet;

import com.ralvitra.util.AbMessages;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Logon and logout. {@code cmd=logon} (or a request with "login") checks login and password
 * (checkLoginName): on success the user is in the session (utenteLogon, loginUser_id) and the
 * request saved before the logon, if any, runs again, else the page of checkLoginProfile is shown
 * (a user with a control code still to confirm gets the page asking for it); on failure the login page comes back with a message. {@code cmd=logout} ends the session. Any
 * other request shows the page chosen by checkLoginProfile.
 */
public class LogonSvlt extends AblServletSvlt {

	private static final long serialVersionUID = 1L;

	@Override
	protected boolean isSecureServlet(HttpServletRequest req) {
		return false;
	}

	@Override
	protected void processRequest(HttpServletRequest req, HttpServletResponse res) {
		String cmd = getCmd(req);
		if (cmd.equals("logout")) logOut(req, res);
		else if (cmd.equals("logon") || !getLogin(req).isEmpty()) logOn(req, res);
		else if (!invokeCommand(cmd, req, res)) {
			checkLoginProfile(req);
			callJsp(req, res);
		}
	}

	/** With no page chosen: the login page. */
	@Override
	protected String getDefaultJspPage(HttpServletRequest req, HttpServletResponse res) {
		return getLoginPage(req, res);
	}

	/** Whether a user with a control code to confirm goes to the page that asks for it. */
	protected boolean useControlCodeAccess() {
		return true;
	}

	protected void logOn(HttpServletRequest req, HttpServletResponse res) {
		if (checkLoginName(req, res) == 5L) {
			if (useControlCodeAccess() && isFirstAccess(req)) {
				forceJspPageRelative(getCheckCCPage(), req);
				callJsp(req, res);
				return;
			}
			try {
				loginOK(req, res);
			} catch (Exception e) {
				handleDebug(e);
			}
		} else {
			loginKO(req, res);
			callJsp(req, res);
		}
	}

	/** Runs the request saved before the logon, or shows the page of checkLoginProfile. */
	protected void loginOK(HttpServletRequest req, HttpServletResponse res) throws Exception {
		Object shr = req.getSession().getAttribute(SESSION_SAVED_REQUEST);
		if (shr instanceof SavedHttpRequest) {
			req.getSession().removeAttribute(SESSION_SAVED_REQUEST);
			((SavedHttpRequest) shr).forward(req, res);
			return;
		}
		checkLoginProfile(req);
		callJsp(req, res);
	}

	protected void loginKO(HttpServletRequest req, HttpServletResponse res) {
		forceMessage(req, AbMessages.getMessage(getLocale(req), "LOGIN_FAIL"));
		forceJspPage(getLoginPage(req, res), req);
	}

	protected void logOut(HttpServletRequest req, HttpServletResponse res) {
		req.getSession().invalidate();
		forceJspPage(getLoginPage(req, res), req);
		callJsp(req, res);
	}
}
