/*
 * Extends the common UsersSvlt user administration with user–clifor links, access and access-group
 * editing, log deletion and PDF labels. The detail, search and new-record hooks put lists into
 * request attributes for the page to render. addRows always saves the user first and only then
 * runs the sub-action named by act. The underscore methods add or remove a single user–clifor link
 * row and then redisplay the bean.
 */
package com.ralvitra.anag.servlet;

import com.ralvitra.anag.UserClifor;
import com.ralvitra.common.Users;
import com.ralvitra.anag.UsersCR;
import com.ralvitra.common.AccessGroup;
import com.ralvitra.common.UserAccess;
import com.ralvitra.common.UserAccessGroup;
import com.ralvitra.common.UserProfile;
import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;
import com.ralvitra.db.ResParm;
import com.ralvitra.newsletter.TemplateMsg;
import com.ralvitra.util.AbMessages;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UsersSvlt extends com.ralvitra.servlet.UsersSvlt {

    private static final long serialVersionUID = 4988354513819461878L;

	/**
	 * The cast relies on the bean coming from getBean, which builds a Users. The user's clifor
	 * links are stored before the parent fills its own combos.
	 */
	protected void fillComboAfterDetail(DBAdapter beanA, HttpServletRequest req, HttpServletResponse res) {
		Users bean = (Users)beanA;
    	req.setAttribute("listaUserClifor",new UserClifor(getApFull(req)).findByUser(bean.getId_users()));  
    	super.fillComboAfterDetail(bean,req,res);
	}
    
	@Override
	protected void fillComboAfterSearch(CRAdapter CR,HttpServletRequest req, HttpServletResponse res) {
		super.fillComboAfterSearch(CR, req, res);
		req.setAttribute("listaTemplateMsg",new TemplateMsg(getApFull(req)).findAll(1L));
	}
	
	protected DBAdapter getBean(HttpServletRequest req) { return new Users(getApFull(req)); }
	
	protected CRAdapter getBeanCR(HttpServletRequest req) { 
		UsersCR CR = new UsersCR(); 
		// The criteria object receives the policy of the logged-in user's profile, taken from the
		// session login user.
		CR.setPolicy(getLoginUser(req).getUserProfile().getPolicy()); 
		return CR; 
	}
	
	protected void prepareNewRecord(HttpServletRequest req, HttpServletResponse res) {
		long id_uprfl = getLoginUser(req).getId_userProfile();
		
		// profile 1 sees every user profile
		if (id_uprfl==1L)		req.setAttribute("listaProfiliUtente",new UserProfile(getApFull(req)).findAll());
		else					req.setAttribute("listaProfiliUtente",new UserProfile(getApFull(req)).findUserProfiles());
		
		req.setAttribute("listaAccessGroup",new AccessGroup(getApFull(req)).findAll());
		req.setAttribute("listaUserClifor", new UserClifor(getApFull(req)).findByCR(null,0,0));
	}

	/**
	 * A save status of false stops the flow with SAVE_FAIL plus the bean's message. Otherwise, if
	 * act is addAccess, delAccess, addAccessGroup, delAccessGroup or delLog, that step runs on the
	 * saved user and the page is redisplayed. Any other act renders nothing here.
	 */
	protected void addRows(HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull		apFull = getApFull(req);
		long				l_id = 0;
	    ResParm 			rp = new ResParm(true,"");
		
		l_id = getRequestLongParameter(req,"id_users");	
		Users bean = new Users(apFull);
		try {			
			bean.findByPrimaryKey(l_id);
			fillObject(req,bean);
			rp = bean.save();

			if (rp.getStatus()) {
			    req.setAttribute("id_users", String.valueOf(bean.getId_users()));
			    if (getAct(req).equals("addAccess")) {
					UserAccess up = new UserAccess(apFull);
					fillObject(req,up);
					rp = bean.addAccess(up);
					sendMessage(req,rp.getMsg());
			        showBean(req,res);
			    }
			    else if (getAct(req).equals("delAccess")) {
					UserAccess up = new UserAccess(apFull);
					fillObject(req,up);
					rp = bean.delAccess(up);
					// The delete branches replace a successful result with a localized key plus a
					// fixed suffix. The add branches pass the bean's own message through
					// unchanged.
					sendMessage(req,rp.getStatus() ? AbMessages.getMessage(getLocale(req),"SAVE_OK")+": Permesso Cancellato" : rp.getMsg());
			        showBean(req,res);
			    }
			    else if (getAct(req).equals("addAccessGroup")) {
			    	UserAccessGroup row = new UserAccessGroup(apFull);
					fillObject(req,row);
					rp = bean.addAccessGroup(row);
					sendMessage(req,rp.getMsg());
			        showBean(req,res);
			    }
			    else if (getAct(req).equals("delAccessGroup")) {
			    	UserAccessGroup row = new UserAccessGroup(apFull);
			    	fillObject(req,row);
					rp = bean.delAccessGroup(row);
					sendMessage(req,rp.getStatus() ? AbMessages.getMessage(getLocale(req),"SAVE_OK")+": Permessi Cancellati" : rp.getMsg());
			        showBean(req,res);
			    }
			    else if (getAct(req).equals("delLog")) {
					rp = bean.delAllLogs();
					sendMessage(req,rp.getStatus() ? AbMessages.getMessage(getLocale(req),"DELETE_OK")+": Log Cancellati" : rp.getMsg());
			        showBean(req,res);
			    }
		    }
			else {
		        sendMessage(req, AbMessages.getMessage(getLocale(req),"SAVE_FAIL")+" "+rp.getMsg());
		        showBean(req, res);
		    }
		}
		catch(Exception e) {
			// This also catches failures in the access and group steps, which run after the user
			// has already been saved.
			forceMessage(req,AbMessages.getMessage(getLocale(req),"SAVE_FAIL"));
			showBean(req,res);
		}
	}
	
	@Override
	protected void print(HttpServletRequest req, HttpServletResponse res) {
		ApplParmFull	apFull = getApFull(req);

		if (this.getAct(req).equals("lblUser")) {
			
	    	long					l_id = 0;
	    	Users				bean = null;

			l_id = this.getRequestLongParameter(req,"id_documento");	
			bean = new Users(apFull);
			bean.findByPrimaryKey(l_id);
			sendPdf(res,bean.creaLabelUtenteA4Pdf());
		}
		else if (this.getAct(req).equals("lblBc")) {
            long                l_id = 0;
            Users               bean = null;

            l_id = this.getRequestLongParameter(req,"id_users"); 
            bean = new Users(apFull);
            bean.findByPrimaryKey(l_id);
            sendPdf(res,bean.creaLabelUtenteA4Pdf());
        }
        else
            super.print(req,res);
	}
	
	/**
	 * Builds a new link from id_cliforU and id_users without loading any existing row, saves it,
	 * and shows save's message whether the save succeeded or failed.
	 */
	public void _addUserCliente(HttpServletRequest req, HttpServletResponse res) {
		long		l_id_clifor = this.getRequestLongParameter(req, "id_cliforU");
		long		l_id_users = this.getRequestLongParameter(req, "id_users");
		UserClifor	uc = new UserClifor(getApFull(req));
		
		uc.setId_clifor(l_id_clifor);
		uc.setId_users(l_id_users);
		ResParm rp = uc.save();
		sendMessage(req,rp.getMsg());
        showBean(req,res);
	}
	
	/**
	 * Loads the link row by id_userClifor, deletes it, and shows the delete result's message
	 * before redisplaying.
	 */
	public void _delUserCliente(HttpServletRequest req, HttpServletResponse res) {
		long		l_id_userClifor = this.getRequestLongParameter(req, "id_userClifor");
		UserClifor	uc = new UserClifor(getApFull(req));
		
		uc.findByPrimaryKey(l_id_userClifor);
		
		ResParm rp = uc.delete();
		sendMessage(req,rp.getMsg());
        showBean(req,res);
	}

}
