/*
 * Plugs the Banca entity into the shared _AnagAdapterSvlt handling at its admin URL. getBean
 * answers with a Banca and getBeanCR with a BancaCR, each built from getApFull for the current
 * request.
 */
package com.ralvitra.anag.servlet;

import com.ralvitra.anag.Banca;
import com.ralvitra.anag.BancaCR;
import com.ralvitra.db.CRAdapter;
import com.ralvitra.db.DBAdapter;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns = {"/admin/anagConfig/Banca.abl"})
public class BancaSvlt extends _AnagAdapterSvlt {

	private static final long serialVersionUID = 1L;

	// No-op, as are the combo and new-record hooks below, so Banca pages get no extra request
	// attributes.
	@Override
	protected void addRows(HttpServletRequest req, HttpServletResponse res) {
	}

	@Override
	protected void fillComboAfterDetail(DBAdapter bean,
			HttpServletRequest req, HttpServletResponse res) {
	}

	@Override
	protected void fillComboAfterSearch(CRAdapter CR, HttpServletRequest req,
			HttpServletResponse res) {
	}

	@Override
	protected DBAdapter getBean(HttpServletRequest req) {
		return new Banca(getApFull(req));
	}

	@Override
	protected CRAdapter getBeanCR(HttpServletRequest req) {
		return new BancaCR(getApFull(req));
	}

	@Override
	protected void prepareNewRecord(HttpServletRequest req,
			HttpServletResponse res) {
	}

	// Returns true for every request.
	@Override
	protected boolean isSimpleServlet(HttpServletRequest req) {
		return true;
	}
}
