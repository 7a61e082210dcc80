package com.ralvitra.www.servlet;

import com.ralvitra.art.Tipo;
import com.ralvitra.cc.servlet._CCvlt;
import com.ralvitra.db.ResParm;

import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

/**
 * Public catalogue (/Catalogo.abl): the shop servlet base with the type (category) the request is
 * browsing and the check for search engine crawlers.
 */
public abstract class CatalogoSvlt extends _CCvlt {

	private static final long serialVersionUID = 1L;

	private static final Pattern CRAWLER = Pattern.compile(
			"bot|crawl|spider|slurp|bingpreview|facebookexternalhit|mediapartners|adsbot|yandex|baidu|semrush|ahrefs",
			Pattern.CASE_INSENSITIVE);

	/** the type selected by the request (id_tipoSel) */
	protected Tipo getTipo(HttpServletRequest req) {
		Tipo tipo = new Tipo(getApFull(req));
		tipo.findByPrimaryKey(getRequestLongParameter(req, "id_tipoSel"));
		return tipo;
	}

	/** status true when the user agent is a crawler (its name in the message) */
	protected ResParm isRequestFromCrawler(HttpServletRequest req) {
		String agent = req.getHeader("User-Agent");
		if (agent == null || agent.isEmpty() || CRAWLER.matcher(agent).find())
			return new ResParm(true, agent == null ? "" : agent);
		return new ResParm(false, agent);
	}
}
