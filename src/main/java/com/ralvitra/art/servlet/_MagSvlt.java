package com.ralvitra.art.servlet;

import com.ralvitra.anag.servlet._AnagAdapterSvlt;

/**
 * Base of the admin servlets of the warehouse catalogue (article variants, characteristics): the
 * admin logon checks and pages of the master-data servlets.
 */
public abstract class _MagSvlt extends _AnagAdapterSvlt {

	private static final long serialVersionUID = 1L;
}
