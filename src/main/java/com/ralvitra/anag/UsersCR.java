package com.ralvitra.anag;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

/**
 * Search criteria of the users page (Users.findByCR): the search text, the mail address and the
 * policy of the profile of the user searching (see UserProfile).
 */
@SuppressWarnings("serial")
public class UsersCR extends CRAdapter {

	private long policy;
	private String eMail;

	public UsersCR(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	public UsersCR() {
	}

	public long getPolicy() { return policy; }
	public void setPolicy(long newPolicy) { policy = newPolicy; }

	public String getEMail() { return eMail == null ? "" : eMail.trim(); }
	public void setEMail(String newEMail) { eMail = newEMail; }
}
