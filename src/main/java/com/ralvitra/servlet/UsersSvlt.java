package com.ralvitra.servlet;

import com.ralvitra.common.Access;
import com.ralvitra.common.AccessGroup;
import com.ralvitra.common.UserProfile;
import com.ralvitra.common.Users;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Page of the users, their profile and their rights. The detail page gets the profiles the logged
 * user may assign (every profile for the administrator, the others otherwise), the access groups,
 * the resources, and the user's own rights and groups.
 */
public class UsersSvlt extends AblServletSvlt {

	private static final long serialVersionUID = 1L;

	@Override
	protected DBAdapter getBean(HttpServletRequest req) {
		return new Users(getApFull(req));
	}

	@Override
	protected void fillComboAfterDetail(DBAdapter beanA, HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull apFull = getApFull(req);
		Users bean = (Users) beanA;
		setListaProfiliUtente(req);
		req.setAttribute("listaAccessGroup", new AccessGroup(apFull).findAll());
		req.setAttribute("listaAccess", new Access(apFull).findAll());
		req.setAttribute("listaUserAccess", bean.findUserAccess());
		req.setAttribute("listaUserAccessGroup", bean.findUserAccessGroup());
	}

	@Override
	protected void fillComboAfterSearch(CRAdapter CR, HttpServletRequest req, HttpServletResponse res) {
		setListaProfiliUtente(req);
	}

	private void setListaProfiliUtente(HttpServletRequest req) {
		UserProfile up = new UserProfile(getApFull(req));
		Users user = getLoginUser(req);
		req.setAttribute("listaProfiliUtente",
				user != null && user.getId_userProfile() == UserProfile.ID_ADMIN ? up.findAll() : up.findUserProfiles());
	}
}
