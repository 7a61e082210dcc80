package com.ralvitra.www;

import com.ralvitra.anag._AnagAdapter;
import com.ralvitra.db.ApplParmFull;

/**
 * Base of the tables of the web shop (PROMOZIONE, PROMOZIONE_USER).
 */
public class _WwwAdapter extends _AnagAdapter {

	private static final long serialVersionUID = 1L;

	public _WwwAdapter() {
	}

	public _WwwAdapter(ApplParmFull newApplParmFull) {
		super(newApplParmFull);
	}
}
