/*
 * Lets a link carrying an encrypted login ("uc") open an order for a user flagged by isNoReg.
 * Without "uc" it defers to the inherited handler. Otherwise it decrypts the login, loads the user
 * and logs them into the session before showing the order; any other outcome shows the search
 * page.
 */
package com.ralvitra.cc.servlet;

import com.ralvitra.common.Users;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.DBAdapter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ShowOrdineSvlt extends com.ralvitra.www.servlet.ShowOrdineSvlt {

	
	protected void otherCommands(HttpServletRequest req, HttpServletResponse res) {
		super.otherCommands(req, res);
		
	} 
	
	public void _vediOrdineCrypt(HttpServletRequest req, HttpServletResponse res) {
		String l_id_userCript = getRequestParameter(req,"uc");
		if( l_id_userCript.isEmpty() ) {
			super._vediOrdineCrypt(req, res);
			return;
		} 
			
		String l_login = DBAdapter.deCrypt(l_id_userCript);
		if( !l_login.isEmpty() ) {
			ApplParmFull apFull = getApFull( req );
			Users user = new Users( apFull );
			user.findByLogin( l_login );
			
			if( user.isNoReg() ) {
				String ip = req.getRemoteHost();
				user.setCurrentIp( ip );
				req.getSession();
				// Gives the existing session a new id before the login attributes are stored in
				// it.
				req.changeSessionId();
				req.getSession().setAttribute("utenteLogon", user );
				req.getSession().setAttribute("loginUser_id", new Long(user.getId_users()));
				super._vediOrdineCrypt(req, res);
				return;
			}
		}
		search(req, res);
		
	}
		
	
	

}
