package com.ralvitra.common;

import com.ralvitra.db.ApplParmFull;
import com.ralvitra.db.CRAdapter;

/**
 * Search criteria for Postazione (base of anag.PostazioneCR): the search text of CRAdapter.
 */
@SuppressWarnings("serial")
public class PostazioneCR extends CRAdapter {

	public PostazioneCR(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}

	public PostazioneCR() {
	}
}
